/*
 * Mutable holder for one point of a GPS track: position, time, speed, heading, elevation, mileage,
 * signal, alarm, several status flags and a location description. All fourteen fields are Strings
 * and there is no constructor logic, so values that look numeric, such as velocity or mileage, are
 * not parsed here. Each getter returns the stored value and each setter replaces it unchanged,
 * null included.
 */
package com.galdarix.rrs.yici.model;

/**
 * GPS轨迹
 * 
 */
public class GPSTrack {
    private String alarm;
    private String commSignal;
    private String direction;
    private String elevation;
    /**
     * flag, noPosition, status and stopFlag are four separate String flags; this class defines no
     * values for them and links none to another, so each must be read on its own.
     */
    private String flag;
    private String gpsDataTime;
    /**
     * Coordinates are text; Double.parseDouble throws NumberFormatException on non-numeric text
     * and NullPointerException on null, so callers should check before converting.
     */
    private String gpsLat;
    private String gpsLng;
    private String locationdesc;
    /**
     * mileage and velocity are Strings like the other fields, so comparing them as strings orders
     * by character rather than by value, e.g. "9" sorts after "10".
     */
    private String mileage;
    private String noPosition;
    private String status;
    private String stopFlag;
    private String velocity;
    public String getAlarm() {
        return alarm;
    }
    public String getCommSignal() {
        return commSignal;
    }
    public String getDirection() {
        return direction;
    }
    public String getElevation() {
        return elevation;
    }
    public String getFlag() {
        return flag;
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
    public String getLocationdesc() {
        return locationdesc;
    }
    public String getMileage() {
        return mileage;
    }
    public String getNoPosition() {
        return noPosition;
    }
    public String getStatus() {
        return status;
    }
    public String getStopFlag() {
        return stopFlag;
    }
    public String getVelocity() {
        return velocity;
    }
    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }
    public void setCommSignal(String commSignal) {
        this.commSignal = commSignal;
    }
    public void setDirection(String direction) {
        this.direction = direction;
    }
    public void setElevation(String elevation) {
        this.elevation = elevation;
    }
    public void setFlag(String flag) {
        this.flag = flag;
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
    public void setLocationdesc(String locationdesc) {
        this.locationdesc = locationdesc;
    }
    public void setMileage(String mileage) {
        this.mileage = mileage;
    }
    public void setNoPosition(String noPosition) {
        this.noPosition = noPosition;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setStopFlag(String stopFlag) {
        this.stopFlag = stopFlag;
    }
    public void setVelocity(String velocity) {
        this.velocity = velocity;
    }
    
    
}
