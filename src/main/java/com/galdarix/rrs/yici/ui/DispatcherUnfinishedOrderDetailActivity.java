package com.galdarix.rrs.yici.ui;

import android.os.Bundle;
import android.widget.Button;

import com.galdarix.rrs.yici.R;

/**
 * Dispatcher, general bill under way: view it and its photos, or send another truck.
 */
public class DispatcherUnfinishedOrderDetailActivity extends GeneralOrderDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((Button) findViewById(R.id.order_detail_send_btn)).setText(R.string.order_detail_resend);
	}

	@Override
	protected int titleRes() {
		return R.string.order_detail_unfinished;
	}

	@Override
	protected int[] shownViews() {
		return new int[] {R.id.order_detail_send_btn, R.id.order_detail_photo_btn};
	}
}
