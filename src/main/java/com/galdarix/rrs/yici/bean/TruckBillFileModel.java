/*
 * Groups a list of TruckBillFile entries with a vehicle number, a driver name and a driverLink
 * string.
 */
package com.galdarix.rrs.yici.bean;

import java.util.ArrayList;
import java.util.List;

public class TruckBillFileModel {
	/**
	 * Starts as an empty ArrayList, so getList is non-null until setList(null). getList returns
	 * this same list, so a caller's add changes the model.
	 */
	private List<TruckBillFile>list=new ArrayList<TruckBillFile>();
	private String carno;
	private String driverName;
	private String driverLink;

	public List<TruckBillFile> getList() {
		return list;
	}

	public void setList(List<TruckBillFile> list) {
		this.list = list;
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
}
