/*
 * Serializable holder for one item of a truck bill, linked back through truckBillId. It repeats
 * many TruckBill fields per item, including hbdh, kunnr, name1, volum, lfimg, ntgew, the status
 * and complete flags, and the vehicle and account ids with their actual counterparts, and adds its
 * own fields such as bezei, tknum, knote, a fence flag and date, and a load evaluation flag and
 * remark. All accessors pass values through unchanged, and nothing here copies values to or from
 * the parent bill, so the two can differ.
 */
package com.galdarix.rrs.yici.model;

import java.io.Serializable;

public class TruckBillItem implements Serializable {

	/**
	 * 4L is separate from the 1L of TruckBill and the 3L of TruckBillItemModel; Java checks each
	 * class's number on its own when reading a stream, and changing it rejects old data with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4L;

	/**
	 * truckBillItemId identifies the item and truckBillId the bill it sits under; both are boxed
	 * Long and null until set.
	 */
	private Long truckBillItemId;

	private Long truckBillId;

	private String hbdh;

	private String knote;

	private String add1;

	private String add2;

	private String add3;

	private String add4;

	private String add5;

	/**
	 * ntgew and volum are boxed Double and lfimg a boxed Integer, so summing items across a bill
	 * must skip or default nulls or unboxing throws NullPointerException.
	 */
	private Double ntgew;

	private String kunnr;

	private String name1;

	private String bezei;

	private Double volum;

	private Integer lfimg;

	/**
	 * datbg, uatbg, dptbg and uptbg are Strings with no parsing here; TruckBill has fields of the
	 * same names that are set separately.
	 */
	private String datbg;

	private String uatbg;

	private String dptbg;

	private String uptbg;

	private String createdBy;

	private String createdDt;

	private String lastUpdBy;

	private String lastUpdDt;

	private String deletedFlag;

	/**
	 * tknum is a String found only on items in these classes, not on TruckBill.
	 */
	private String tknum;
	
	private Long accountId;
	
	/**
	 * truckFenceFlag and truckFenceDate are separate Strings, as are completeFlag and completeDate
	 * below; setting a flag does not stamp its date.
	 */
	private String truckFenceFlag;
	
	private String truckFenceDate;
	
	private String completeFlag;
	
	private String completeDate; 
	
	private String truckBillStatus;
	
	/**
	 * vehicleId sits beside the actual ids that follow, as on TruckBill; each is written only by
	 * its own setter, so an item can hold a vehicleId different from its actualVehicleId.
	 */
	private Long vehicleId;
	
	//实际绑定的车辆
	
	private Long actualVehicleId;
	//实际绑定的账户
	
	
	private Long actualAccountId;
	
	/**
	 * The load evaluation pair is named apart from TruckBill's truckEvaluationFlag and
	 * truckEvaluationRemark and is stored independently of them.
	 */
	private String truckLoadEvaluationFlag;
	
	private String truckLoadEvaluationRemark;

   /**
    * The load evaluation, vehicle, status and complete-flag accessors come first and the rest
    * follow; their order has no effect.
    */
   public String getTruckLoadEvaluationFlag() {
		return truckLoadEvaluationFlag;
	}

	public void setTruckLoadEvaluationFlag(String truckLoadEvaluationFlag) {
		this.truckLoadEvaluationFlag = truckLoadEvaluationFlag;
	}

	public String getTruckLoadEvaluationRemark() {
		return truckLoadEvaluationRemark;
	}

	public void setTruckLoadEvaluationRemark(String truckLoadEvaluationRemark) {
		this.truckLoadEvaluationRemark = truckLoadEvaluationRemark;
	}

public Long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Long vehicleId) {
		this.vehicleId = vehicleId;
	}

public String getTruckBillStatus() {
		return truckBillStatus;
	}

	public void setTruckBillStatus(String truckBillStatus) {
		this.truckBillStatus = truckBillStatus;
	}

