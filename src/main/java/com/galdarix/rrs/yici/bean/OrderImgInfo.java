package com.galdarix.rrs.yici.bean;

/**
 * One required photo slot of an assignment (fastjson bean). status and path are kept on the
 * client only.
 */
public class OrderImgInfo {
	private String assignCode;
	private String baseCode;
	/** photo type code */
	private String photoCode;
	private String photoName;
	/** how to take the photo */
	private String remark;
	/** example photo, for the preview URL */
	private String exampleAddress;
	/** uploaded photo, for the preview URL; empty when none */
	private String photoAddress;
	private String uploadStation;
	private String longitudeLatitude;
	/** who uploaded it */
	private String lastModifiedByLabel;
	/** when it was uploaded */
	private String gmtModified;
	/** 0 empty, 2 uploading, 3 uploaded, 4 failed */
	private int status;
	/** local file of the photo being uploaded */
	private String path;

	public String getAssignCode() {
		return assignCode;
	}

	public void setAssignCode(String assignCode) {
		this.assignCode = assignCode;
	}

	public String getBaseCode() {
		return baseCode;
	}

	public void setBaseCode(String baseCode) {
		this.baseCode = baseCode;
	}

	public String getPhotoCode() {
		return photoCode;
	}

	public void setPhotoCode(String photoCode) {
		this.photoCode = photoCode;
	}

	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getExampleAddress() {
		return exampleAddress;
	}

	public void setExampleAddress(String exampleAddress) {
		this.exampleAddress = exampleAddress;
	}

	public String getPhotoAddress() {
		return photoAddress;
	}

	public void setPhotoAddress(String photoAddress) {
		this.photoAddress = photoAddress;
	}

	public String getUploadStation() {
		return uploadStation;
	}

	public void setUploadStation(String uploadStation) {
		this.uploadStation = uploadStation;
	}

	public String getLongitudeLatitude() {
		return longitudeLatitude;
	}

	public void setLongitudeLatitude(String longitudeLatitude) {
		this.longitudeLatitude = longitudeLatitude;
	}

	public String getLastModifiedByLabel() {
		return lastModifiedByLabel;
	}

	public void setLastModifiedByLabel(String lastModifiedByLabel) {
		this.lastModifiedByLabel = lastModifiedByLabel;
	}

	public String getGmtModified() {
		return gmtModified;
	}

	public void setGmtModified(String gmtModified) {
		this.gmtModified = gmtModified;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
