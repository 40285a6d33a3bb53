/*
 * Extends TruckBillItem with a station latitude and longitude as boxed Doubles and a car count as
 * a boxed Integer, all null until set.
 */
package com.galdarix.rrs.yici.model;

public class TruckBillItemModel extends TruckBillItem{

	/**
	 * 3L covers only the fields added here; TruckBillItem keeps its own 4L for the inherited part.
	 */
	private static final long serialVersionUID = 3L;
	
	private Double truckStationLatitude;

	private Double truckStationLongitude;
	
	private Integer carNum;

	public Integer getCarNum() {
		return carNum;
	}

	public void setCarNum(Integer carNum) {
		this.carNum = carNum;
	}

	public Double getTruckStationLatitude() {
		return truckStationLatitude;
	}

	public Double getTruckStationLongitude() {
		return truckStationLongitude;
	}

	public void setTruckStationLatitude(Double truckStationLatitude) {
		this.truckStationLatitude = truckStationLatitude;
	}

	public void setTruckStationLongitude(Double truckStationLongitude) {
		this.truckStationLongitude = truckStationLongitude;
	}
}
