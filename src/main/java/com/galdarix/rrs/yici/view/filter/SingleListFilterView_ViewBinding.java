/*
 * Binds SingleListFilterView's rvFilter field to the rv_filter RecyclerView found in source, and
 * fails if that view is absent. unbind clears the field once; a second call throws because target
 * has already been nulled.
 */
package com.galdarix.rrs.yici.view.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.rrs.yici.R;

public class SingleListFilterView_ViewBinding implements Unbinder {
	private SingleListFilterView target;

	@UiThread
	public SingleListFilterView_ViewBinding(SingleListFilterView target) {
		// The view itself is the root searched for rv_filter.
		this(target, target);
	}

	@UiThread
	public SingleListFilterView_ViewBinding(SingleListFilterView target, View source) {
		this.target = target;

		target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'rvFilter'", RecyclerView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		SingleListFilterView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvFilter = null;
	}
}
