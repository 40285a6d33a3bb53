package com.galdarix.rrs.yici.bean;

/**
 * One GPS point as the GPS platform takes it in "gpsData"; Gson writes the one-letter field
 * names as they are.
 */
public class CTGpsModel {
	/** GPS time, yyyy-MM-dd HH:mm:ss */
	private String b;
	/** longitude */
	private String c;
	/** latitude */
	private String d;
	/** bearing */
	private String e;
	/** speed */
	private String f;
	/** "9" when the fix is inaccurate, else "0" */
	private String g;
	/** send time, yyyy-MM-dd HH:mm:ss */
	private String h;
	/** location provider */
	private String j;

	public void setB(String b) {
		this.b = b;
	}

	public void setC(String c) {
		this.c = c;
	}

	public void setD(String d) {
		this.d = d;
	}

	public void setE(String e) {
		this.e = e;
	}

	public void setF(String f) {
		this.f = f;
	}

	public void setG(String g) {
		this.g = g;
	}

	public void setH(String h) {
		this.h = h;
	}

	public void setJ(String j) {
		this.j = j;
	}
}
