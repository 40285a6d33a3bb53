/*
 * Mutable holder for one uploaded GPS position of an account: account reference, latitude and
 * longitude, direction, speed, log time, creation time, a deleted flag and two extra text fields.
 * Apart from the two Long identifiers, every value is a String, so times and coordinates get no
 * parsing or validation here. Each getter returns its field as last set, and each setter
 * overwrites it without checks.
 */
package com.galdarix.rrs.yici.model;

/**
 * GPS上传记录
 */
public class AccountGpsHistory {

    /**
     * The record's own identifier, a nullable Long kept apart from accountId.
     */
    private Long   accountGpsHistoryId;
    /** 账号id*/
    private Long   accountId;
    /**
     * Two free String extension fields that this class gives no meaning.
     */
    private String add1;
    private String add2;
    /**
     * Creation time and the deleted flag are plain Strings; no date format and no set of allowed
     * flag values is enforced here.
     */
    private String createdDt;
    private String deletedFlag;
    /** 方向*/
    private String direction;
    /** 日志时间*/
    private String gpsDataTime;
    /**
     * Latitude and longitude are stored as text, so any distance or map calculation has to parse
     * them first and deal with null or non-numeric values.
     */
    private String gpsLat;
    private String gpsLng;
    /** 速度*/
    private String velocity;
    
    public Long getAccountGpsHistoryId() {
        return accountGpsHistoryId;
    }
    public Long getAccountId() {
        return accountId;
    }
    public String getAdd1() {
        return add1;
    }
    public String getAdd2() {
        return add2;
    }
    public String getCreatedDt() {
        return createdDt;
    }
    public String getDeletedFlag() {
        return deletedFlag;
    }
    public String getDirection() {
        return direction;
    }
    public String getGpsDataTime() {
        return gpsDataTime;
    }
    public String getGpsLat() {
        return gpsLat;
    }
    public String getGpsLng() {
        return gpsLng;
    }
    public String getVelocity() {
        return velocity;
    }
    public void setAccountGpsHistoryId(Long accountGpsHistoryId) {
        this.accountGpsHistoryId = accountGpsHistoryId;
    }
    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }
    public void setAdd1(String add1) {
        this.add1 = add1;
    }
    public void setAdd2(String add2) {
        this.add2 = add2;
    }
    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }
    public void setDeletedFlag(String deletedFlag) {
        this.deletedFlag = deletedFlag;
    }
    public void setDirection(String direction) {
        this.direction = direction;
    }
    public void setGpsDataTime(String gpsDataTime) {
        this.gpsDataTime = gpsDataTime;
    }
    public void setGpsLat(String gpsLat) {
        this.gpsLat = gpsLat;
    }
    public void setGpsLng(String gpsLng) {
        this.gpsLng = gpsLng;
    }
    public void setVelocity(String velocity) {
        this.velocity = velocity;
    }

}
