/*
 * Mutable data holder for one receiving-point visit record: site code and name, booking and
 * clock-in times, sign-in status, completion time, piece count, weight, volume and current queue
 * number. Every value is a String, including times, counts and the sign-in flag, so this class
 * does no parsing and checks no unit or format. Fields start null and each setter overwrites its
 * field with the given value unchanged.
 */
package com.galdarix.rrs.yici.bean;

/**
 * TH模型 
 */
public class THModel {
	/** 收货点编码 */
	private String siteCode;
	/** 收货点名称 */
	private String siteName;
	/** 预约时间 */
	private String bookingTime;
	/** 已打卡时间 */
	private String clockTime;
	/** 是否签到 */
	private String isSignIn;
	/** 完成时间 */
	private String completedTime;
	/** 件数 */
	private String quantity;
	/** 吨数 */
	private String weight;
	/** 体积 */
	private String volume;
	/** 当前排队号 */
	private String currQueueNumber;


	public String getSiteCode() {
		return siteCode;
	}
	public String getSiteName() {
		return siteName;
	}
	public String getBookingTime() {
		return bookingTime;
	}
	public String getClockTime() {
		return clockTime;
	}
	/**
	 * Returns the sign-in flag exactly as set; the class defines no allowed values for it.
	 */
	public String getIsSignIn() {
		return isSignIn;
	}
	public String getCompletedTime() {
		return completedTime;
	}
	public String getQuantity() {
		return quantity;
	}
	public String getWeight() {
		return weight;
	}
	public String getVolume() {
		return volume;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}
	public void setClockTime(String clockTime) {
		this.clockTime = clockTime;
	}
	public void setIsSignIn(String isSignIn) {
		this.isSignIn = isSignIn;
	}
	public void setCompletedTime(String completedTime) {
		this.completedTime = completedTime;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	/**
	 * The queue-number pair sits after the setters but works like the other pairs, a plain read
	 * and write of a String.
	 */
	public String getCurrQueueNumber() {
		return currQueueNumber;
	}
	public void setCurrQueueNumber(String currQueueNumber) {
		this.currQueueNumber = currQueueNumber;
	}
	
	
}
