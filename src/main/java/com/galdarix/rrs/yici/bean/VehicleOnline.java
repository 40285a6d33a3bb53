/*
 * Holds a vehicle's online record as a serializable bean with plain accessors. It carries
 * identity, base and account codes, driver details, last login, latest position with address, and
 * a status String. No serialVersionUID is declared, so the JVM computes one from the class shape,
 * and adding or removing members changes it.
 */
package com.galdarix.rrs.yici.bean;

import java.io.Serializable;

public class VehicleOnline implements Serializable{
	/**
	 * 车辆id
	 */
	private String vehicleId;
	/**
	 * 基地代码
	 */
	private String baseCode;
	/**
	 * 运输提供商accountid
	 */
	private String accountId;
	/**
	 * 车牌号
	 */
	private String plateNumber;
	/**
	 * 司机姓名
	 */
	private String driverName;
	/**
	 * 司机电话
	 */
	private String driverMobile;
	/**
	 * 最后登录时间戳
	 */
	private String lastLoginTime;
	/**
	 * 最新位置经度
	 */
	private Double currentSmx;
	/**
	 * 最新位置纬度
	 */
	private Double currentSmy;
	/**
	 * 位置信息
	 */
	private String lastAddr;
	/**
	 * 状态
	 */
	private String status;
	
	public String getVehicleId() {
		return vehicleId;
	}
	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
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
	public String getPlateNumber() {
		return plateNumber;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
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
	/**
	 * lastLoginTime is kept as a String, so this class neither parses it nor orders it
	 * numerically.
	 */
	public String getLastLoginTime() {
		return lastLoginTime;
	}
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	/**
	 * currentSmx and currentSmy are boxed and stay null until set. When copying into VehicleModel,
	 * currentSmx goes to lng and currentSmy to lat, because swapping them moves the point.
	 */
	public Double getCurrentSmx() {
		return currentSmx;
	}
	public void setCurrentSmx(Double currentSmx) {
		this.currentSmx = currentSmx;
	}
	public Double getCurrentSmy() {
		return currentSmy;
	}
	public void setCurrentSmy(Double currentSmy) {
		this.currentSmy = currentSmy;
	}
	public String getLastAddr() {
		return lastAddr;
	}
	public void setLastAddr(String lastAddr) {
		this.lastAddr = lastAddr;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
