/*
 * Stand-in for MPAndroidChart 3.0.x's Description: the chart's description, of which the app only switches off
 * (this stand-in draws none), because no registry serves MPAndroidChart.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
