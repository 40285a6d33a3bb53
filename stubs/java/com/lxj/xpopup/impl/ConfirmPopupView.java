/*
 * Stand-in for XPopup's ConfirmPopupView: a dialog with a title, a message, a cancel and a confirm button, because
 * no registry serves XPopup.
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

import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Shows the confirm box as an android.app.Dialog in this stub, unlike XPopup, where
 * ConfirmPopupView is a popup view built on BasePopupView, which extends FrameLayout.
 */
public class ConfirmPopupView extends Dialog {

	// XPopup's OnCancelListener is written out in full: Dialog's own OnCancelListener would hide an import.
	public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
			CharSequence confirmText, final OnConfirmListener confirmListener, final com.lxj.xpopup.interfaces.OnCancelListener cancelListener,
			boolean hideCancel) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float dp = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * dp);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad / 2);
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
			root.addView(tvTitle);
		}
		TextView tvContent = new TextView(context);
		tvContent.setText(content);
		tvContent.setTextSize(15);
		tvContent.setTextColor(Color.DKGRAY);
		tvContent.setGravity(Gravity.CENTER);
		tvContent.setPadding(0, pad, 0, pad);
		root.addView(tvContent);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.END);
		TextView tvCancel = button(context, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, Color.GRAY, pad);
		TextView tvConfirm = button(context, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, Color.rgb(18, 113, 232), pad);
		if (hideCancel) {
			tvCancel.setVisibility(View.GONE);
		}
		buttons.addView(tvCancel);
		buttons.addView(tvConfirm);
		root.addView(buttons);

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
				dismiss();
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
				dismiss();
			}
		});
		setContentView(root);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private static TextView button(Context context, CharSequence text, int color, int pad) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setTextColor(color);
		tv.setPadding(pad, pad / 2, pad, pad / 2);
		return tv;
	}
}
