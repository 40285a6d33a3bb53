/*
 * Holds one vehicle's record as a mutable bean: identity and plate, current coordinates, status,
 * last address and login time, driver details, base, account, fleet, and route and order text.
 * Each field is read and written through a plain getter and setter pair with no validation or
 * conversion, so values come back exactly as stored and unset String fields stay null.
 */
package com.galdarix.rrs.yici.bean;

import java.io.Serializable;

/**
 * Every field is a String or an int, both serializable, so an instance can be serialized whole.
 */
public class VtruckVehicle implements Serializable{

    /**
     * A String id, so ids compare as text: "07" and "7" are different values.
     */
    private String vehicleId;

    private String plateNumber;

    /**
     * currentSmx and currentSmy are Strings. Numeric use needs Double.parseDouble, which throws
     * NullPointerException on null and NumberFormatException on non-numeric text.
     */
    private String currentSmx;

    /**
     * Pairs with currentSmx but is set on its own, so one coordinate can be updated without the
     * other.
     */
    private String currentSmy;

    /**
     * A primitive int that defaults to 0 when unset, so an unset status cannot be told apart from
     * a real 0.
     */
    private int status;

    private String lastAddr;

    /**
     * lastLoginTime is a String, with no format checked.
     */
    private String lastLoginTime;

    private String driverName;

    /**
     * Kept as text, so a leading zero or a leading plus sign is not lost.
     */
    private String driverMobile;

    private String driverPic;

    private String baseCode;

    private String accountId;

    private String fleetCode;

    private String fleetName;

    private String route;

    /**
     * route and orders are single Strings. This class does not parse any list structure inside
     * them.
     */
    private String orders;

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

    public String getCurrentSmx() {
        return currentSmx;
    }

    /**
     * No numeric check happens here, so bad text only fails when it is later parsed.
     */
    public void setCurrentSmx(String currentSmx) {
        this.currentSmx = currentSmx;
    }

    public String getCurrentSmy() {
        return currentSmy;
    }

    public void setCurrentSmy(String currentSmy) {
        this.currentSmy = currentSmy;
    }

    /**
     * Returns 0 for any instance whose status was never set.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int, since no range of status codes is enforced.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getLastAddr() {
        return lastAddr;
    }

    public void setLastAddr(String lastAddr) {
        this.lastAddr = lastAddr;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getDriverPic() {
        return driverPic;
    }

    public void setDriverPic(String driverPic) {
        this.driverPic = driverPic;
    }

    public String getBaseCode() {
        return baseCode;
    }

    public void setBaseCode(String baseCode) {
        this.baseCode = baseCode;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getFleetCode() {
        return fleetCode;
    }

    public void setFleetCode(String fleetCode) {
        this.fleetCode = fleetCode;
    }

    public String getFleetName() {
        return fleetName;
    }

    public void setFleetName(String fleetName) {
        this.fleetName = fleetName;
    }

    public String getRoute() {
        return route;
    }

    /**
     * Null and empty text are both stored as given.
     */
    public void setRoute(String route) {
        this.route = route;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }
}
