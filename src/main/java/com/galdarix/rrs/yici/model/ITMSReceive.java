/*
 * Mutable holder for one receiving point: an assignment code plus the point's address code,
 * address name and phone, all Strings with plain getters and setters and no validation.
 */
package com.galdarix.rrs.yici.model;

/**
 * 收货点数据
 */
public class ITMSReceive {
    /**
     * Nothing in this class ties assignCode to the unloading-point fields; each is set separately.
     */
    private String assignCode;
    /** 收货点地址代码 */
    private String unloadingPoint;
    /** 收货点地址名称 */
    private String unloadingPointAddress;
    /** 收货点电话 */
    private String unloadingPointPhone;
	public String getAssignCode() {
		return assignCode;
	}
	public String getUnloadingPoint() {
		return unloadingPoint;
	}
	public String getUnloadingPointAddress() {
		return unloadingPointAddress;
	}
	public String getUnloadingPointPhone() {
		return unloadingPointPhone;
	}
	public void setAssignCode(String assignCode) {
		this.assignCode = assignCode;
	}
	public void setUnloadingPoint(String unloadingPoint) {
		this.unloadingPoint = unloadingPoint;
	}
	public void setUnloadingPointAddress(String unloadingPointAddress) {
		this.unloadingPointAddress = unloadingPointAddress;
	}
	public void setUnloadingPointPhone(String unloadingPointPhone) {
		this.unloadingPointPhone = unloadingPointPhone;
	}
    
}
