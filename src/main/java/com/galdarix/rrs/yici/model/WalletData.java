/*
 * Holds one monthly summary of trip counts and amounts keyed by the MO and YR strings, with no
 * computation. Trip counts are ints and amounts are floats, so unset values read 0 and 0.0, while
 * MO, YR and QUALIFIEDRATE are strings that start null.
 */
package com.galdarix.rrs.yici.model;

public class WalletData {

    private String MO;
    private String YR;
    private int TOTALTRIP;
    private int QUALIFIEDTRIP;
    private int UNQUALIFIEDTRIP;
    private float QUALIFIEDMONEY;
    private float UNQUALIFIEDMONEY;
    /**
     * Stored as given and not computed from QUALIFIEDTRIP and TOTALTRIP; nothing checks that
     * QUALIFIEDTRIP plus UNQUALIFIEDTRIP equals TOTALTRIP.
     */
    private String QUALIFIEDRATE;

    /**
     * getMO maps to a bean property named MO, because java.beans.Introspector leaves a name whose
     * first two letters are capitals unchanged.
     */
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

    public int getTOTALTRIP() {
        return TOTALTRIP;
    }

    public void setTOTALTRIP(int TOTALTRIP) {
        this.TOTALTRIP = TOTALTRIP;
    }

    public int getQUALIFIEDTRIP() {
        return QUALIFIEDTRIP;
    }

    public void setQUALIFIEDTRIP(int QUALIFIEDTRIP) {
        this.QUALIFIEDTRIP = QUALIFIEDTRIP;
    }

    public int getUNQUALIFIEDTRIP() {
        return UNQUALIFIEDTRIP;
    }

    public void setUNQUALIFIEDTRIP(int UNQUALIFIEDTRIP) {
        this.UNQUALIFIEDTRIP = UNQUALIFIEDTRIP;
    }

    /**
     * A float keeps about seven significant digits, and whole numbers are exact only up to
     * 16777216, so 16777217f reads back as 16777216.
     */
    public float getQUALIFIEDMONEY() {
        return QUALIFIEDMONEY;
    }

    public void setQUALIFIEDMONEY(float QUALIFIEDMONEY) {
        this.QUALIFIEDMONEY = QUALIFIEDMONEY;
    }

    public float getUNQUALIFIEDMONEY() {
        return UNQUALIFIEDMONEY;
    }

    public void setUNQUALIFIEDMONEY(float UNQUALIFIEDMONEY) {
        this.UNQUALIFIEDMONEY = UNQUALIFIEDMONEY;
    }

    public String getQUALIFIEDRATE() {
        return QUALIFIEDRATE;
    }

    public void setQUALIFIEDRATE(String QUALIFIEDRATE) {
        this.QUALIFIEDRATE = QUALIFIEDRATE;
    }
}
