/*
 * Serializable data holder for one truck bill: its status, start point and contact, evaluation and
 * binding flags, the vehicle and account ids and their actual counterparts, audit strings, and a
 * long run of order fields kept under their short names. Every field is private, starts null and
 * is read or written through a matching getter and setter that pass values through unchanged, so
 * the class enforces no rule between fields. TruckBillModel extends it to attach item and station
 * lists, and TruckBillItem repeats many of the same field names for each item.
 */
package com.galdarix.rrs.yici.model;

import java.io.Serializable;

public class TruckBill implements Serializable {

	/**
	 * Fixed at 1L so serialized bills keep loading while fields are added compatibly; changing the
	 * number makes Java serialization reject streams written with the old one with
	 * InvalidClassException. TruckBillModel declares its own value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * truckBillId is the same Long id carried by TruckBillFile, TruckBillFence and TruckBillItem,
	 * and it is null on a bill that has not been given one.
	 */
	private Long truckBillId;

	/**
	 * Status and every flag below are Strings rather than enums or booleans, so any text is
	 * accepted and comparisons must match the stored text exactly.
	 */
	private String truckBillStatus;

	private String truckStartAddress;

	private String truckStartName;

	private String truckStartContact;

	private String truckStartPhone;

	private String truckEvaluationFlag;

	private String truckEvaluationRemark;

	private String truckBindingFlag;

	/**
	 * vehicleId and accountId sit beside actualVehicleId and actualAccountId as separate fields;
	 * no setter here copies one pair into the other, so each pair changes only when its own setter
	 * is called.
	 */
	private Long vehicleId;

	private String completeFlag;
	
	/**
	 * completeDate is a String kept next to completeFlag; nothing here sets one when the other
	 * changes, so they can disagree unless the caller sets both.
	 */
	private String completeDate; 
	
	/**
	 * onlineStatus, yichangFlag and fandanFlag are further String flags with no default, so a
	 * freshly built bill returns null for each until set.
	 */
	private String onlineStatus;
	
	//实际绑定的车辆
	
	private Long actualVehicleId;
	//实际绑定的账户
	
	
	private Long actualAccountId;

	private String yichangFlag;
	
	private String fandanFlag;
	
	/**
	 * The setters for vehicleId and accountId are declared between the fields; Java allows members
	 * in any order, so moving them changes nothing at run time.
	 */
	public void setVehicleId(Long vehicleId) {
		this.vehicleId = vehicleId;
	}
	private Long accountId;

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	private String createdBy;

	private String createdDt;

	private String lastUpdBy;

	private String lastUpdDt;

	private String deletedFlag;

	/**
	 * truckVerificationCode, truckPhonenumber and truckCarno are stored as Strings, so leading
	 * zeros and formatting survive exactly as given.
	 */
	private String truckVerificationCode;

	private String truckPhonenumber;

	private String truckCarno;

	/**
	 * add1 to add5 are free String slots with no meaning assigned in this class.
	 */
	private String add1;

	private String add2;

	private String add3;

	private String add4;

	private String add5;

	/**
	 * volum, distz, perv and ntgew are boxed Double, and lfimg, num1 and num2 are boxed Integer,
	 * so each may be null; arithmetic on them unboxes and throws NullPointerException when the
	 * value is missing.
	 */
	private Double volum;

	private Double distz;

	private Integer lfimg;

	private String chanpin;

	/**
	 * erdat1, erzet1, erdat2 and erzet2 are four independent Strings; the class neither joins nor
	 * checks them, so any pairing of them is up to the code that reads them.
	 */
	private String erdat1;

	private String erzet1;

	private String erdat2;

	private String erzet2;

	private String sdms;

	private String zdms;

	private String pono;

	private String kunnr;

	private String lifnr;

	private String name1;

	private String name2;

	private String stras;

	private String signi;

	private String telf1;

	private String uptbg;

	private String upten;

	private String datbg;

	private String uatbg;

	private String tplst;

	/**
	 * hbdh also appears on TruckBillFile, TruckBillFence and TruckBillItem; these classes store it
	 * independently and never compare it with truckBillId.
	 */
	private String hbdh;

	private String dptbg;

	private String dpten;

	private String jidi;

	private Double perv;

	private Double ntgew;

	private Integer num1;

	private Integer num2;

	/**
	 * Each setter replaces the field with the argument as given, including null, and each getter
	 * returns the stored reference; no defaults, trimming or validation are applied.
	 */
	public void setTruckBillId(Long truckBillId) {
		this.truckBillId = truckBillId;
	}

	public void setTruckBillStatus(String truckBillStatus) {
		this.truckBillStatus = truckBillStatus;
	}

	public void setTruckStartAddress(String truckStartAddress) {
		this.truckStartAddress = truckStartAddress;
	}

	public void setTruckStartName(String truckStartName) {
		this.truckStartName = truckStartName;
	}

	public void setTruckStartContact(String truckStartContact) {
		this.truckStartContact = truckStartContact;
	}

	public void setTruckStartPhone(String truckStartPhone) {
		this.truckStartPhone = truckStartPhone;
	}

	public void setTruckEvaluationFlag(String truckEvaluationFlag) {
		this.truckEvaluationFlag = truckEvaluationFlag;
	}

	public void setTruckEvaluationRemark(String truckEvaluationRemark) {
		this.truckEvaluationRemark = truckEvaluationRemark;
	}

	public void setTruckBindingFlag(String truckBindingFlag) {
		this.truckBindingFlag = truckBindingFlag;
	}

