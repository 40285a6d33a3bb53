/*
 * Binds the title, tab and pager views of OilListActivity by id and routes back-view clicks to
 * back(), and unbind reverses both.
 */
package com.galdarix.rrs.yici.oil.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.rrs.yici.R;

public class OilListActivity_ViewBinding implements Unbinder {
    private OilListActivity target;

    private View view7f0801ef;

    @UiThread
    public OilListActivity_ViewBinding(OilListActivity target) {
        // The activity form looks views up under the window's decor view, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OilListActivity_ViewBinding(final OilListActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.layoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layoutTab'", TabLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        // The back view is stored so unbind can remove its listener; the debouncing listener drops
        // a click that follows too closely on another.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        view7f0801ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OilListActivity target = this.target;
        // Calling unbind twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.layoutTab = null;
        target.vp = null;

        view7f0801ef.setOnClickListener(null);
        view7f0801ef = null;
    }
}
