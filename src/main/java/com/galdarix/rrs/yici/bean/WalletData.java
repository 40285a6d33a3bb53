/*
 * Holds one period's trip and money figures as a plain bean with no logic. The rate is stored as a
 * String and is not computed from the trip counts.
 */
package com.galdarix.rrs.yici.bean;

public class WalletData {
	
	private String YR;//年份

	private String MO; // 月份

	private int TOTALTRIP; // 总车次

	private int QUALIFIEDTRIP; // 合格车次

	private int UNQUALIFIEDTRIP; // 不合格车次

	private String QUALIFIEDRATE; // 合格率

	private float QUALIFIEDMONEY; // 合格总钱

	private float UNQUALIFIEDMONEY; // 不合格总钱

	public int getQUALIFIEDTRIP() {
		return QUALIFIEDTRIP;
	}

	/**
	 * Each setter's parameter differs from its field only in letter case, which lets the
	 * unqualified assignment reach the field. If a parameter were renamed to match its field
	 * exactly, the line would assign the parameter to itself and leave the field unchanged.
	 */
	public void setQUALIFIEDTRIP(int qUALIFIEDTRIP) {
		QUALIFIEDTRIP = qUALIFIEDTRIP;
	}

	public float getQUALIFIEDMONEY() {
		return QUALIFIEDMONEY;
	}

	public void setQUALIFIEDMONEY(float qUALIFIEDMONEY) {
		QUALIFIEDMONEY = qUALIFIEDMONEY;
	}

	public int getTOTALTRIP() {
		return TOTALTRIP;
	}

	public void setTOTALTRIP(int tOTALTRIP) {
		TOTALTRIP = tOTALTRIP;
	}

	public int getUNQUALIFIEDTRIP() {
		return UNQUALIFIEDTRIP;
	}

	public void setUNQUALIFIEDTRIP(int uNQUALIFIEDTRIP) {
		UNQUALIFIEDTRIP = uNQUALIFIEDTRIP;
	}

	public String getQUALIFIEDRATE() {
		return QUALIFIEDRATE;
	}

	public void setQUALIFIEDRATE(String qUALIFIEDRATE) {
		QUALIFIEDRATE = qUALIFIEDRATE;
	}

	public float getUNQUALIFIEDMONEY() {
		return UNQUALIFIEDMONEY;
	}

	public void setUNQUALIFIEDMONEY(float uNQUALIFIEDMONEY) {
		UNQUALIFIEDMONEY = uNQUALIFIEDMONEY;
	}

	public String getMO() {
		return MO;
	}

	public void setMO(String mO) {
		MO = mO;
	}

	public String getYR() {
		return YR;
	}

	public void setYR(String yR) {
		YR = yR;
	}
}
