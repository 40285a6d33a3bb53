/*
 * Stand-in for MPAndroidChart 3.0.x's CandleEntry: a candle's point, of which the app reads only the high, because
 * no registry serves MPAndroidChart.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

	private final float high;

	public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
		super(x, (shadowH + shadowL) / 2f);
		high = shadowH;
	}

	public float getHigh() {
		return high;
	}
}
