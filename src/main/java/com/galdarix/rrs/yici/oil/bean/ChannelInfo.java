package com.galdarix.rrs.yici.oil.bean;

/**
 * A fuel channel (merchant) from merListQuery: the "渠道" filter.
 */
public class ChannelInfo {

	private String merName;
	private String merid;

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public String getMerid() {
		return merid;
	}

	public void setMerid(String merid) {
		this.merid = merid;
	}
}
