/*
 * Mutable holder for a transfer site: code, name, a pair of double coordinates and an int radius,
 * each with a plain getter and setter. Until they are set, the numeric fields hold 0 and the
 * strings hold null.
 */
package com.galdarix.rrs.yici.bean;

/**
 * 中转库信息
 */
public class TPoint{
	
	private int radius;
	private String sitecode;
	private String sitename;
	private double smx;
	private double smy;
	
	public int getRadius() {
		return radius;
	}
	public String getSitecode() {
		return sitecode;
	}
	public String getSitename() {
		return sitename;
	}
	public double getSmx() {
		return smx;
	}
	public double getSmy() {
		return smy;
	}
	public void setRadius(int radius) {
		this.radius = radius;
	}
	public void setSitecode(String sitecode) {
		this.sitecode = sitecode;
	}
	public void setSitename(String sitename) {
		this.sitename = sitename;
	}
	public void setSmx(double smx) {
		this.smx = smx;
	}
	public void setSmy(double smy) {
		this.smy = smy;
	}
	
	
}
