/*
 * Draws the popup text for a highlighted point on an MPAndroidChart chart, choosing the wording
 * from the entry's attached data and a mode flag given at construction. The chart calls
 * refreshContent for each highlight and then getOffset to place the popup.
 */
package com.galdarix.rrs.yici.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.KPIModel;

import java.util.List;

public class MyKPIMarkerView extends MarkerView {

    private List<KPIModel> kpiData;
    private TextView tvContent;
    /**
     * Selects the text layout: 1 lists total, qualified and unqualified trips, and 2 lists total,
     * bound and unbound trips. Any other value leaves a KPIModel point's previous text in place.
     */
    private int flag;

    public MyKPIMarkerView(Context context, int layoutResource, List<KPIModel> kpiData, int flag) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
        this.kpiData = kpiData;
        this.flag = flag;
    }

    /**
     * 每次展示/刷新MarkView时候,都会调用这个方法
     * @param e entry 显示的点的实体
     * @param highlight  高亮点
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e.getData() instanceof KPIModel) {
            KPIModel kpiModel = (KPIModel) e.getData();
            if (flag == 1) {
                tvContent.setText("总车次：" + kpiModel.getTOTALTRIP()
                        + "\n达标车次：" + kpiModel.getQUALIFIEDTRIP()
                        + "\n不达标车次：" + kpiModel.getUNQUALIFIEDTRIP());
            } else if (flag == 2) {
                tvContent.setText("总车次：" + kpiModel.getTOTALTRIP()
                        + "\n绑定车次：" + kpiModel.getBINDTRIP()
                        + "\n未绑定车次：" + kpiModel.getUNBINDTRIP());
            }
        } else if (e instanceof CandleEntry) {//这是jar定义的图标类型~

            CandleEntry ce = (CandleEntry) e;
            tvContent.setText(""+Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            tvContent.setText(""+Utils.formatNumber(e.getY(), 0, true));
        }
        // Lets the base class re-measure and lay out the view after the text changes.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centers the popup horizontally over the point and puts its bottom edge on it, so a 200
        // by 80 view gets offset (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
