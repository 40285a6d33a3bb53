package com.galdarix.rrs.yici.common;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter
{

    /**
     * Rounds to a whole number with grouping in the default locale, e.g. 12345.6 gives "12,346"
     * before the suffix.
     */
    private DecimalFormat mFormat = new DecimalFormat("###,###,###,##0");
    private String suffix;

    /**
     * The suffix is appended as given; null would append the text "null".
     */
    public MyAxisValueFormatter(String suffix){
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // "value" represents the position of the label on the axis (x or y)
        return mFormat.format(value)+suffix;
    }

}
