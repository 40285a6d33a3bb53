/*
 * Binds OilInfo items into item_oil rows. Each row shows the station name, source, address,
 * discounted price and struck-through guide price, the saving between the two prices, and the
 * straight-line distance from a reference point. setData parses that point from strings and swaps
 * in a new list. Rows bound before setData is called measure their distance from 0,0. The refuel
 * and map buttons are registered as child click targets for the host to handle.
 */
package com.galdarix.rrs.yici.oil.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.oil.bean.OilInfo;

import java.text.DecimalFormat;
import java.util.List;

public class OilAdapter extends BaseQuickAdapter<OilInfo, BaseViewHolder> {
    double lat, lng;

    public OilAdapter(@Nullable List<OilInfo> data) {
        super(R.layout.item_oil, data);
    }

    public void setData(String latitude,String longitude, List<OilInfo> data) {
        // Double.parseDouble throws NumberFormatException on non-numeric text and
        // NullPointerException on null. In either case the list is not replaced.
        lat=Double.parseDouble(latitude);
        lng=Double.parseDouble(longitude);
        setNewData(data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OilInfo item) {
        // 经 纬 度
        float distance = AMapUtils.calculateLineDistance(new LatLng(lat, lng), new LatLng(item.getLat(), item.getLng()));
        DecimalFormat df2 = new DecimalFormat("0.00");
        // calculateLineDistance returns meters, so 1534.2 divided by 1000 and formatted to two
        // decimals becomes "1.53km".
        String dis = new StringBuilder().append(df2.format(distance / 1000)).append("km").toString();
        holder.setText(R.id.tv_name, item.getSubmerName())
                .setText(R.id.tv_from, item.getMerName())
                .setText(R.id.tv_distance, dis)
                .setText(R.id.tv_address, item.getAddress())
                .setText(R.id.tv_money, mContext.getResources().getString(R.string.money, String.valueOf(item.getDiscountPrice())))
                .addOnClickListener(R.id.btn_refuel)
                .addOnClickListener(R.id.btn_map);
        TextView tvGuide = holder.getView(R.id.tv_money1);
        TextView tvSaving = holder.getView(R.id.tv_money2);
        tvGuide.setText(mContext.getResources().getString(R.string.money, String.valueOf(item.getGuidePrice())));
        // The strike-through flag is set on every bind, so recycled rows keep the guide price
        // crossed out.
        tvGuide.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The saving is the guide price minus the discount price, so it goes negative when the
        // discount price is higher.
        String saving = Utils.formatDouble3(item.getGuidePrice() - item.getDiscountPrice());
        tvSaving.setText("省" + mContext.getResources().getString(R.string.money, saving));
    }
}
