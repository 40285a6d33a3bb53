/*
 * Extends TruckBill with a list of its extended items and a list of receiver stations. The getters
 * return the stored list references themselves, so changes made through them alter the model, and
 * each list is null until set.
 */
package com.galdarix.rrs.yici.bean;

import java.util.List;

public class TruckBillModel extends TruckBill {

	private static final long serialVersionUID = 2L;

	private List<TruckBillItemModel> truckBillItems;

	private List<TruckStation> receiverStations;

	public List<TruckBillItemModel> getTruckBillItems() {
		return truckBillItems;
	}

	public void setTruckBillItems(List<TruckBillItemModel> truckBillItems) {
		this.truckBillItems = truckBillItems;
	}

	public List<TruckStation> getReceiverStations() {
		return receiverStations;
	}

	public void setReceiverStations(List<TruckStation> receiverStations) {
		this.receiverStations = receiverStations;
	}
}
