/*
 * Labels chart axis positions 0 to 11 with the twelve month names, for use as an MPAndroidChart
 * axis formatter.
 */
package com.galdarix.rrs.yici.common;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class MonthAxisValueFormatter implements IAxisValueFormatter
{

    protected String[] mMonths = new String[] {
            "1月", "2月", "3月", "4月", "5月", "6月", "7月",
            "8月", "9月", "10月", "11月", "12月"
    };

    private BarLineChartBase<?> chart;

    public MonthAxisValueFormatter(BarChart barChart) {
        this.chart = barChart;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        String month = "";
        // The cast truncates toward zero, so 2.7 gives case 2 and "3月", and -0.5 gives case 0 and
        // "1月"; any value that truncates outside 0 to 11, such as 12.0, returns the empty string.
        switch ((int) value){
            case 0:
                month = "1月";
                break;
            case 1:
                month = "2月";
                break;
            case 2:
                month = "3月";
                break;
            case 3:
                month = "4月";
                break;
            case 4:
                month = "5月";
                break;
            case 5:
                month = "6月";
                break;
            case 6:
                month = "7月";
                break;
            case 7:
                month = "8月";
                break;
            case 8:
                month = "9月";
                break;
            case 9:
                month = "10月";
                break;
            case 10:
                month = "11月";
                break;
            case 11:
                month = "12月";
                break;
        }
        return month;
    }

}
