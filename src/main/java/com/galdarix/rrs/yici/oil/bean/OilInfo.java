/*
 * Plain holder for one fuel station. Fields are filled through the setters and read through the
 * getters, with no logic in between.
 */
package com.galdarix.rrs.yici.oil.bean;

/**
 * A fuel station from subList, with its position and its guide and discount price per litre.
 */
public class OilInfo {

	private String submerName;
	/**
	 * merid and merName carry the same names as ChannelInfo's fields, while submerid and
	 * submerName are the station's own.
	 */
	private String merName;
	private String address;
	private String submerid;
	private String merid;
	/**
	 * Primitive doubles read as 0.0 when left unset, so a position of 0,0 cannot be told apart
	 * from a missing one.
	 */
	private double lat;
	private double lng;
	/**
	 * Both prices are doubles, so a difference such as 7.5 - 7.1 comes out as 0.40000000000000036,
	 * which Utils.formatDouble3 turns into "0.4".
	 */
	private double guidePrice;
	private double discountPrice;

	public String getSubmerName() {
		return submerName;
	}

	public void setSubmerName(String submerName) {
		this.submerName = submerName;
	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSubmerid() {
		return submerid;
	}

	public void setSubmerid(String submerid) {
		this.submerid = submerid;
	}

	public String getMerid() {
		return merid;
	}

	public void setMerid(String merid) {
		this.merid = merid;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getGuidePrice() {
		return guidePrice;
	}

	public void setGuidePrice(double guidePrice) {
		this.guidePrice = guidePrice;
	}

	public double getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}
}
