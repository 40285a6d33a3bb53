/*
 * Records one status node for a truck bill, carrying its own id, a truckBillId and hbdh as in
 * TruckBillItem, a status code and description text, and audit fields. It is a plain accessor bean
 * with no validation, and it does not implement Serializable.
 */
package com.galdarix.rrs.yici.bean;

public class TruckStatusNode {
	private Long truckStatusNodeId;
	
	private Long truckBillId;
	
	private String hbdh;
	
	/**
	 * statusNode and statusDesc are independent Strings; setting one does not fill in the other.
	 */
	private String statusNode;
	
	private String statusDesc;
	
	private String deletedFlag;
	
	private String lastUpdBy;
	
	/**
	 * lastUpdDt stays a String while createdDt is a long, so the two timestamps of one node cannot
	 * be compared directly.
	 */
	private String lastUpdDt;
	
	private String createdBy;
	
	/**
	 * Unlike the String createdDt of TruckBillItem, this one is a primitive long. It defaults to 0
	 * instead of null, so an unset creation time cannot be told from a zero value, and code
	 * copying between the two types must convert.
	 */
	private long createdDt;
	
	private String add1;
	
	private String add2;
	
	private String add3;
	
	private String add4;
	
	private String add5;

	public Long getTruckStatusNodeId() {
		return truckStatusNodeId;
	}

	public void setTruckStatusNodeId(Long truckStatusNodeId) {
		this.truckStatusNodeId = truckStatusNodeId;
	}

	public Long getTruckBillId() {
		return truckBillId;
	}

	public void setTruckBillId(Long truckBillId) {
		this.truckBillId = truckBillId;
	}

	public String getHbdh() {
		return hbdh;
	}

	public void setHbdh(String hbdh) {
		this.hbdh = hbdh;
	}

	public String getStatusNode() {
		return statusNode;
	}

	public void setStatusNode(String statusNode) {
		this.statusNode = statusNode;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getDeletedFlag() {
		return deletedFlag;
	}

	public void setDeletedFlag(String deletedFlag) {
		this.deletedFlag = deletedFlag;
	}

	public String getLastUpdBy() {
		return lastUpdBy;
	}

	public void setLastUpdBy(String lastUpdBy) {
		this.lastUpdBy = lastUpdBy;
	}

	public String getLastUpdDt() {
		return lastUpdDt;
	}

	public void setLastUpdDt(String lastUpdDt) {
		this.lastUpdDt = lastUpdDt;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public long getCreatedDt() {
		return createdDt;
	}

	public void setCreatedDt(long createdDt) {
		this.createdDt = createdDt;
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

	public String getAdd3() {
		return add3;
	}

	public void setAdd3(String add3) {
		this.add3 = add3;
	}

	public String getAdd4() {
		return add4;
	}

	public void setAdd4(String add4) {
		this.add4 = add4;
	}

	public String getAdd5() {
		return add5;
	}

	public void setAdd5(String add5) {
		this.add5 = add5;
	}
}
