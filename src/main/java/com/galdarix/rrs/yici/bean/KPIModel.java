/*
 * Holds two text keys, MO and YR, and boxed Float counts and rates for binding and for upload
 * accuracy. Getter and setter pairs store every value as given.
 */
package com.galdarix.rrs.yici.bean;

public class KPIModel {
    private String MO;
    private String YR;
    //*****定位指标相关字段*****
    private Float BINDTRIP;
    private Float UNBINDTRIP;
    /**
     * Stored as given; nothing here computes it from BINDTRIP and UNBINDTRIP.
     */
    private Float BINDRATE;

    //*****上传指标相关字段*****
    //合格运单数
    private Float QUALIFIEDTRIP;
    //总运单数
    private Float TOTALTRIP;
    //不合格运单数
    private Float UNQUALIFIEDTRIP;
    //上传准确率
    private Float QUALIFIEDRATE;

    public Float getQUALIFIEDTRIP() {
        return QUALIFIEDTRIP;
    }

    public void setQUALIFIEDTRIP(Float QUALIFIEDTRIP) {
        this.QUALIFIEDTRIP = QUALIFIEDTRIP;
    }

    /**
     * TOTALTRIP is not checked against QUALIFIEDTRIP plus UNQUALIFIEDTRIP. Dividing by it when it
     * is 0 gives Infinity or NaN in float arithmetic.
     */
    public Float getTOTALTRIP() {
        return TOTALTRIP;
    }

    public void setTOTALTRIP(Float TOTALTRIP) {
        this.TOTALTRIP = TOTALTRIP;
    }

    public Float getUNQUALIFIEDTRIP() {
        return UNQUALIFIEDTRIP;
    }

    public void setUNQUALIFIEDTRIP(Float UNQUALIFIEDTRIP) {
        this.UNQUALIFIEDTRIP = UNQUALIFIEDTRIP;
    }

    /**
     * Not derived from QUALIFIEDTRIP and TOTALTRIP here. Being a Float, it can be null, and
     * unboxing it into a float then throws NullPointerException.
     */
    public Float getQUALIFIEDRATE() {
        return QUALIFIEDRATE;
    }

    public void setQUALIFIEDRATE(Float QUALIFIEDRATE) {
        this.QUALIFIEDRATE = QUALIFIEDRATE;
    }

    public String getMO() {
        return MO;
    }

    public void setMO(String MO) {
        this.MO = MO;
    }

    public String getYR() {
        return YR;
    }

    public void setYR(String YR) {
        this.YR = YR;
    }

    public Float getBINDTRIP() {
        return BINDTRIP;
    }

    public void setBINDTRIP(Float BINDTRIP) {
        this.BINDTRIP = BINDTRIP;
    }

    public Float getUNBINDTRIP() {
        return UNBINDTRIP;
    }

    public void setUNBINDTRIP(Float UNBINDTRIP) {
        this.UNBINDTRIP = UNBINDTRIP;
    }

    public Float getBINDRATE() {
        return BINDRATE;
    }

    public void setBINDRATE(Float BINDRATE) {
        this.BINDRATE = BINDRATE;
    }
}
