/*
 * Holds one file record tied to a truck bill: its ids, the name, path and save name of the file,
 * audit strings, an error reason and a deleted flag. Each field starts null and is reached only
 * through a getter and setter pair that stores or returns the value as given, with no checks or
 * conversion.
 */
package com.galdarix.rrs.yici.bean;

public class TruckBillFile {
	
	/**
	 * Both ids are boxed Long, so they stay null until set, and unboxing a null one into a long
	 * throws NullPointerException.
	 */
	private Long truckBillFileId;
	
	private Long truckBillId;
	
	private String orderFlag;
	
	private String fileName;
	
	private String filePath;
	
	private String lastUpdBy;
	
	/**
	 * lastUpdDt and createdDt are plain Strings, so their format is whatever the caller stores,
	 * and nothing here parses or orders them.
	 */
	private String lastUpdDt;
	
	private String createdBy;
	
	private String createdDt;
	
	private String errorReason;
	
	/**
	 * deletedFlag is a String, not a boolean, and the bean places no limit on its values.
	 */
	private String deletedFlag;
	
	private String add1;
	
	private String hbdh;
	
	private String saveFileName;

	public String getAdd1() {
		return add1;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getCreatedDt() {
		return createdDt;
	}

	public String getDeletedFlag() {
		return deletedFlag;
	}

	public String getErrorReason() {
		return errorReason;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getHbdh() {
		return hbdh;
	}

	public String getLastUpdBy() {
		return lastUpdBy;
	}

	public String getLastUpdDt() {
		return lastUpdDt;
	}

	public String getOrderFlag() {
		return orderFlag;
	}

	public String getSaveFileName() {
		return saveFileName;
	}

	public Long getTruckBillFileId() {
		return truckBillFileId;
	}

	public Long getTruckBillId() {
		return truckBillId;
	}

	public void setAdd1(String add1) {
		this.add1 = add1;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}

	public void setDeletedFlag(String deletedFlag) {
		this.deletedFlag = deletedFlag;
	}

	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setHbdh(String hbdh) {
		this.hbdh = hbdh;
	}

	public void setLastUpdBy(String lastUpdBy) {
		this.lastUpdBy = lastUpdBy;
	}

	public void setLastUpdDt(String lastUpdDt) {
		this.lastUpdDt = lastUpdDt;
	}

	public void setOrderFlag(String orderFlag) {
		this.orderFlag = orderFlag;
	}

	public void setSaveFileName(String saveFileName) {
		this.saveFileName = saveFileName;
	}

	public void setTruckBillFileId(Long truckBillFileId) {
		this.truckBillFileId = truckBillFileId;
	}

	public void setTruckBillId(Long truckBillId) {
		this.truckBillId = truckBillId;
	}

}
