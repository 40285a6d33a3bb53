/*
 * Extends TruckBill with a list of TruckBillItemModel items and a list of TruckStation receivers.
 * Neither list has an initializer, so both getters return null until set, and the setters keep the
 * caller's list without copying.
 */
package com.galdarix.rrs.yici.model;

import com.galdarix.rrs.yici.bean.TruckStation;

import java.util.List;

public class TruckBillModel extends TruckBill {
	private static final long serialVersionUID = 2L;
	private List<TruckBillItemModel> truckBillItems;
	private List<TruckStation> receiverStations;
	public List<TruckStation> getReceiverStations() {
		return receiverStations;
	}
	public void setReceiverStations(List<TruckStation> receiverStations) {
		this.receiverStations = receiverStations;
	}
	public List<TruckBillItemModel> getTruckBillItems() {
		return truckBillItems;
	}
	public void setTruckBillItems(List<TruckBillItemModel> truckBillItems) {
		this.truckBillItems = truckBillItems;
	}

}
