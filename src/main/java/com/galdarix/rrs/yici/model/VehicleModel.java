/*
 * Holds one vehicle entry with its driver details, position, capacity and online state, as private
 * fields behind getters and setters with no logic. The explicit serialVersionUID keeps the
 * identifier of its serialized form fixed across compatible changes.
 */
package com.galdarix.rrs.yici.model;

import java.io.Serializable;

public class VehicleModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 车牌号
	 */
	private String carno;
	
	/**
	 * 车辆关联ID
	 */
	private String carrierVehicleRelationId;
	
	/**
	 * 司机联系方式
	 */
	private String driverLink;
	
	/**
	 * 司机姓名
	 */
	private String driverName;
	
	/**
	 * img路径
	 */
	private String imgPath;
	
	/**
	 * 是否在线
	 */
	private int isOnline;
	
	/**
	 * 纬度
	 */
	private Double lat;
	
	/**
	 * 经度
	 */
	private Double lng;
	
	/**
	 * 车辆承载体积
	 */
	private String normCapacity;
	
	/**
	 * vehicle ID
	 */
	private String vehicleId;
	
	/**
	 * 车类型
	 */
	private String vehicleModelCode;

	public String getCarno() {
		return carno;
	}

	public String getCarrierVehicleRelationId() {
		return carrierVehicleRelationId;
	}

	public String getDriverLink() {
		return driverLink;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getImgPath() {
		return imgPath;
	}

	/**
	 * An int, so an unset value reads 0; the class gives no meaning to particular numbers, and
	 * setIsOnline accepts any int.
	 */
	public int getIsOnline() {
		return isOnline;
	}

	/**
	 * lat and lng are separate nullable Doubles, so one can be set without the other; callers need
	 * both non-null before plotting.
	 */
	public Double getLat() {
		return lat;
	}

	public Double getLng() {
		return lng;
	}

	/**
	 * Capacity is kept as a String, so numeric use needs parsing: Double.parseDouble("12.5") gives
	 * 12.5, non-numeric text throws NumberFormatException, and null throws NullPointerException.
	 */
	public String getNormCapacity() {
		return normCapacity;
	}

	/**
	 * A String id, compared by equals rather than ==, and null when unset.
	 */
	public String getVehicleId() {
		return vehicleId;
	}

	public String getVehicleModelCode() {
		return vehicleModelCode;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public void setCarrierVehicleRelationId(String carrierVehicleRelationId) {
		this.carrierVehicleRelationId = carrierVehicleRelationId;
	}

	public void setDriverLink(String driverLink) {
		this.driverLink = driverLink;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public void setNormCapacity(String normCapacity) {
		this.normCapacity = normCapacity;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setVehicleModelCode(String vehicleModelCode) {
		this.vehicleModelCode = vehicleModelCode;
	}
	
	
}
