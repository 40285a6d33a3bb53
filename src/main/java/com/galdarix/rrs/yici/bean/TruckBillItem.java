/*
 * Holds one item row of a truck bill as a flat, serializable bean. Every field is a private
 * String, Long, Integer or Double, reached only through its getter and setter pair, with no
 * validation, defaulting or derived values. Every field type is a wrapper or String, so an unset
 * field stays null rather than zero. Every field type is also serializable, so Java serialization
 * can write the whole object. TruckBillItemModel extends this class with station coordinates and a
 * vehicle quantity, and TruckBillModel groups those extended items in a list.
 */
package com.galdarix.rrs.yici.bean;

import java.io.Serializable;

public class TruckBillItem implements Serializable{

	/**
	 * Java serialization compares this value with the one stored in serialized data, so changing
	 * it makes previously serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4L;

	private Long truckBillItemId;

	private Long truckBillId;

	private String hbdh;

	private String tknum;

	private String bezei;

	private String knote;

	private String name1;

	private String kunnr;

	/**
	 * This is boxed, as are volum and ntgew below, so a missing value is null; code that unboxes
	 * it into an int or double throws NullPointerException on an unset item.
	 */
	private Integer lfimg;

	private Double volum;

	private Double ntgew;

	private String dptbg;

	private String uptbg;

	/**
	 * Date and time fields such as this one, completeDate, createdDt, lastUpdDt and truckFenceDate
	 * are plain Strings. The class neither parses nor checks their format, so any comparison or
	 * sorting on them is textual.
	 */
	private String datbg;

	private String uatbg;

	/**
	 * Flag and status fields are free Strings with no allowed set enforced here; whatever a caller
	 * stores is kept and returned unchanged.
	 */
	private String completeFlag;

	private String truckBillStatus;

	private String completeDate;

	private Long vehicleId;

	private Long accountId;

	/**
	 * The actual vehicle and account pair is stored separately from vehicleId and accountId.
	 * Setting one pair never reads or updates the other, so callers must keep both in step
	 * themselves.
	 */
	private Long actualVehicleId;

	private Long actualAccountId;

	private String deletedFlag;

	private String createdBy;

	private String createdDt;

	private String lastUpdBy;

	private String lastUpdDt;

	/**
	 * add1 through add5 are untyped String slots that this class gives no meaning to.
	 */
	private String add1;

	private String add2;

	private String add3;

	private String add4;

	private String add5;
	
	/**
	 * The fence and load evaluation fields follow the same rule as the other flags and dates: they
	 * are stored exactly as given and stay null until set.
	 */
	private String truckFenceFlag;
	
	private String truckFenceDate;
	
	private String truckLoadEvaluationFlag;
	
	private String truckLoadEvaluationRemark;
	
	public Long getTruckBillItemId() {
		return truckBillItemId;
	}

	public void setTruckBillItemId(Long truckBillItemId) {
		this.truckBillItemId = truckBillItemId;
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

	public String getTknum() {
		return tknum;
	}

	public void setTknum(String tknum) {
		this.tknum = tknum;
	}

	public String getBezei() {
		return bezei;
	}

	public void setBezei(String bezei) {
		this.bezei = bezei;
	}

	public String getKnote() {
		return knote;
	}

	public void setKnote(String knote) {
		this.knote = knote;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getKunnr() {
		return kunnr;
	}

	public void setKunnr(String kunnr) {
		this.kunnr = kunnr;
	}

	public Integer getLfimg() {
		return lfimg;
	}

	public void setLfimg(Integer lfimg) {
		this.lfimg = lfimg;
	}

	public Double getVolum() {
		return volum;
	}

	public void setVolum(Double volum) {
		this.volum = volum;
	}

	public Double getNtgew() {
		return ntgew;
	}

	public void setNtgew(Double ntgew) {
		this.ntgew = ntgew;
	}

	public String getDptbg() {
		return dptbg;
	}

	public void setDptbg(String dptbg) {
		this.dptbg = dptbg;
	}

	public String getUptbg() {
		return uptbg;
	}

	public void setUptbg(String uptbg) {
		this.uptbg = uptbg;
	}

	public String getDatbg() {
		return datbg;
	}

	public void setDatbg(String datbg) {
		this.datbg = datbg;
	}

	public String getUatbg() {
		return uatbg;
	}

	public void setUatbg(String uatbg) {
		this.uatbg = uatbg;
	}

	public String getCompleteFlag() {
		return completeFlag;
	}

	public void setCompleteFlag(String completeFlag) {
		this.completeFlag = completeFlag;
	}

	public String getTruckBillStatus() {
		return truckBillStatus;
	}

	public void setTruckBillStatus(String truckBillStatus) {
		this.truckBillStatus = truckBillStatus;
	}

	public String getCompleteDate() {
		return completeDate;
	}

	public void setCompleteDate(String completeDate) {
		this.completeDate = completeDate;
	}

	public Long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Long vehicleId) {
		this.vehicleId = vehicleId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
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

	public String getDeletedFlag() {
		return deletedFlag;
	}

	public void setDeletedFlag(String deletedFlag) {
		this.deletedFlag = deletedFlag;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDt() {
		return createdDt;
	}

	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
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
}
