/*
 * Lists the line items of one truck bill, one row each with bezei, lfimg, volume and the add1
 * value passed through Utils.str2Date, and a column header shown only above the first row. An icon
 * per row reflects the item's load evaluation flag, and tapping it opens a dialog whose kind
 * depends on the adapter's flag mode and on whether the item already has an evaluation. The
 * handler is passed into the evaluation dialog, and any message it receives rebinds every row
 * through notifyDataSetChanged.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TruckBillItemModel;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.view.ZHPJDialog;
import com.galdarix.rrs.yici.view.ZHPJShowDialog;

import java.util.List;

public class DriverArrivedListAdapter extends BaseAdapter {

	private Context context;
	private List<TruckBillItemModel> mTruckBillItemModels;
	/**
	 * Mode set by the caller: 0 only lets evaluated items be viewed, 1 also opens the evaluation
	 * dialog for items without one, and any other value makes the tap do nothing.
	 */
	private int flag;
	/**
	 * Not shown in any row; it is only passed on to ZHPJDialog.
	 */
	private Long truckBillId;
	/**
	 * 当评价成功后，发送消息，刷新当前页面
	 * **/
	private Handler handler = new Handler(){
		// The no-argument Handler binds to the Looper of the thread that creates the adapter and
		// throws if that thread has none; overriding dispatchMessage means every message, whatever
		// its what or callback, triggers a refresh after normal dispatch.
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			DriverArrivedListAdapter.this.notifyDataSetChanged();
		}
	};
	
	public DriverArrivedListAdapter(Context context, List<TruckBillItemModel> mTruckBillItemModels,int flag,Long truckBillId) {
		this.context = context;
		this.mTruckBillItemModels = mTruckBillItemModels;
		this.flag = flag;
		this.truckBillId = truckBillId;
	}

	@Override
	public int getCount() {
		return mTruckBillItemModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mTruckBillItemModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.dispatcher_unfinished_order_detail_list_item, null);

			holder.first_tableRow = (LinearLayout) convertView.findViewById(R.id.first_tablerow);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.volume = (TextView) convertView.findViewById(R.id.volume);
			holder.point = (TextView) convertView.findViewById(R.id.point);
			holder.zhpj_img = (ImageView) convertView.findViewById(R.id.zhpj_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The header row is set in both branches because a recycled first row can be rebound at
		// another position and the other way round.
		if (position != 0) {
			holder.first_tableRow.setVisibility(View.GONE);
		} else {
			holder.first_tableRow.setVisibility(View.VISIBLE);
		}
		holder.name.setText(mTruckBillItemModels.get(position).getBezei());
		holder.count.setText(mTruckBillItemModels.get(position).getLfimg() + "");
		holder.volume.setText(mTruckBillItemModels.get(position).getVolum() + "");
		holder.point.setText(Utils.str2Date(mTruckBillItemModels.get(position).getAdd1()));
		
		// A null flag means the item is not yet evaluated and shows the plain icon; "1" to "5"
		// each choose one of five rating icons.
		if (mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag() == null) {
			holder.zhpj_img.setBackgroundResource(R.drawable.zhpj_ico);
		} else {
			if ("1".equals(mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag())) {
				holder.zhpj_img.setBackgroundResource(R.drawable.zhpj_h_ico);
			} else if("2".equals(mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag())){
				holder.zhpj_img.setBackgroundResource(R.drawable.zhpj_m_ico);
			} else if("3".equals(mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag())){
				holder.zhpj_img.setBackgroundResource(R.drawable.zhpj_f_ico);
			} else if("4".equals(mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag())){
				holder.zhpj_img.setBackgroundResource(R.drawable.zhpj_c_ico);
			}else if("5".equals(mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag())){
				holder.zhpj_img.setBackgroundResource(R.drawable.zhpj_l_ico);
			}
			
		}
		// A new listener per bind replaces the one a recycled row carried, so the icon always
		// refers to this position.
		holder.zhpj_img.setOnClickListener(new PjOnClickListener(position));
		return convertView;
	}

	private class ViewHolder {

		LinearLayout first_tableRow;
		TextView name;
		TextView count;
		TextView volume;
		TextView point;
		ImageView zhpj_img;
	}

	private class PjOnClickListener implements View.OnClickListener {

		private int position;

		public PjOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// In mode 0 an item without an evaluation ignores the tap; mode 1 opens the evaluation
			// dialog, passing the truck bill id and the refresh handler.
			switch (flag) {
			case 0:
				if (mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag() != null) {
					//查看
					new ZHPJShowDialog(context, R.style.dialog, mTruckBillItemModels.get(position)).show();
				}
				break;
			case 1:
				if (mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag() != null) {

					new ZHPJShowDialog(context, R.style.dialog, mTruckBillItemModels.get(position)).show();

				} else {
					new ZHPJDialog(context, R.style.dialog, mTruckBillItemModels.get(position),truckBillId,handler).show();

				}
				break;
			}
		}

	}
}
