package com.galdarix.rrs.widget.imgshow;

/**
 * One tile of the photo grid: a local photo, an uploaded one, or the "add" tile.
 */
public class ImageInfo {
	/** an ImgStatus code */
	private int state;
	/** local file */
	private String path;
	/** URL after upload */
	private String url;
	/** local copy with the watermark drawn on; empty when none */
	private String waterPath;
	/** key the upload listener gets back */
	private String flag;
	/** name the server gave the upload */
	private String name;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWaterPath() {
		return waterPath;
	}

	public void setWaterPath(String waterPath) {
		this.waterPath = waterPath;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
