package com.galdarix.rrs.yici.ui;

import com.galdarix.rrs.yici.R;

/**
 * Driver, general bill under way: rate each loading point, upload the photo slots and book the
 * pickup.
 */
public class DriverUnfinishedOrderDetailActivity extends GeneralOrderDetailActivity {

	@Override
	protected int titleRes() {
		return R.string.order_detail_unfinished;
	}

	@Override
	protected int[] shownViews() {
		return new int[] {R.id.order_detail_photo_btn, R.id.order_detail_booking_btn};
	}

	@Override
	protected int itemFlag() {
		return 1;
	}
}
