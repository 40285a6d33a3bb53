/*
 * Bundles summary counts, totals, month totals and a list of TruckBillStatistics rows into one
 * result object. Callers set every value independently, and nothing here sums the list into the
 * totals or checks that they agree.
 */
package com.galdarix.rrs.yici.bean;

import java.util.List;

/**
 * Unlike TruckBillStatistics, this class does not implement Serializable, so Java serialization of
 * an instance throws NotSerializableException.
 */
public class TruckBillStatisticsModel {
	/**
	 * All numbers are boxed, so an unset count or volume is null rather than 0 and must be
	 * null-checked before arithmetic.
	 */
	private Integer hbdhCount;
	private Double volum;
	private Integer monthHbdhCount;
	private Double monthVolum;
	private Integer assignedCount;
	private Integer loadCount;
	private Integer deliverCount;
	private Integer arrivalCount;
	private Integer emptyCount;
	/**
	 * The getter returns the stored list itself, so callers that modify it change this model's
	 * contents.
	 */
	private List<TruckBillStatistics> statistics;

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

	public Integer getMonthHbdhCount() {
		return monthHbdhCount;
	}

	public void setMonthHbdhCount(Integer monthHbdhCount) {
		this.monthHbdhCount = monthHbdhCount;
	}

	public Double getMonthVolum() {
		return monthVolum;
	}

	public void setMonthVolum(Double monthVolum) {
		this.monthVolum = monthVolum;
	}

	public List<TruckBillStatistics> getStatistics() {
		return statistics;
	}

	public void setStatistics(List<TruckBillStatistics> statistics) {
		this.statistics = statistics;
	}

	public Integer getAssignedCount() {
		return assignedCount;
	}

	public void setAssignedCount(Integer assignedCount) {
		this.assignedCount = assignedCount;
	}

	public Integer getLoadCount() {
		return loadCount;
	}

	public void setLoadCount(Integer loadCount) {
		this.loadCount = loadCount;
	}

	public Integer getDeliverCount() {
		return deliverCount;
	}

	public void setDeliverCount(Integer deliverCount) {
		this.deliverCount = deliverCount;
	}

	public Integer getArrivalCount() {
		return arrivalCount;
	}

	public void setArrivalCount(Integer arrivalCount) {
		this.arrivalCount = arrivalCount;
	}

	public Integer getEmptyCount() {
		return emptyCount;
	}

	public void setEmptyCount(Integer emptyCount) {
		this.emptyCount = emptyCount;
	}
}
