/*
 * Holds one center's unload summary: a center id and name plus three counts, with plain accessors
 * and no logic.
 */
package com.galdarix.rrs.yici.bean;

/**
 * 卸货快报  供运输提供商显示
 */
public class XHKB {

    private String centerId;
    private String center;
    /**
     * The counts are primitive ints, so they read 0 until set, and an absent figure cannot be told
     * from a real zero.
     */
    private int yesterdayArrival;
    private int yesterdaySign;
    private int allUnload;


    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public int getYesterdayArrival() {
        return yesterdayArrival;
    }

    public void setYesterdayArrival(int yesterdayArrival) {
        this.yesterdayArrival = yesterdayArrival;
    }

    public int getYesterdaySign() {
        return yesterdaySign;
    }

    public void setYesterdaySign(int yesterdaySign) {
        this.yesterdaySign = yesterdaySign;
    }

    public int getAllUnload() {
        return allUnload;
    }

    public void setAllUnload(int allUnload) {
        this.allUnload = allUnload;
    }
}
