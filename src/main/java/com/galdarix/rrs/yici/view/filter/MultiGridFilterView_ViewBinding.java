/*
 * Binds a MultiGridFilterView to its inflated layout. The constructor finds the filter
 * RecyclerView and the OK and reset buttons inside source and stores the list in rvFilter. It
 * sends clicks on both buttons to the view's clickDone, passing the clicked view. unbind undoes
 * all of this exactly once.
 */
package com.galdarix.rrs.yici.view.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.rrs.yici.R;

public class MultiGridFilterView_ViewBinding implements Unbinder {
	private MultiGridFilterView target;
	private View view2131230840;
	private View view2131230844;

	@UiThread
	public MultiGridFilterView_ViewBinding(MultiGridFilterView target) {
		// With one argument the view is also the root searched, so every id must lie in the view's
		// own hierarchy.
		this(target, target);
	}

	@UiThread
	public MultiGridFilterView_ViewBinding(final MultiGridFilterView target, View source) {
		this.target = target;

		View view;
		target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'rvFilter'", RecyclerView.class);
		// The required lookup fails with an error naming the method if the id is absent. The
		// button is kept so unbind can detach its listener.
		view = Utils.findRequiredView(source, R.id.btn_ok, "method 'clickDone'");
		view2131230840 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickDone(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_reset, "method 'clickDone'");
		view2131230844 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickDone(p0);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		MultiGridFilterView target = this.target;
		// target is nulled on the first call, so a second unbind throws here before any field is
		// touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvFilter = null;

		view2131230840.setOnClickListener(null);
		view2131230840 = null;
		view2131230844.setOnClickListener(null);
		view2131230844 = null;
	}
}
