/*
 * Binds the views of OilFragment's layout to its fields by id and sends clicks on the back and
 * search views to its click method, and unbind undoes all of it. initView reads these fields, so
 * binding must come first, and after unbind the fields are null, so late callbacks into the
 * fragment must check them.
 */
package com.galdarix.rrs.yici.oil.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.view.filter.DropDownMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OilFragment_ViewBinding implements Unbinder {
    private OilFragment target;

    /**
     * Both click-target views are kept only so unbind can remove their listeners.
     */
    private View view7f0801ef;
    private View view7f080416;

    @UiThread
    public OilFragment_ViewBinding(final OilFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.mFilterContentView, "field 'layoutRefresh'", SmartRefreshLayout.class);
        target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'layoutFilter'", DropDownMenu.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
        view7f0801ef = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a double
        // tap runs click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Both views share target.click, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'click'");
        view7f080416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OilFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these drops the fragment's hold on the layout views; the null checks on
        // layoutRefresh in queryFailed rely on this.
        target.tvTitle = null;
        target.ivDel = null;
        target.etSearch = null;
        target.tvName = null;
        target.tvPhone = null;
        target.tvCarnum = null;
        target.tvMoney = null;
        target.rvList = null;
        target.layoutRefresh = null;
        target.layoutFilter = null;

        view7f0801ef.setOnClickListener(null);
        view7f0801ef = null;
        view7f080416.setOnClickListener(null);
        view7f080416 = null;
    }
}
