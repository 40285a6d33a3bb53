/*
 * Holds one GPS track point as plain strings: time, speed, mileage, coordinates, heading, status
 * flags, signal and address. Each field is read and written through a getter and setter pair that
 * does no parsing or checking.
 */
package com.galdarix.rrs.yici.bean;

public class GPSTrack {
    // GPS时间
    private String gpsDataTime;
    // 速度 km/h
    private String velocity;
    // 当前里程
    private String mileage;
    // 高程
    private String elevation;
    // 纬度
    private String gpsLat;
    // 经度
    private String gpsLng;
    // 方向
    private String direction;
    // GPS状态
    private String status;
    // 停留状态
    private String stopFlag;
    // 报警
    private String alarm;
    // 标志
    private String flag;
    // GPS信号
    private String commSignal;
    // 地址
    private String locationdesc;
    // 无定位
    private String noPosition;

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public String getCommSignal() {
        return commSignal;
    }

    public void setCommSignal(String commSignal) {
        this.commSignal = commSignal;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getElevation() {
        return elevation;
    }

    public void setElevation(String elevation) {
        this.elevation = elevation;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * The time is kept exactly as it was set. No format is enforced, so any comparison or sorting
     * must parse it first.
     */
    public String getGpsDataTime() {
        return gpsDataTime;
    }

    public void setGpsDataTime(String gpsDataTime) {
        this.gpsDataTime = gpsDataTime;
    }

    /**
     * Latitude and longitude are text, not numbers. Convert both before distance or map work, and
     * expect null when the setter was never called.
     */
    public String getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(String gpsLat) {
        this.gpsLat = gpsLat;
    }

    public String getGpsLng() {
        return gpsLng;
    }

    public void setGpsLng(String gpsLng) {
        this.gpsLng = gpsLng;
    }

    public String getLocationdesc() {
        return locationdesc;
    }

    public void setLocationdesc(String locationdesc) {
        this.locationdesc = locationdesc;
    }

    /**
     * Mileage is text too, so adding two readings with + concatenates them rather than summing.
     */
    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getNoPosition() {
        return noPosition;
    }

    public void setNoPosition(String noPosition) {
        this.noPosition = noPosition;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStopFlag() {
        return stopFlag;
    }

    public void setStopFlag(String stopFlag) {
        this.stopFlag = stopFlag;
    }

    /**
     * Speed is a string. Parse it to a number before comparing it against any limit, and handle
     * empty or null text.
     */
    public String getVelocity() {
        return velocity;
    }

    public void setVelocity(String velocity) {
        this.velocity = velocity;
    }
}
