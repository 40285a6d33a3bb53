package com.galdarix.rrs.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.IToastStyle;

/**
 * The app's toast look: white 14sp text on a dark, rounded, slightly see-through box in the middle of the screen.
 * Sizes are in dp of the given context.
 */
public class ToastStyle implements IToastStyle {

	private final float density;

	public ToastStyle(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public View createView(Context context) {
		TextView view = new TextView(context);
		view.setId(android.R.id.message);
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		view.setGravity(Gravity.CENTER);
		view.setPadding(dp(16), dp(10), dp(16), dp(10));
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xB3000000);
		background.setCornerRadius(dp(8));
		view.setBackground(background);
		return view;
	}

	@Override
	public int getGravity() {
		return Gravity.CENTER;
	}

	@Override
	public int getXOffset() {
		return 0;
	}

	@Override
	public int getYOffset() {
		return 0;
	}

	private int dp(int value) {
		return (int) (value * density + 0.5f);
	}
}