	public void setCompleteFlag(String completeFlag) {
		this.completeFlag = completeFlag;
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

	public void setTruckVerificationCode(String truckVerificationCode) {
		this.truckVerificationCode = truckVerificationCode;
	}

	public void setTruckPhonenumber(String truckPhonenumber) {
		this.truckPhonenumber = truckPhonenumber;
	}

	public void setTruckCarno(String truckCarno) {
		this.truckCarno = truckCarno;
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

	public void setVolum(Double volum) {
		this.volum = volum;
	}

	public void setDistz(Double distz) {
		this.distz = distz;
	}

	public void setLfimg(Integer lfimg) {
		this.lfimg = lfimg;
	}

	public void setChanpin(String chanpin) {
		this.chanpin = chanpin;
	}

	public void setErdat1(String erdat1) {
		this.erdat1 = erdat1;
	}

	public void setErzet1(String erzet1) {
		this.erzet1 = erzet1;
	}

	public void setErdat2(String erdat2) {
		this.erdat2 = erdat2;
	}

	public void setErzet2(String erzet2) {
		this.erzet2 = erzet2;
	}

	public void setSdms(String sdms) {
		this.sdms = sdms;
	}

	public void setZdms(String zdms) {
		this.zdms = zdms;
	}

	public void setPono(String pono) {
		this.pono = pono;
	}

	public void setKunnr(String kunnr) {
		this.kunnr = kunnr;
	}

	public void setLifnr(String lifnr) {
		this.lifnr = lifnr;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public void setStras(String stras) {
		this.stras = stras;
	}

	public void setSigni(String signi) {
		this.signi = signi;
	}

	public void setTelf1(String telf1) {
		this.telf1 = telf1;
	}

	public void setUptbg(String uptbg) {
		this.uptbg = uptbg;
	}

	public void setUpten(String upten) {
		this.upten = upten;
	}

	public void setDatbg(String datbg) {
		this.datbg = datbg;
	}

	public void setUatbg(String uatbg) {
		this.uatbg = uatbg;
	}

	public void setTplst(String tplst) {
		this.tplst = tplst;
	}

	public void setHbdh(String hbdh) {
		this.hbdh = hbdh;
	}

	public void setDptbg(String dptbg) {
		this.dptbg = dptbg;
	}

	public void setDpten(String dpten) {
		this.dpten = dpten;
	}

	public void setJidi(String jidi) {
		this.jidi = jidi;
	}

	public void setPerv(Double perv) {
		this.perv = perv;
	}

	public void setNtgew(Double ntgew) {
		this.ntgew = ntgew;
	}

	public void setNum1(Integer num1) {
		this.num1 = num1;
	}

	public void setNum2(Integer num2) {
		this.num2 = num2;
	}

	public Long getTruckBillId() {
		return truckBillId;
	}

	public String getTruckBillStatus() {
		return truckBillStatus;
	}

	public String getTruckStartAddress() {
		return truckStartAddress;
	}

	public String getTruckStartName() {
		return truckStartName;
	}

	public String getTruckStartContact() {
		return truckStartContact;
	}

	public String getTruckStartPhone() {
		return truckStartPhone;
	}

	public String getTruckEvaluationFlag() {
		return truckEvaluationFlag;
	}

	public String getTruckEvaluationRemark() {
		return truckEvaluationRemark;
	}

	public String getTruckBindingFlag() {
		return truckBindingFlag;
	}
	
	public Long getVehicleId() {
		return vehicleId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public String getCompleteFlag() {
		return completeFlag;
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

	public String getTruckVerificationCode() {
		return truckVerificationCode;
	}

	public String getTruckPhonenumber() {
		return truckPhonenumber;
	}

	public String getTruckCarno() {
		return truckCarno;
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

	public Double getVolum() {
		return volum;
	}

	public Double getDistz() {
		return distz;
	}

	public Integer getLfimg() {
		return lfimg;
	}

	public String getChanpin() {
		return chanpin;
	}

	public String getErdat1() {
		return erdat1;
	}

	public String getErzet1() {
		return erzet1;
	}

	public String getErdat2() {
		return erdat2;
	}

	public String getErzet2() {
		return erzet2;
	}

	public String getSdms() {
		return sdms;
	}

	public String getZdms() {
		return zdms;
	}

	public String getPono() {
		return pono;
	}

	public String getKunnr() {
		return kunnr;
	}

	public String getLifnr() {
		return lifnr;
	}

	public String getName1() {
		return name1;
	}

	public String getName2() {
		return name2;
	}

	public String getStras() {
		return stras;
	}

	public String getSigni() {
		return signi;
	}

	public String getTelf1() {
		return telf1;
	}

	public String getUptbg() {
		return uptbg;
	}

	public String getUpten() {
		return upten;
	}

	public String getDatbg() {
		return datbg;
	}

	public String getUatbg() {
		return uatbg;
	}

	public String getTplst() {
		return tplst;
	}

	public String getHbdh() {
		return hbdh;
	}

	public String getDptbg() {
		return dptbg;
	}

	public String getDpten() {
		return dpten;
	}

	public String getJidi() {
		return jidi;
	}

	public Double getPerv() {
		return perv;
	}

	public Double getNtgew() {
		return ntgew;
	}

	public Integer getNum1() {
		return num1;
	}

	public Integer getNum2() {
		return num2;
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

	public String getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public String getYichangFlag() {
		return yichangFlag;
	}

	public void setYichangFlag(String yichangFlag) {
		this.yichangFlag = yichangFlag;
	}

	public String getFandanFlag() {
		return fandanFlag;
	}

	public void setFandanFlag(String fandanFlag) {
		this.fandanFlag = fandanFlag;
	}

}
