package com.galdarix.rrs.yici.bean;

/**
 * The app's version file: the newest version and where to download it.
 */
public class VersionInfo {
	/** version name; also used in the apk file name */
	private String versionName;
	/** what is new */
	private String versionDesc;
	/** download size, as text */
	private String versionSize;
	/** 1 = the update is forced */
	private int enforce;
	/** apk URL */
	private String downloadUrl;

	public String getVersionName() {
		return versionName;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public String getVersionSize() {
		return versionSize;
	}

	public int getEnforce() {
		return enforce;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
