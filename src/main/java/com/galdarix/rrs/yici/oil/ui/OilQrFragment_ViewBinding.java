/*
 * Fills OilQrFragment's five view fields from the inflated layout and sends taps on the back arrow
 * to back(). unbind nulls those fields and removes the click listener, so the fragment and the old
 * view stop referring to each other.
 */
package com.galdarix.rrs.yici.oil.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.rrs.yici.R;

public class OilQrFragment_ViewBinding implements Unbinder {
	private OilQrFragment target;

	/**
	 * Kept only so unbind can remove the listener set on it.
	 */
	private View viewBack;

	@UiThread
	public OilQrFragment_ViewBinding(final OilQrFragment target, View source) {
		this.target = target;

		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
		target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
		target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
		target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
		viewBack = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
		// The debouncing listener drops quick repeat taps, so back(), which pops the fragment,
		// runs once per burst.
		viewBack.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.back();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		OilQrFragment target = this.target;
		// A second unbind throws, because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
		target.tvMoney = null;
		target.tvCode = null;
		target.ivQr = null;
		target.tvState = null;

		viewBack.setOnClickListener(null);
		viewBack = null;
	}
}
