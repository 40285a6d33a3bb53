/*
 * Mutable holder for one month's trip KPI figures: month and year as Strings, and total,
 * qualified, bound and unbound trip counts plus two rates as nullable Float values. No figure here
 * is derived from another, so a rate stays null or out of date unless it is set directly.
 */
package com.galdarix.rrs.yici.model;

/**
 * kpi信息
 * 
 * 
 */

public class KPIModel {
    /** 月份 */
    private String  MO;
    /** 年份 */
    private String YR;
    /** 总运量 */
    private Float TOTALTRIP;
    /** 合格运量 */
    private Float QUALIFIEDTRIP;
    /** 合格率 */
    private Float QUALIFIEDRATE;
    /** 绑定运量 */
    private Float BINDTRIP;
    /** 绑定率 */
    private Float BINDRATE;
    /** 未绑定运量 */
    private Float UNBINDTRIP;
    /** 未合格运量 */
    private Float UNQUALIFIEDTRIP;
	public String getMO() {
		return MO;
	}
	public String getYR() {
		return YR;
	}
	public Float getTOTALTRIP() {
		return TOTALTRIP;
	}
	public Float getQUALIFIEDTRIP() {
		return QUALIFIEDTRIP;
	}
	/**
	 * The rate is returned as stored and never computed from QUALIFIEDTRIP over TOTALTRIP, so 45
	 * qualified out of 50 total leaves this field unchanged unless setQUALIFIEDRATE is called.
	 */
	public Float getQUALIFIEDRATE() {
		return QUALIFIEDRATE;
	}
	public Float getBINDTRIP() {
		return BINDTRIP;
	}
	public Float getBINDRATE() {
		return BINDRATE;
	}
	public Float getUNBINDTRIP() {
		return UNBINDTRIP;
	}
	public Float getUNQUALIFIEDTRIP() {
		return UNQUALIFIEDTRIP;
	}
	/**
	 * Setters assign through the uppercase field names without this, which works because the
	 * parameters start with a lowercase letter and do not shadow the fields.
	 */
	public void setMO(String mO) {
		MO = mO;
	}
	public void setYR(String yR) {
		YR = yR;
	}
	public void setTOTALTRIP(Float tOTALTRIP) {
		TOTALTRIP = tOTALTRIP;
	}
	public void setQUALIFIEDTRIP(Float qUALIFIEDTRIP) {
		QUALIFIEDTRIP = qUALIFIEDTRIP;
	}
	public void setQUALIFIEDRATE(Float qUALIFIEDRATE) {
		QUALIFIEDRATE = qUALIFIEDRATE;
	}
	public void setBINDTRIP(Float bINDTRIP) {
		BINDTRIP = bINDTRIP;
	}
	public void setBINDRATE(Float bINDRATE) {
		BINDRATE = bINDRATE;
	}
	public void setUNBINDTRIP(Float uNBINDTRIP) {
		UNBINDTRIP = uNBINDTRIP;
	}
	public void setUNQUALIFIEDTRIP(Float uNQUALIFIEDTRIP) {
		UNQUALIFIEDTRIP = uNQUALIFIEDTRIP;
	}

   
}
