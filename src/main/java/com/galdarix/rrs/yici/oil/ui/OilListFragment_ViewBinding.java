/*
 * Fills OilListFragment's refresh layout, list and empty-state text from the inflated view by id,
 * checking each view's type, and clears them again when unbound.
 */
package com.galdarix.rrs.yici.oil.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.rrs.yici.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OilListFragment_ViewBinding implements Unbinder {
	private OilListFragment target;

	@UiThread
	public OilListFragment_ViewBinding(OilListFragment target, View source) {
		this.target = target;

		target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
		target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
		target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OilListFragment target = this.target;
		// A second unbind finds target already null and throws, so the fields are released only
		// once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.layoutRefresh = null;
		target.rvList = null;
		target.tvEmpty = null;
	}
}
