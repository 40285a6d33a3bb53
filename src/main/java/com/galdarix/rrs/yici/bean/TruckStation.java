/*
 * Holds one stop record as private fields behind paired getters and setters, with no logic, checks
 * or derived values. Every instance field is a reference type, so each starts as null until its
 * setter runs. Each setter simply overwrites its field with whatever it receives, null included.
 * The class implements Serializable and is the element type of TruckStationParent's children list.
 */
package com.galdarix.rrs.yici.bean;

import java.io.Serializable;

/**
 * 司机共联班车经由点实体
 */
public class TruckStation implements Serializable{
    /**
     * Declared explicitly so the stream identifier stays the same when fields are added; an
     * incompatible change, such as altering a field's type, still makes older serialized objects
     * fail to read unless this number is reconsidered.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 摘要1
     */
    private String add1;

    /**
     * 摘要2
     */
    private String add2;

    /**
     * 摘要3
     */
    private String add3;

    /**
     * 摘要4
     */
    private String add4;

    /**
     * 摘要5
     */
    private String add5;

    /**
     * 创建人
     */
    private String createdBy;

    /**
     * 创建日期
     */
    private String createdDt;

    /**
     * 删除标识
     */
    private String deletedFlag;

    /**
     * 修改人
     */
    private String lastUpdBy;

    /**
     * 修改日期
     */
    private String lastUpdDt;

    /**
     * 共联班车经由点名称
     */
    private String name;

    /**
     * 共联班车经由点名称
     */
    private String name1;

    /**
     * 父门店简码
     */
    private String parentStationCode;

    /**
     * 街道编号
     */
    private String stras;

    /**
     * 电话号码
     */
    private String tel;

    /**
     * 共联班车经由点距工厂的距离
     */
    private Integer truckDistance;

    /**
     * 共联班车经由点编码
     */
    private String truckStationCode;

    /**
     * 共联班车经由点ID
     */
    private Long truckStationId;

    /**
     * 纬度
     */
    private Double truckStationLatitude;

    /**
     * 经度
     */
    private Double truckStationLongitude;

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

    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * The date is kept as a String, so no parsing or format check happens here; callers must agree
     * on the text format themselves.
     */
    public String getCreatedDt() {
        return createdDt;
    }

    /**
     * Returned as stored; this class gives no meaning to any flag value and does not hide records
     * by it.
     */
    public String getDeletedFlag() {
        return deletedFlag;
    }

    public String getLastUpdBy() {
        return lastUpdBy;
    }

    public String getLastUpdDt() {
        return lastUpdDt;
    }

    /**
     * name and name1 are independent fields that carry the same existing comment; setting one
     * never changes the other.
     */
    public String getName() {
        return name;
    }

    public String getName1() {
        return name1;
    }

    /**
     * Only a code string; no parent object is looked up or linked from here.
     */
    public String getParentStationCode() {
        return parentStationCode;
    }

    public String getStras() {
        return stras;
    }

    public String getTel() {
        return tel;
    }

    /**
     * Returns the boxed value, so a caller unboxing it into an int gets a NullPointerException
     * when no distance was set.
     */
    public Integer getTruckDistance() {
        return truckDistance;
    }

    public String getTruckStationCode() {
        return truckStationCode;
    }

    /**
     * Boxed Long, null when unset; TruckStationParent keeps the same property as Integer, so
     * moving an id between the two needs an explicit conversion.
     */
    public Long getTruckStationId() {
        return truckStationId;
    }

    /**
     * Null when unset; latitude and longitude are set separately, so a caller needs both non-null
     * before using a position.
     */
    public Double getTruckStationLatitude() {
        return truckStationLatitude;
    }

    public Double getTruckStationLongitude() {
        return truckStationLongitude;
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

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    public void setDeletedFlag(String deletedFlag) {
        this.deletedFlag = deletedFlag;
    }

    public void setLastUpdBy(String lastUpdBy) {
        this.lastUpdBy = lastUpdBy;
    }

    public void setLastUpdDt(String lastUpdDt) {
        this.lastUpdDt = lastUpdDt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public void setParentStationCode(String parentStationCode) {
        this.parentStationCode = parentStationCode;
    }

    public void setStras(String stras) {
        this.stras = stras;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTruckDistance(Integer truckDistance) {
        this.truckDistance = truckDistance;
    }

    public void setTruckStationCode(String truckStationCode) {
        this.truckStationCode = truckStationCode;
    }

    public void setTruckStationId(Long truckStationId) {
        this.truckStationId = truckStationId;
    }

    /**
     * Stores any Double as given; nothing here limits it to the range -90 to 90 or rejects NaN.
     */
    public void setTruckStationLatitude(Double truckStationLatitude) {
        this.truckStationLatitude = truckStationLatitude;
    }

    public void setTruckStationLongitude(Double truckStationLongitude) {
        this.truckStationLongitude = truckStationLongitude;
    }
}
