/*
 * Holds one waybill record with its loading site and contact, vehicle and account IDs,
 * delivery-note quantities, warehouse and PSD aggregate fields, and a set of string status flags.
 * Every field is private, with a plain getter and setter that store the value as given. There are
 * no parsing, defaults or checks between fields. The class is Serializable with a fixed
 * serialVersionUID of 1, so written instances read back only while the field set stays compatible.
 */
package com.galdarix.rrs.yici.bean;

import java.io.Serializable;

public class TruckBill implements Serializable {
	// Fields
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so a partly filled bill can carry null here, and unboxing to long then throws
	 * NullPointerException. equals is not overridden, so two copies with the same ID are still
	 * unequal objects.
	 */
	private Long truckBillId;
	/**
	 * The status and the flag fields below are free-form strings whose allowed values are not
	 * defined in this class. Compare them with equals and guard against null.
	 */
	private String truckBillStatus;
	private String truckStartPhone;
	/**
	 * completeFlag and completeDate are set independently; setting the flag does not fill the
	 * date.
	 */
	private String completeFlag;
	private String completeDate;
	private String hbdh;
    /**
     * sdms and zdms are two separate string fields, and the block below describes only zdms.
     */
    private String sdms;
    private String fandanFlag;
    private String yichangFlag;
	/**
	 * onlineStatus is separate from truckBillStatus; changing one leaves the other as it was.
	 */
	private String onlineStatus;

	/**
	 * The evaluation flag and remark are independent; a remark can be set without the flag, and
	 * the reverse.
	 */
	private String truckEvaluationFlag;
	private String truckEvaluationRemark;
	private String pono;
	private String jidi;
	private String truckCarno;
	private String truckPhonenumber;
	/**
	 * truckBindingFlag is not linked to truckCarno or truckPhonenumber; setting those does not
	 * change the flag.
	 */
	private String truckBindingFlag;
	/**
	 * Not marked transient, so the verification code is written out with the rest of the object
	 * whenever it is serialized.
	 */
	private String truckVerificationCode;

	/**
	 * 装车信息 truckBillId 运单ID，truckStartAddress 装车地址，truckStartName 装车公司，
	 * truckStartContact 装车联系人
	 * 
	 * 车辆与账号 vehicleId 车辆ID，accountId 账号ID，actualVehicleId 车辆ID，
	 * actualAccountId 账号ID
	 * 
	 * 运单数据 add1-add5 备注，add5 取货仓库编号，hbdh 运单号，zdms 运单描述，
	 * name1 联系人1，stras 联系人地址，pono PSD聚合字段
	 */

	private String truckStartAddress;
	private String truckStartName;
	private String truckStartContact;
	/**
	 * vehicleId and accountId sit beside actualVehicleId and actualAccountId as four independent
	 * fields. Nothing copies one pair into the other.
	 */
	private Long vehicleId;
	private Long accountId;
	private Long actualVehicleId;
	private Long actualAccountId;
	private String add1;
	private String add2;
	private String add3;
	private String add4;
	private String add5;
	private String zdms;

	/**
	 * 电子回单信息 lfimg 交货单数量 volum 体积 ntgew 重量 perv 单价，单位 distz 距离
	 */
	private Integer lfimg;
	/**
	 * lfimg is an Integer, while volume, weight, unit price and distance are Doubles. All are
	 * boxed and may be null.
	 */
	private Double volum;
	private Double ntgew;
	/**
	 * Nothing here multiplies perv by a quantity or distance, so any total is computed by the
	 * caller. Double rounding then applies; for example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double perv;
	private Double distz;

	/**
	 * chanpin 产品
	 * 
	 * 发车信息 tplst 运单编号，signi 车辆编码，num1 托盘数量，num2 箱号个数，
	 * deletedFlag 是否删除，lastUpdBy 最后更新用户ID，lastUpdDt 最后更新时间
	 * 
	 * 仓库数据 name2 仓库--联系人，telf1 仓库--联系人电话，lifnr 仓库--编号
	 * 
	 * PSD聚合字段 kunnr、dpten、upten、dptbg、uptbg、datbg、uatbg，
	 * erdat1/erdat2 Date 格式 yyyyMMdd，erzet1/erzet2 Time 格式hhmmss
	 */

	private String name1;
	/**
	 * The warehouse contact fields name2, telf1 and lifnr stand apart from truckStartContact and
	 * truckStartPhone; filling one group leaves the other null.
	 */
	private String telf1;
	private String name2;
	private String kunnr;
	private String stras;
	private String lifnr;
	private String tplst;
	private String signi;
	/**
	 * num1 and num2 are boxed Integers, so an absent count reads as null rather than 0, and
	 * unboxing it throws.
	 */
	private Integer num1;
	private Integer num2;
	private String createdBy;
	/**
	 * createdDt and lastUpdDt are strings with no format fixed in this class.
	 */
	private String createdDt;
	private String dpten;
	private String upten;
	private String dptbg;
	private String uptbg;
	private String datbg;
	private String uatbg;
	/**
	 * Dates and times stay as raw strings. The yyyyMMdd form is 8 characters and the time form 6,
	 * but neither length nor digits are checked when a value is set.
	 */
	private String erdat1;
	private String erzet1;
	private String erdat2;
	private String erzet2;

	/**
	 * Setting deletedFlag removes nothing. The object keeps all its data, and callers must filter
	 * on the flag themselves.
	 */
	private String deletedFlag;
	private String lastUpdBy;
	private String lastUpdDt;

	private String chanpin;

	public String getTruckStartAddress() {
		return truckStartAddress;
	}

