package com.galdarix.rrs.yici.ui;

import com.galdarix.rrs.yici.R;

/**
 * Dispatcher, unassigned general bill: view it and send a truck.
 */
public class UnassignedOrderDetailActivity extends GeneralOrderDetailActivity {

	@Override
	protected int titleRes() {
		return R.string.order_detail_unassigned;
	}

	@Override
	protected int[] shownViews() {
		return new int[] {R.id.order_detail_send_btn};
	}
}
