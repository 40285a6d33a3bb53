/*
 * Groups a car number and driver details with a list of TruckBillFile records.
 */
package com.galdarix.rrs.yici.model;

import com.galdarix.rrs.yici.bean.TruckBillFile;

import java.util.ArrayList;
import java.util.List;

public class TruckBillFileModel {

	private String carno;

	private String driverName;

	private String driverLink;

	/**
	 * Starts as an empty ArrayList, so getList returns null only after setList(null); getList
	 * hands out the live list and setList stores the given list without copying, so later changes
	 * by the caller show up in the model.
	 */
	private List<TruckBillFile> list = new ArrayList<TruckBillFile>();

	public String getCarno() {
		return carno;
	}

	public String getDriverLink() {
		return driverLink;
	}

	public String getDriverName() {
		return driverName;
	}

	public List<TruckBillFile> getList() {
		return list;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public void setDriverLink(String driverLink) {
		this.driverLink = driverLink;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setList(List<TruckBillFile> list) {
		this.list = list;
	}

}
