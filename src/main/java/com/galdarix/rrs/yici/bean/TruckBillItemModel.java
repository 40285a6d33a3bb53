/*
 * Extends TruckBillItem with a station latitude and longitude and a vehicle quantity, adding only
 * plain accessors. It inherits Serializable and declares its own serialVersionUID, which governs
 * compatibility of serialized instances of this subclass.
 */
package com.galdarix.rrs.yici.bean;

public class TruckBillItemModel extends TruckBillItem {
	private static final long serialVersionUID = 3L;

	private Double truckStationLatitude;

	private Double truckStationLongitude;

	//车辆要货数量
	private Integer carNum;

	public Double getTruckStationLongitude() {
		return truckStationLongitude;
	}

	public void setTruckStationLongitude(Double truckStationLongitude) {
		this.truckStationLongitude = truckStationLongitude;
	}

	public Double getTruckStationLatitude() {
		return truckStationLatitude;
	}

	public void setTruckStationLatitude(Double truckStationLatitude) {
		this.truckStationLatitude = truckStationLatitude;
	}

	public Integer getCarNum() {
		return carNum;
	}

	public void setCarNum(Integer carNum) {
		this.carNum = carNum;
	}
}
