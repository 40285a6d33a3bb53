/*
 * Shows a list of unloading points, each row with an address and an underlined phone number.
 * Tapping the number opens the dialer with it filled in. Rows reuse views through a ViewHolder
 * kept as the view's tag.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.ITMSReceive;

import java.util.List;

public class ITMSReceivingListAdapter extends BaseAdapter {
	
	
	private Context context;
	/**
	 * The caller's list itself, read live by count, lookup and click.
	 */
	private List<ITMSReceive> receiveList;
	public ITMSReceivingListAdapter(Context context,List<ITMSReceive> receiveList){
		this.context = context;
		this.receiveList = receiveList;
	}

	public int getCount() {
		return receiveList.size();
	}

	public Object getItem(int position) {
		return receiveList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.receiving_detail_list_item, null);
			holder.addr = (TextView) convertView.findViewById(R.id.receiving_detail_list_addr_text);
			holder.phone = (TextView) convertView.findViewById(R.id.receiving_detail_list_phone_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线 
		// Turns antialiasing back on, because setFlags on the line above replaced every paint flag
		// with the underline alone.
		holder.phone.getPaint().setAntiAlias(true);
		holder.addr.setText(receiveList.get(position).getUnloadingPointAddress());
		holder.phone.setText(receiveList.get(position).getUnloadingPointPhone());
		holder.phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL fills in the number without placing the call. The number is read at
				// click time through the captured final position.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+receiveList.get(position).getUnloadingPointPhone()));
				// Lets the dialer start even when the context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	

	private class ViewHolder{
		private TextView addr;
		private TextView phone;
		
	}
}
