/*
 * Carries one row of aggregated figures: a count, a volume and a String month, with no calculation
 * of its own.
 */
package com.galdarix.rrs.yici.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and adding or
 * removing a member changes it.
 */
public class TruckBillStatistics implements Serializable {
	private Integer hbdhCount;

	private Double volum;

	private String month;

	public Integer getHbdhCount() {
		return hbdhCount;
	}

	public void setHbdhCount(Integer hbdhCount) {
		this.hbdhCount = hbdhCount;
	}

	public Double getVolum() {
		return volum;
	}

	public void setVolum(Double volum) {
		this.volum = volum;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
