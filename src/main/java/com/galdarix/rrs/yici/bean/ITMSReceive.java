/*
 * Carries an unloading point's name, phone and address together with the assign code. All are
 * strings, set and read one field at a time with no validation.
 */
package com.galdarix.rrs.yici.bean;

public class ITMSReceive {
    private String unloadingPoint; //下货港名称
    private String unloadingPointPhone; //下货港电话
    private String unloadingPointAddress;//下货港地址
    private String assignCode; //进厂信息二维码接口返回的收货单号

    /**
     * Null until setAssignCode runs. Nothing here ties the code to the unloading point fields.
     */
    public String getAssignCode() {
        return assignCode;
    }

    public void setAssignCode(String assignCode) {
        this.assignCode = assignCode;
    }

    public String getUnloadingPoint() {
        return unloadingPoint;
    }

    public void setUnloadingPoint(String unloadingPoint) {
        this.unloadingPoint = unloadingPoint;
    }

    public String getUnloadingPointAddress() {
        return unloadingPointAddress;
    }

    public void setUnloadingPointAddress(String unloadingPointAddress) {
        this.unloadingPointAddress = unloadingPointAddress;
    }

    public String getUnloadingPointPhone() {
        return unloadingPointPhone;
    }

    public void setUnloadingPointPhone(String unloadingPointPhone) {
        this.unloadingPointPhone = unloadingPointPhone;
    }
}
