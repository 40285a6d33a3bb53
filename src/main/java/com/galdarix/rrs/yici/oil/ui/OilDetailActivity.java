/*
 * Shows one fuel order. It reads the order id from the launching intent, fetches the record
 * through OilModel.queryDetail, and fills the bound TextViews, deriving the total and the
 * per-litre discount from the returned prices. initData uses the oilModel created in initView, so
 * initView must run first.
 */
package com.galdarix.rrs.yici.oil.ui;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.rrs.base.BaseUseActivity;
import com.galdarix.rrs.model.ToastCallBack;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.oil.bean.OilRecordInfo;
import com.galdarix.rrs.yici.oil.model.OilModel;

public class OilDetailActivity extends BaseUseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_oil)
    TextView tvOil;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.tv_discounts)
    TextView tvDiscounts;
    @BindView(R.id.tv_real)
    TextView tvReal;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pay)
    TextView tvPay;

    OilModel oilModel;
    String strOrderId;

    @Override
    protected int getLayout() {
        return R.layout.activity_oil_detail;
    }

    @Override
    protected void getIntentExtra() {
        // The intent must carry extras holding "orderid". getExtras() returns null when there are
        // none, and this line then throws.
        strOrderId = getIntent().getExtras().getString("orderid");
    }

    @Override
    protected void initView() {
        // Passing tag makes this screen's tag the request tag the model attaches.
        oilModel = new OilModel(getMActivity(), tag);
        tvTitle.setText("订单详情");
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    protected void initData() {
        oilModel.queryDetail(strOrderId, new ToastCallBack<OilRecordInfo>() {
            @Override
            public void onSuccess(OilRecordInfo response) {
                tvName.setText(response.getSubmerName());
                tvFrom.setText(response.getMerName());
                tvNum.setText(response.getOrderid());
                tvTime.setText(response.getIntime());
                tvPay.setText(response.getPaytime());
                tvOil.setText(response.getProductName());
                tvAmount.setText(response.getProductNum() + "L");
                tvPrice.setText(getMActivity().getResources().getString(R.string.money, String.valueOf(response.getGuidePrice())) + "/L");
                // The total at guide price is litres times unit price, for example 50 × 7.2 = 360,
                // passed through formatDouble3 before display.
                String stringSum = Utils.formatDouble3(response.getProductNum() * response.getGuidePrice());
                tvSum.setText(getMActivity().getResources().getString(R.string.money, stringSum));
                tvChannel.setText(getMActivity().getResources().getString(R.string.money, String.valueOf(response.getDiscountPrice())) + "/L");
                // The per-litre saving is guide price minus channel price. For example, 7.2 − 6.9
                // as doubles is not exactly 0.3, so the value goes through formatDouble3 rather
                // than String.valueOf.
                String stringDisCounts = Utils.formatDouble3(response.getGuidePrice() - response.getDiscountPrice());
                tvDiscounts.setText(getMActivity().getResources().getString(R.string.money, stringDisCounts) + "/L");
                // The same amount fills both the paid-amount field and the header amount.
                tvReal.setText(getMActivity().getResources().getString(R.string.money, response.getAmount()));
                tvMoney.setText(getMActivity().getResources().getString(R.string.money, response.getAmount()));
            }
        });
    }
}
