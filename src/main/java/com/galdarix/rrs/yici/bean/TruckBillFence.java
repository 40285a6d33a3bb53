/*
 * Links a fence flag to a waybill by truckBillId. It also carries the waybill number, two add
 * fields, a note, audit user names and a deleted flag, all through plain getter and setter pairs.
 */
package com.galdarix.rrs.yici.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * removing a field makes previously serialized instances unreadable.
 */
public class TruckBillFence implements Serializable {
	// Fields
	private Long truckBillFenceId;
	/**
	 * truckBillId and hbdh are stored separately, and nothing here keeps them pointing at the same
	 * bill.
	 */
	private Long truckBillId;
	private String truckFenceFlag;

	private String add1;
	private String add2;
	private String knote;
	private String createdBy;
	private String lastUpdBy;
	private String hbdh;
	private String deletedFlag;

	public Long getTruckBillFenceId() {
		return truckBillFenceId;
	}

	public void setTruckBillFenceId(Long truckBillFenceId) {
		this.truckBillFenceId = truckBillFenceId;
	}

	public Long getTruckBillId() {
		return truckBillId;
	}

	public void setTruckBillId(Long truckBillId) {
		this.truckBillId = truckBillId;
	}

	public String getTruckFenceFlag() {
		return truckFenceFlag;
	}

	public void setTruckFenceFlag(String truckFenceFlag) {
		this.truckFenceFlag = truckFenceFlag;
	}

	public String getAdd1() {
		return add1;
	}

	public void setAdd1(String add1) {
		this.add1 = add1;
	}

	public String getAdd2() {
		return add2;
	}

	public void setAdd2(String add2) {
		this.add2 = add2;
	}

	public String getKnote() {
		return knote;
	}

	public void setKnote(String knote) {
		this.knote = knote;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastUpdBy() {
		return lastUpdBy;
	}

	public void setLastUpdBy(String lastUpdBy) {
		this.lastUpdBy = lastUpdBy;
	}

	public String getHbdh() {
		return hbdh;
	}

	public void setHbdh(String hbdh) {
		this.hbdh = hbdh;
	}

	public String getDeletedFlag() {
		return deletedFlag;
	}

	public void setDeletedFlag(String deletedFlag) {
		this.deletedFlag = deletedFlag;
	}

}
