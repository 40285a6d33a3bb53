package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TruckBill;

import java.util.List;

/**
 * Rows of the dispatcher's finished bills: the unfinished row (bill, route, truck, amounts, type and
 * badges), with the driver's evaluation in place of the transport state and no online mark.
 */
public class DispatcherFinishedOrdersListAdapter extends DispatcherUnfinishedOrdersListAdapter {

	private List<TruckBill> mTruckBillModels;

	public DispatcherFinishedOrdersListAdapter(Context context, List<TruckBill> mTruckBillModels) {
		super(context, mTruckBillModels);
		this.mTruckBillModels = mTruckBillModels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		row.findViewById(R.id.unfinished_orders_list_state_img).setBackgroundResource(
				"1".equals(mTruckBillModels.get(position).getTruckEvaluationFlag()) ? R.drawable.yipj : R.drawable.daipj);
		row.findViewById(R.id.online_img).setVisibility(View.GONE);
		return row;
	}
}