	public void setTruckStartAddress(String truckStartAddress) {
		this.truckStartAddress = truckStartAddress;
	}

	public String getTruckStartName() {
		return truckStartName;
	}

	public void setTruckStartName(String truckStartName) {
		this.truckStartName = truckStartName;
	}

	public String getTruckStartContact() {
		return truckStartContact;
	}

	public void setTruckStartContact(String truckStartContact) {
		this.truckStartContact = truckStartContact;
	}

	public String getTruckStartPhone() {
		return truckStartPhone;
	}

	public void setTruckStartPhone(String truckStartPhone) {
		this.truckStartPhone = truckStartPhone;
	}

	/**
	 * Returns the boxed ID as stored. Compare IDs with equals, because == on Long compares
	 * references outside the cached range of -128 to 127.
	 */
	public Long getTruckBillId() {
		return truckBillId;
	}

	public void setTruckBillId(Long truckBillId) {
		this.truckBillId = truckBillId;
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

	public String getCompleteDate() {
		return completeDate;
	}

	public void setCompleteDate(String completeDate) {
		this.completeDate = completeDate;
	}

    /**
     * hbdh and tplst are separate fields, so the two waybill numbers can differ, and neither is
     * filled from the other.
     */
    public String getHbdh() {
        return hbdh;
    }

    public void setHbdh(String hbdh) {
        this.hbdh = hbdh;
    }

    public String getJidi() {
        return jidi;
    }

    public void setJidi(String jidi) {
        this.jidi = jidi;
    }

    public String getTplst() {
        return tplst;
    }

    public void setTplst(String tplst) {
        this.tplst = tplst;
    }

    public String getSdms() {
        return sdms;
    }

    public void setSdms(String sdms) {
        this.sdms = sdms;
    }

    public String getPono() {
        return pono;
    }

    public void setPono(String pono) {
        this.pono = pono;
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

    public String getStras() {
        return stras;
    }

    public void setStras(String stras) {
        this.stras = stras;
    }

    public String getTelf1() {
        return telf1;
    }

    public void setTelf1(String telf1) {
        this.telf1 = telf1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getLifnr() {
        return lifnr;
    }

    public void setLifnr(String lifnr) {
        this.lifnr = lifnr;
    }

    public String getSigni() {
        return signi;
    }

    public void setSigni(String signi) {
        this.signi = signi;
    }

    public Integer getNum1() {
        return num1;
    }

    public void setNum1(Integer num1) {
        this.num1 = num1;
    }

    public Integer getNum2() {
        return num2;
    }

    public void setNum2(Integer num2) {
        this.num2 = num2;
    }

    public String getChanpin() {
        return chanpin;
    }

    public void setChanpin(String chanpin) {
        this.chanpin = chanpin;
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

    public Double getPerv() {
        return perv;
    }

    public void setPerv(Double perv) {
        this.perv = perv;
    }

    public Double getDistz() {
        return distz;
    }

    public void setDistz(Double distz) {
        this.distz = distz;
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

    public String getDpten() {
        return dpten;
    }

    public void setDpten(String dpten) {
        this.dpten = dpten;
    }

    public String getUpten() {
        return upten;
    }

    public void setUpten(String upten) {
        this.upten = upten;
    }

    public String getErdat1() {
        return erdat1;
    }

    public void setErdat1(String erdat1) {
        this.erdat1 = erdat1;
    }

    public String getErzet1() {
        return erzet1;
    }

    public void setErzet1(String erzet1) {
        this.erzet1 = erzet1;
    }

    public String getErdat2() {
        return erdat2;
    }

    public void setErdat2(String erdat2) {
        this.erdat2 = erdat2;
    }

    public String getErzet2() {
        return erzet2;
    }

    public void setErzet2(String erzet2) {
        this.erzet2 = erzet2;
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

    public String getCreatedDt() {
        return createdDt;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    public String getFandanFlag() {
        return fandanFlag;
    }

    public void setFandanFlag(String fandanFlag) {
        this.fandanFlag = fandanFlag;
    }

    public String getYichangFlag() {
        return yichangFlag;
    }

    public void setYichangFlag(String yichangFlag) {
        this.yichangFlag = yichangFlag;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getTruckEvaluationFlag() {
        return truckEvaluationFlag;
    }

    public void setTruckEvaluationFlag(String truckEvaluationFlag) {
        this.truckEvaluationFlag = truckEvaluationFlag;
    }

    public String getTruckEvaluationRemark() {
        return truckEvaluationRemark;
    }

    public void setTruckEvaluationRemark(String truckEvaluationRemark) {
        this.truckEvaluationRemark = truckEvaluationRemark;
    }

    public String getTruckCarno() {
        return truckCarno;
    }

    public void setTruckCarno(String truckCarno) {
        this.truckCarno = truckCarno;
    }

    public String getTruckPhonenumber() {
        return truckPhonenumber;
    }

    public void setTruckPhonenumber(String truckPhonenumber) {
        this.truckPhonenumber = truckPhonenumber;
    }

    public String getTruckBindingFlag() {
        return truckBindingFlag;
    }

    public void setTruckBindingFlag(String truckBindingFlag) {
        this.truckBindingFlag = truckBindingFlag;
    }

    public String getZdms() {
        return zdms;
    }

    public void setZdms(String zdms) {
        this.zdms = zdms;
    }

    public String getTruckVerificationCode() {
        return truckVerificationCode;
    }

    /**
     * Stores the code as given; no comparison or expiry logic lives here.
     */
    public void setTruckVerificationCode(String truckVerificationCode) {
        this.truckVerificationCode = truckVerificationCode;
    }
}