public String getCompleteFlag() {
		return completeFlag;
	}

	public void setCompleteFlag(String completeFlag) {
		this.completeFlag = completeFlag;
	}

	public Long getTruckBillItemId() {
		return truckBillItemId;
	}

	public Long getTruckBillId() {
		return truckBillId;
	}

	public String getHbdh() {
		return hbdh;
	}

	public String getKnote() {
		return knote;
	}

	public String getAdd1() {
		return add1;
	}

	public String getAdd2() {
		return add2;
	}

	public String getAdd3() {
		return add3;
	}

	public String getAdd4() {
		return add4;
	}

	public String getAdd5() {
		return add5;
	}

	public Double getNtgew() {
		return ntgew;
	}

	public String getKunnr() {
		return kunnr;
	}

	public String getName1() {
		return name1;
	}

	public String getBezei() {
		return bezei;
	}

	public Double getVolum() {
		return volum;
	}

	public Integer getLfimg() {
		return lfimg;
	}

	public String getDatbg() {
		return datbg;
	}

	public String getUatbg() {
		return uatbg;
	}

	public String getDptbg() {
		return dptbg;
	}

	public String getUptbg() {
		return uptbg;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getCreatedDt() {
		return createdDt;
	}

	public String getLastUpdBy() {
		return lastUpdBy;
	}

	public String getLastUpdDt() {
		return lastUpdDt;
	}

	public String getDeletedFlag() {
		return deletedFlag;
	}

	public String getTknum() {
		return tknum;
	}

	public void setTruckBillItemId(Long truckBillItemId) {
		this.truckBillItemId = truckBillItemId;
	}

	public void setTruckBillId(Long truckBillId) {
		this.truckBillId = truckBillId;
	}

	public void setHbdh(String hbdh) {
		this.hbdh = hbdh;
	}

	public void setKnote(String knote) {
		this.knote = knote;
	}

	public void setAdd1(String add1) {
		this.add1 = add1;
	}

	public void setAdd2(String add2) {
		this.add2 = add2;
	}

	public void setAdd3(String add3) {
		this.add3 = add3;
	}

	public void setAdd4(String add4) {
		this.add4 = add4;
	}

	public void setAdd5(String add5) {
		this.add5 = add5;
	}

	public void setNtgew(Double ntgew) {
		this.ntgew = ntgew;
	}

	public void setKunnr(String kunnr) {
		this.kunnr = kunnr;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public void setBezei(String bezei) {
		this.bezei = bezei;
	}

	public void setVolum(Double volum) {
		this.volum = volum;
	}

	public void setLfimg(Integer lfimg) {
		this.lfimg = lfimg;
	}

	public void setDatbg(String datbg) {
		this.datbg = datbg;
	}

	public void setUatbg(String uatbg) {
		this.uatbg = uatbg;
	}

	public void setDptbg(String dptbg) {
		this.dptbg = dptbg;
	}

	public void setUptbg(String uptbg) {
		this.uptbg = uptbg;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}

	public void setLastUpdBy(String lastUpdBy) {
		this.lastUpdBy = lastUpdBy;
	}

	public void setLastUpdDt(String lastUpdDt) {
		this.lastUpdDt = lastUpdDt;
	}

	public void setDeletedFlag(String deletedFlag) {
		this.deletedFlag = deletedFlag;
	}

	public void setTknum(String tknum) {
		this.tknum = tknum;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getTruckFenceFlag() {
		return truckFenceFlag;
	}

	public void setTruckFenceFlag(String truckFenceFlag) {
		this.truckFenceFlag = truckFenceFlag;
	}

	public String getTruckFenceDate() {
		return truckFenceDate;
	}

	public void setTruckFenceDate(String truckFenceDate) {
		this.truckFenceDate = truckFenceDate;
	}

	public String getCompleteDate() {
		return completeDate;
	}

	public void setCompleteDate(String completeDate) {
		this.completeDate = completeDate;
	}

	public Long getActualVehicleId() {
		return actualVehicleId;
	}

	public void setActualVehicleId(Long actualVehicleId) {
		this.actualVehicleId = actualVehicleId;
	}

	public Long getActualAccountId() {
		return actualAccountId;
	}

	public void setActualAccountId(Long actualAccountId) {
		this.actualAccountId = actualAccountId;
	}



}
