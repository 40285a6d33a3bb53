/*
 * Stand-in for MPAndroidChart 3.0.x's Legend: where the legend goes and its sizes in dp; BarChart draws one square
 * per colour of each data set followed by the set's label, because no registry serves MPAndroidChart.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendVerticalAlignment {
		TOP, BOTTOM
	}

	public enum LegendHorizontalAlignment {
		LEFT, RIGHT
	}

	public enum LegendOrientation {
		HORIZONTAL, VERTICAL
	}

	public enum LegendForm {
		SQUARE
	}

	private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
	private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
	private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
	private LegendForm form = LegendForm.SQUARE;
	private boolean drawInside;
	private float formSize = 8f;
	private float xEntrySpace = 6f;
	private float yEntrySpace = 0f;

	public Legend() {
		yOffset = 3f;
	}

	public void setVerticalAlignment(LegendVerticalAlignment alignment) {
		verticalAlignment = alignment;
	}

	public LegendVerticalAlignment getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
		horizontalAlignment = alignment;
	}

	public LegendHorizontalAlignment getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setOrientation(LegendOrientation orientation) {
		this.orientation = orientation;
	}

	public LegendOrientation getOrientation() {
		return orientation;
	}

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setDrawInside(boolean drawInside) {
		this.drawInside = drawInside;
	}

	public boolean isDrawInsideEnabled() {
		return drawInside;
	}

	public void setFormSize(float size) {
		formSize = size;
	}

	public float getFormSize() {
		return formSize;
	}

	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public float getXEntrySpace() {
		return xEntrySpace;
	}

	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}

	public float getYEntrySpace() {
		return yEntrySpace;
	}
}
