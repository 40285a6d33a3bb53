/*
 * Serializable holder for one fence record of a truck bill, carrying the bill id, hbdh, knote, a
 * fence flag, creator, last updater, a deleted flag and two spare strings; every accessor passes
 * its value through unchanged.
 */
package com.galdarix.rrs.yici.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or changing a
 * field or method changes that id, and fences serialized earlier then fail to load.
 */
public class TruckBillFence implements Serializable {
	
	private Long truckBillFenceId;
	
	private Long truckBillId;
	
	private String hbdh;
	
	private String knote;
	
	/**
	 * truckFenceFlag is also a field of TruckBillItem, which keeps a date beside it; this class
	 * keeps only the flag.
	 */
	private String truckFenceFlag;
	
	private String createdBy;
	
	private String deletedFlag;
	
	private String add1;
	
	private String add2;
	
	private String lastUpdBy;

	public String getAdd1() {
		return add1;
	}

	public String getAdd2() {
		return add2;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getDeletedFlag() {
		return deletedFlag;
	}

	public String getHbdh() {
		return hbdh;
	}

	public String getKnote() {
		return knote;
	}

	public Long getTruckBillFenceId() {
		return truckBillFenceId;
	}

	public Long getTruckBillId() {
		return truckBillId;
	}

	public String getTruckFenceFlag() {
		return truckFenceFlag;
	}

	public void setAdd1(String add1) {
		this.add1 = add1;
	}

	public void setAdd2(String add2) {
		this.add2 = add2;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setDeletedFlag(String deletedFlag) {
		this.deletedFlag = deletedFlag;
	}

	public void setHbdh(String hbdh) {
		this.hbdh = hbdh;
	}

	public void setKnote(String knote) {
		this.knote = knote;
	}

	public void setTruckBillFenceId(Long truckBillFenceId) {
		this.truckBillFenceId = truckBillFenceId;
	}

	public void setTruckBillId(Long truckBillId) {
		this.truckBillId = truckBillId;
	}

	public void setTruckFenceFlag(String truckFenceFlag) {
		this.truckFenceFlag = truckFenceFlag;
	}

	public String getLastUpdBy() {
		return lastUpdBy;
	}

	public void setLastUpdBy(String lastUpdBy) {
		this.lastUpdBy = lastUpdBy;
	}
	
}
