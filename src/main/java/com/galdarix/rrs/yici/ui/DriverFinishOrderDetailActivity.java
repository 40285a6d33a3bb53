/*
 * Adds a receiver for the "UPDATE_EVALUATION" broadcast to the shared detail screen. It marks the
 * loaded bill evaluated with flag "1" and the sent remark, then redraws the evaluation text, which
 * also hides the evaluate button.
 */
package com.galdarix.rrs.yici.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.galdarix.rrs.yici.R;

/**
 * Driver, finished general bill: view it and its photos, and evaluate it once (EvaluationDialog,
 * whose broadcast shows the evaluation at once).
 */
public class DriverFinishOrderDetailActivity extends GeneralOrderDetailActivity {

	private final BroadcastReceiver evaluationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An evaluation that arrives before the bill has loaded is ignored, because
			// showEvaluation would read a null bill.
			if (mTruckBillModel != null) {
				mTruckBillModel.setTruckEvaluationFlag("1");
				mTruckBillModel.setTruckEvaluationRemark(intent.getStringExtra("truckEvaluationRemark"));
				showEvaluation();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered once here and unregistered in onDestroy, so each register has exactly one
		// matching unregister.
		registerReceiver(evaluationReceiver, new IntentFilter("UPDATE_EVALUATION"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(evaluationReceiver);
	}

	@Override
	protected int titleRes() {
		return R.string.order_detail_finished;
	}

	@Override
	protected int[] shownViews() {
		return new int[] {R.id.order_detail_photo_btn, R.id.order_detail_evaluate_btn, R.id.order_detail_evaluation_tv};
	}
}
