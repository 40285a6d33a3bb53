/*
 * Plain holder for the detail of one fuel order, the same order a list row names by orderid.
 * Unlike OilListInfo, the quantity and both per-litre prices are doubles while amount stays text,
 * so the two beans need different handling for the same values.
 */
package com.galdarix.rrs.yici.oil.bean;

/**
 * One fuel order's detail from queryDetail: litres and the guide and discount price per litre.
 */
public class OilRecordInfo {

	private String submerName;
	private String merName;
	private String orderid;
	/**
	 * intime and paytime are both kept as text, exactly as received.
	 */
	private String intime;
	private String paytime;
	private String productName;
	/**
	 * Primitive doubles read as 0.0 when left unset, so a missing quantity or price shows up as 0
	 * rather than as null.
	 */
	private double productNum;
	private double guidePrice;
	private double discountPrice;
	/**
	 * Text, so the amount is kept exactly as sent and is not recomputed from productNum and the
	 * prices.
	 */
	private String amount;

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

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getIntime() {
		return intime;
	}

	public void setIntime(String intime) {
		this.intime = intime;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getProductNum() {
		return productNum;
	}

	public void setProductNum(double productNum) {
		this.productNum = productNum;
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

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
