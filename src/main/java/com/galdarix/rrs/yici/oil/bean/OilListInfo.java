/*
 * Plain holder for one row of the fuel order list. Every field is a String, so amounts, quantities
 * and times arrive as text, and any arithmetic or date formatting is left to the caller.
 */
package com.galdarix.rrs.yici.oil.bean;

/**
 * A fuel order row from queryList. orderstate: "0" paid, "1" awaiting payment, "2" cancelled,
 * "3" refunded.
 */
public class OilListInfo {

	/**
	 * OilListFragment passes this as the "orderid" extra when a row opens OilDetailActivity.
	 */
	private String orderid;
	/**
	 * The codes are text, so checks must compare with equals against "0" to "3"; comparing against
	 * an int never matches.
	 */
	private String orderstate;
	private String submerName;
	private String merName;
	private String productName;
	/**
	 * Text here but a double in OilRecordInfo, so the same quantity must be parsed when it comes
	 * from the list and not when it comes from the detail.
	 */
	private String productNum;
	private String amount;
	private String intime;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrderstate() {
		return orderstate;
	}

	public void setOrderstate(String orderstate) {
		this.orderstate = orderstate;
	}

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

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getIntime() {
		return intime;
	}

	public void setIntime(String intime) {
		this.intime = intime;
	}
}
