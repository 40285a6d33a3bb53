/*
 * Plain mutable holder of six String fields that describe one metadata entry, with a getter and a
 * setter for each and no logic of its own. Each field is null until its setter runs, and each
 * setter stores the value it is given, null or empty included.
 */
package com.galdarix.rrs.yici.bean;

/**
 * APP非法定位
 */
public class IllegalLocationApp {
    private String metaCode;
    /**
     * id
     */
    private String metaDataId;
    private String metaGroup;
    /**
     * The level is kept as a String, not a number, so no range check or numeric parsing happens
     * here.
     */
    private String metaLevel;
    private String metaName;
    private String metaValue;
    
    
	public String getMetaCode() {
		return metaCode;
	}
	public String getMetaDataId() {
		return metaDataId;
	}
	public String getMetaGroup() {
		return metaGroup;
	}
	public String getMetaLevel() {
		return metaLevel;
	}
	public String getMetaName() {
		return metaName;
	}
	public String getMetaValue() {
		return metaValue;
	}
	public void setMetaCode(String metaCode) {
		this.metaCode = metaCode;
	}
	public void setMetaDataId(String metaDataId) {
		this.metaDataId = metaDataId;
	}
	public void setMetaGroup(String metaGroup) {
		this.metaGroup = metaGroup;
	}
	public void setMetaLevel(String metaLevel) {
		this.metaLevel = metaLevel;
	}
	public void setMetaName(String metaName) {
		this.metaName = metaName;
	}
	public void setMetaValue(String metaValue) {
		this.metaValue = metaValue;
	}

    

}
