/*
 * Holds one vehicle's plate, driver, account, last address, login time, status and a pair of
 * coordinates, all as nullable fields behind getter and setter pairs. Nothing is derived or
 * checked: status and lastLoginTime are free strings. The class has no link to VehicleModel, even
 * though both carry vehicleId and driverName.
 */
package com.galdarix.rrs.yici.model;

import java.io.Serializable;

public class VehicleOnline implements Serializable{

    private String vehicleId;

    private String plateNumber;

    private String baseCode;

    private String driverName;

    private String accountId;

    private String lastAddr;

    private String driverMobile;

    /**
     * currentSmx and currentSmy are separate Doubles, so either can be null on its own; callers
     * need both before using them as one position.
     */
    private Double currentSmx;

    /**
     * Kept as text; no parsing or time-zone handling happens here.
     */
    private String lastLoginTime;

    private Double currentSmy;

    /**
     * Free text; no set of allowed values is enforced by the setter.
     */
    private String status;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getBaseCode() {
        return baseCode;
    }

    public void setBaseCode(String baseCode) {
        this.baseCode = baseCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getLastAddr() {
        return lastAddr;
    }

    public void setLastAddr(String lastAddr) {
        this.lastAddr = lastAddr;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    /**
     * Null when unset; unboxing it into a double then throws NullPointerException.
     */
    public Double getCurrentSmx() {
        return currentSmx;
    }

    public void setCurrentSmx(Double currentSmx) {
        this.currentSmx = currentSmx;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Double getCurrentSmy() {
        return currentSmy;
    }

    public void setCurrentSmy(Double currentSmy) {
        this.currentSmy = currentSmy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
