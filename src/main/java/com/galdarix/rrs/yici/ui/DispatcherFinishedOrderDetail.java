package com.galdarix.rrs.yici.ui;

import com.galdarix.rrs.yici.R;

/**
 * Dispatcher, finished general bill: view it, its photos and the driver's evaluation.
 */
public class DispatcherFinishedOrderDetail extends GeneralOrderDetailActivity {

	@Override
	protected int titleRes() {
		return R.string.order_detail_finished;
	}

	@Override
	protected int[] shownViews() {
		return new int[] {R.id.order_detail_photo_btn, R.id.order_detail_evaluation_tv};
	}
}
