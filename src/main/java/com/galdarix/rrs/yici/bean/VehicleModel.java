/*
 * Describes a vehicle in one serializable accessor bean with no logic. It combines identity,
 * driver contact, model code, position, capacity, online state and an image path.
 */
package com.galdarix.rrs.yici.bean;

import java.io.Serializable;

public class VehicleModel implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * vehicleId is a String here but a Long in TruckBillItem, so matching a vehicle to bill items
	 * needs an explicit conversion. Parsing non-numeric text into a Long throws
	 * NumberFormatException.
	 */
	private String vehicleId;
	
	private String carno;
	
	private String driverName;
	
	private String driverLink;
	
	private String carrierVehicleRelationId;
	
	private String vehicleModelCode;
	
	/**
	 * lat and lng are boxed and stay null until set, which keeps an unset position distinct from a
	 * real 0.0 coordinate.
	 */
	private Double lat;
	
	private Double lng;
	
	private String normCapacity;
	
	/**
	 * isOnline is a primitive int, so it is 0 until set and can never be null; the class gives no
	 * meaning to any particular value.
	 */
	private int isOnline;
	
	private String imgPath;

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getCarno() {
		return carno;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverLink() {
		return driverLink;
	}

	public void setDriverLink(String driverLink) {
		this.driverLink = driverLink;
	}

	public String getCarrierVehicleRelationId() {
		return carrierVehicleRelationId;
	}

	public void setCarrierVehicleRelationId(String carrierVehicleRelationId) {
		this.carrierVehicleRelationId = carrierVehicleRelationId;
	}

	public String getVehicleModelCode() {
		return vehicleModelCode;
	}

	public void setVehicleModelCode(String vehicleModelCode) {
		this.vehicleModelCode = vehicleModelCode;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public String getNormCapacity() {
		return normCapacity;
	}

	public void setNormCapacity(String normCapacity) {
		this.normCapacity = normCapacity;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
