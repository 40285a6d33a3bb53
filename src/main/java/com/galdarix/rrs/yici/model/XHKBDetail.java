/*
 * Holds one detail row keyed by hbdh, with text fields and two int counters, and no behaviour
 * beyond getters and setters. The counters default to 0 and are never derived from each other.
 * confirmTime is kept as a string with no parsing.
 */
package com.galdarix.rrs.yici.model;

public class XHKBDetail {
    private String hbdh;
    private String jidi;
    private String signi;
    private String center;
    private String confirmTime;
    /**
     * center and centerId are set separately, and nothing keeps the name and the id consistent.
     */
    private String centerId;
    /**
     * Primitive ints that read 0 when unset; the setters accept negative values as given.
     */
    private int unloadCount;
    private int loadCount;

    public String getCenter() {
        return center;
    }

    public String getCenterId() {
        return centerId;
    }

    /**
     * Returned as the stored text; ordering by it works only if callers keep a sortable format.
     */
    public String getConfirmTime() {
        return confirmTime;
    }

    public String getHbdh() {
        return hbdh;
    }

    public String getJidi() {
        return jidi;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public String getSigni() {
        return signi;
    }

    public int getUnloadCount() {
        return unloadCount;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setHbdh(String hbdh) {
        this.hbdh = hbdh;
    }

    public void setJidi(String jidi) {
        this.jidi = jidi;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public void setSigni(String signi) {
        this.signi = signi;
    }

    public void setUnloadCount(int unloadCount) {
        this.unloadCount = unloadCount;
    }
}
