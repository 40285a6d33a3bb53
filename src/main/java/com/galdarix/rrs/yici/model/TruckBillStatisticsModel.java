/*
 * Groups status counts, delivered totals and per-month chart points into one summary object. Every
 * field is a boxed type or a list, so each is null, not zero, until set. No field is computed from
 * another: the monthly totals are not checked against the history totals, and the statistics list
 * is not checked against either. Every value comes from whoever calls the setters.
 */
package com.galdarix.rrs.yici.model;

import java.util.List;

public class TruckBillStatisticsModel {

    /*
    * 待接运的数量
    * */
    private Integer assignedCount;

    /*
    * 已装车的数量
    * */
    private Integer loadCount;

    /*
    * 已卸车的数量
    * */
    private Integer emptyCount;

    /*
    * 已配送的数量
    * */
    private Integer deliverCount;

    /*
    * 已妥投未上传数量
    * */
    private Integer arrivalCount;

    /*
    * 历史已妥投的数量
    * */
    private Integer hbdhCount;

    /*
    * 历史已妥投的体积
    * */
    private Double volum;

    /*
    * 本月已妥投的数量
    * */
    private Integer monthHbdhCount;

    /*
    * 本月已妥投的体积
    * */
    private Double monthVolum;

    /*
    * 图表数据
    * */
    private List<TruckBillStatistics> statistics;

    public Integer getArrivalCount() {
        return arrivalCount;
    }

    public Integer getAssignedCount() {
        return assignedCount;
    }

    public Integer getDeliverCount() {
        return deliverCount;
    }

    public Integer getEmptyCount() {
        return emptyCount;
    }

    /**
     * Null when unset; unboxing it into an int then throws NullPointerException.
     */
    public Integer getHbdhCount() {
        return hbdhCount;
    }

    public Integer getLoadCount() {
        return loadCount;
    }

    /**
     * Not derived from the statistics list; if the current month also appears there, the two
     * values agree only when the caller sets both from the same source.
     */
    public Integer getMonthHbdhCount() {
        return monthHbdhCount;
    }

    public Double getMonthVolum() {
        return monthVolum;
    }

    /**
     * Returns the list itself, so changes made through it change this model's chart data; null if
     * never set.
     */
    public List<TruckBillStatistics> getStatistics() {
        return statistics;
    }

    /**
     * Volume paired with hbdhCount; the two are set separately and nothing keeps them consistent.
     */
    public Double getVolum() {
        return volum;
    }

    public void setArrivalCount(Integer arrivalCount) {
        this.arrivalCount = arrivalCount;
    }

    public void setAssignedCount(Integer assignedCount) {
        this.assignedCount = assignedCount;
    }

    public void setDeliverCount(Integer deliverCount) {
        this.deliverCount = deliverCount;
    }

    public void setEmptyCount(Integer emptyCount) {
        this.emptyCount = emptyCount;
    }

    public void setHbdhCount(Integer hbdhCount) {
        this.hbdhCount = hbdhCount;
    }

    public void setLoadCount(Integer loadCount) {
        this.loadCount = loadCount;
    }

    public void setMonthHbdhCount(Integer monthHbdhCount) {
        this.monthHbdhCount = monthHbdhCount;
    }

    public void setMonthVolum(Double monthVolum) {
        this.monthVolum = monthVolum;
    }

    public void setStatistics(List<TruckBillStatistics> statistics) {
        this.statistics = statistics;
    }

    public void setVolum(Double volum) {
        this.volum = volum;
    }
}
