package com.galdarix.rrs.yici.bean;

import java.io.Serializable;

/**
 * Home-page advert from "getHomepagead" (same meta shape as IllegalLocationApp); metaValue is the
 * image URL. Serializable because the list is handed to HomeActivity as an Intent extra.
 */
public class AD implements Serializable {
	private static final long serialVersionUID = 1L;

	private String metaCode;
	private String metaDataId;
	private String metaGroup;
	private String metaLevel;
	private String metaName;
	private String metaValue;

	public String getMetaCode() {
		return metaCode;
	}

	public void setMetaCode(String metaCode) {
		this.metaCode = metaCode;
	}

	public String getMetaDataId() {
		return metaDataId;
	}

	public void setMetaDataId(String metaDataId) {
		this.metaDataId = metaDataId;
	}

	public String getMetaGroup() {
		return metaGroup;
	}

	public void setMetaGroup(String metaGroup) {
		this.metaGroup = metaGroup;
	}

	public String getMetaLevel() {
		return metaLevel;
	}

	public void setMetaLevel(String metaLevel) {
		this.metaLevel = metaLevel;
	}

	public String getMetaName() {
		return metaName;
	}

	public void setMetaName(String metaName) {
		this.metaName = metaName;
	}

	public String getMetaValue() {
		return metaValue;
	}

	public void setMetaValue(String metaValue) {
		this.metaValue = metaValue;
	}
}
