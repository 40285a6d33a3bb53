/*
 * Binds OilListInfo orders into item_oil_list rows, turning the order state code into a status
 * label and color. States "0" paid, "2" cancelled and "3" refunded also show the product, its
 * liters and the amount. State "1" pending payment shows neither. Any other code leaves the label,
 * content and money empty in the default gray.
 */
package com.galdarix.rrs.yici.oil.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.oil.bean.OilListInfo;

import java.util.List;

public class OilListAdapter extends BaseQuickAdapter<OilListInfo, BaseViewHolder> {
    public OilListAdapter(@Nullable List<OilListInfo> data) {
        super(R.layout.item_oil_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OilListInfo item) {
        String state = "";
        String content = "";
        String money = "";
        // This is the default gray used for unknown states. The cancelled branch sets the same
        // color explicitly.
        int color = mContext.getResources().getColor(R.color.cc8c8cc);
        // A switch on a String compares with equals, so a null order state throws
        // NullPointerException.
        switch (item.getOrderstate()) {
            case "0":
                state = "已付款";
                color = mContext.getResources().getColor(R.color.c43c59e);
                // For example, product name P with a product number of 40 gives "P 40L".
                content = item.getProductName() + " " + item.getProductNum() + "L";
                money = mContext.getResources().getString(R.string.money, item.getAmount());
                break;
            case "1":
                state = "待支付";
                color = mContext.getResources().getColor(R.color.cf02d65);
                break;
            case "2":
                state = "已取消";
                color = mContext.getResources().getColor(R.color.cc8c8cc);
                content = item.getProductName() + " " + item.getProductNum() + "L";
                money = mContext.getResources().getString(R.string.money, item.getAmount());
                break;
            case "3":
                state = "已退款";
                color = mContext.getResources().getColor(R.color.c323233);
                content = item.getProductName() + " " + item.getProductNum() + "L";
                money = mContext.getResources().getString(R.string.money, item.getAmount());
                break;
            default:
                break;
        }
        // Every row field is set on each bind, including empty strings, so a recycled row never
        // keeps text from an earlier order.
        helper.setText(R.id.tv_no, "单号：" + item.getOrderid())
                .setText(R.id.tv_state, state)
                .setTextColor(R.id.tv_state, color)
                .setText(R.id.tv_name, item.getSubmerName())
                .setText(R.id.tv_from, item.getMerName())
                .setText(R.id.tv_content, content)
                .setText(R.id.tv_money, money)
                .setText(R.id.tv_time, item.getIntime());
    }
}
