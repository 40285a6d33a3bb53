/*
 * Stand-in for MPAndroidChart 3.0.x's ComponentBase: the on/off switch, offsets (dp) and text size (dp) shared by
 * axes, legend and description, because no registry serves MPAndroidChart.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

	protected boolean enabled = true;
	protected float xOffset = 5f;
	protected float yOffset = 5f;
	protected float textSize = 10f;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setXOffset(float xOffset) {
		this.xOffset = xOffset;
	}

	public float getXOffset() {
		return xOffset;
	}

	public void setYOffset(float yOffset) {
		this.yOffset = yOffset;
	}

	public float getYOffset() {
		return yOffset;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}
}
