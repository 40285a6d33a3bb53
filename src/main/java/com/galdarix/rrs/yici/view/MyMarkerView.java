/*
 * Fills a chart popup for the highlighted point. Entries carrying a WalletData show total,
 * qualified and unqualified trips plus the qualified rate with a percent sign, candle entries show
 * their high, and any other entry shows its y value. getOffset then places the popup centered
 * above the point.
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
import com.galdarix.rrs.yici.bean.WalletData;

import java.util.List;

public class MyMarkerView extends MarkerView {

    private List<WalletData> walletDataList;
    private TextView tvContent;

    public MyMarkerView (Context context, int layoutResource, List<WalletData> walletDataList) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
        this.walletDataList = walletDataList;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e.getData() instanceof WalletData) {
            WalletData walletData = (WalletData) e.getData();
            tvContent.setText("总车次："+walletData.getTOTALTRIP()
                            +"\n达标车次："+walletData.getQUALIFIEDTRIP()
                            +"\n不达标车次："+walletData.getUNQUALIFIEDTRIP()
                            +"\n达标率："+walletData.getQUALIFIEDRATE()+"%");
        } else if (e instanceof CandleEntry) {//这是jar定义的图标类型~

            CandleEntry ce = (CandleEntry) e;
            // Formatted with zero decimal places and the separator flag set.
            tvContent.setText(""+Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            tvContent.setText(""+Utils.formatNumber(e.getY(), 0, true));
        }
        // Must run after setText so the base class measures the popup at its new size.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
