/*
 * Holds one row of detail data with the same center and centerId fields as XHKB. It also carries
 * an hbdh, a confirm time String, load and unload counts, and the jidi and signi Strings, all
 * through plain accessors.
 */
package com.galdarix.rrs.yici.bean;

public class XHKBDetail {
    private String center;
    private String centerId;
    private String jidi;
    private String hbdh;
    /**
     * confirmTime is a String, so ordering rows by it is textual and depends on callers supplying
     * one fixed format.
     */
    private String confirmTime;
    /**
     * unloadCount and loadCount are primitive ints that read 0 until set; the class neither
     * compares them nor derives one from the other.
     */
    private int unloadCount;
    private int loadCount;
    private String signi;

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

    public String getJidi() {
        return jidi;
    }

    public void setJidi(String jidi) {
        this.jidi = jidi;
    }

    public String getHbdh() {
        return hbdh;
    }

    public void setHbdh(String hbdh) {
        this.hbdh = hbdh;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public int getUnloadCount() {
        return unloadCount;
    }

    public void setUnloadCount(int unloadCount) {
        this.unloadCount = unloadCount;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public String getSigni() {
        return signi;
    }

    public void setSigni(String signi) {
        this.signi = signi;
    }
}
