/*
 * Holds one chart point: a month label, a count and a volume, used as the element type of
 * TruckBillStatisticsModel's statistics list; all three start null and are stored unchecked.
 */
package com.galdarix.rrs.yici.model;

import java.io.Serializable;

public class TruckBillStatistics implements Serializable {
    private String month;
    private Integer hbdhCount;
    private Double volum;

    public Integer getHbdhCount() {
        return hbdhCount;
    }

    public String getMonth() {
        return month;
    }

    public Double getVolum() {
        return volum;
    }

    public void setHbdhCount(Integer hbdhCount) {
        this.hbdhCount = hbdhCount;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setVolum(Double volum) {
        this.volum = volum;
    }
}
