/*
 * Stand-in for XPopup's CenterListPopupView: a dialog with a title and one row per string; tapping a row calls
 * onSelect(position, text) and closes the dialog, because no registry serves XPopup.
 */
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Shows the list as an android.app.Dialog in this stub, unlike XPopup, where CenterListPopupView
 * is a popup view built on BasePopupView, which extends FrameLayout.
 */
public class CenterListPopupView extends Dialog {

	public CenterListPopupView(Context context, CharSequence title, final String[] data, final OnSelectListener selectListener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float dp = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * dp);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(0, pad / 2, 0, pad / 2);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * dp);
		root.setBackground(bg);

		if (!TextUtils.isEmpty(title)) {
			TextView tvTitle = new TextView(context);
			tvTitle.setText(title);
			tvTitle.setTextSize(18);
			tvTitle.setTextColor(Color.BLACK);
			tvTitle.setGravity(Gravity.CENTER);
			tvTitle.setPadding(pad, pad / 2, pad, pad / 2);
			root.addView(tvTitle);
		}
		for (int i = 0; i < data.length; i++) {
			final int position = i;
			TextView row = new TextView(context);
			row.setText(data[i]);
			row.setTextSize(16);
			row.setTextColor(Color.DKGRAY);
			row.setGravity(Gravity.CENTER);
			row.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectListener != null) {
						selectListener.onSelect(position, data[position]);
					}
					dismiss();
				}
			});
			root.addView(row);
		}
		setContentView(root);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
