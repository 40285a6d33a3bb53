/*
 * Binds a list of finished truck bills to list rows. getView inflates a new row or reuses a
 * recycled one, caches the row's child views in a ViewHolder, and fills them from the bill at that
 * position. The route and pickup-time format depend on the bill's Add2 and Sdms values. Flag
 * fields toggle the warning, return and evaluation icons. Each row's track button gets a listener
 * that opens TrajectoryActivity for that bill. Private helpers turn millisecond timestamp strings
 * into display text.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TruckBill;
import com.galdarix.rrs.yici.ui.TrajectoryActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class DriverFinishedOrdersListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's own list, not a copy. Count, item lookup and clicks all read it live, so a
	 * change the caller makes appears once the adapter is told the data changed.
	 */
	private List<TruckBill> mTruckBillModels;
	
	public DriverFinishedOrdersListAdapter(Context context,List<TruckBill> truckBillModels) {
		this.context = context;
		this.mTruckBillModels = truckBillModels;
	}

	public int getCount() {
		return mTruckBillModels.size();
	}

	public Object getItem(int position) {
		return mTruckBillModels.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the slot rather than the bill when
		// the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row pays for inflating and the findViewById lookups. The holder stored as
		// the tag lets a recycled row skip both.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.driver_finished_orders_list_item, null);
			holder.train_num_tv = (TextView) convertView.findViewById(R.id.driver_finished_orders_list_train_num_tv);
			holder.route_tv = (TextView) convertView.findViewById(R.id.driver_finished_orders_list_route_tv);
			holder.delivery_time_tv = (TextView) convertView.findViewById(R.id.driver_finished_orders_list_delivery_time_tv);
			holder.arrival_time_tv = (TextView) convertView.findViewById(R.id.driver_finished_orders_list_arrival_time_tv);
			holder.volume_tv = (TextView) convertView.findViewById(R.id.driver_finished_orders_list_volume_tv);
			holder.weight_tv = (TextView) convertView.findViewById(R.id.driver_finished_orders_list_weight_tv);
			holder.freight_tv = (TextView) convertView.findViewById(R.id.driver_finished_orders_list_freight_tv);
			holder.type_img = (ImageView) convertView.findViewById(R.id.driver_finished_orders_list_type_img);
			holder.guiji_ib = (ImageButton) convertView.findViewById(R.id.guiji_ib);
			holder.error_img = (ImageView) convertView.findViewById(R.id.driver_finished_orders_list_error_img);
			holder.back_img = (ImageView) convertView.findViewById(R.id.driver_finished_orders_list_back_img);
			holder.pj_img = (ImageView) convertView.findViewById(R.id.driver_finished_orders_list_state_img);
			holder.title_time_tv = (TextView) convertView.findViewById(R.id.title_time_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.train_num_tv.setText(mTruckBillModels.get(position).getHbdh());//车次号
		// Add2 equal to "2" changes three things: the label, the route start (TruckStartName
		// instead of Jidi), and the time, which comes wholly from Dptbg as date plus hour and
		// minute. Any other value, null included, takes the else branch.
		if("2".equals(mTruckBillModels.get(position).getAdd2())){
			//紧急用车

			holder.title_time_tv.setText("用车时间：");
			holder.route_tv.setText(mTruckBillModels.get(position).getTruckStartName()+"-"+mTruckBillModels.get(position).getName1());
			holder.delivery_time_tv.setText(dateToYMDHM(mTruckBillModels.get(position).getDptbg()));//起运时间

		}else{
			holder.title_time_tv.setText("提货时间：");
			if ("送达中心".equals(mTruckBillModels.get(position).getSdms())) {
				//* 中心
				holder.route_tv.setText(mTruckBillModels.get(position).getJidi() +"-"+ mTruckBillModels.get(position).getZdms());
			} else {
				holder.route_tv.setText(mTruckBillModels.get(position).getJidi() +"-"+ mTruckBillModels.get(position).getName1());
			}
			// The day comes from Dptbg and the clock time from Uptbg. If both fail to parse, the
			// text is a single space, because each helper returns an empty string and the space is
			// always added.
			holder.delivery_time_tv.setText(dateToYHM(mTruckBillModels.get(position).getDptbg()) + " " + dateToHM(mTruckBillModels.get(position).getUptbg()));//提货时间
		}

		// Arrival follows the same split, with the day from Dpten and the time from Upten.
		holder.arrival_time_tv.setText(dateToYHM(mTruckBillModels.get(position).getDpten()) + " " + dateToHM(mTruckBillModels.get(position).getUpten()));//送到时间
		holder.volume_tv.setText(mTruckBillModels.get(position).getVolum()+"m³");//体积
		holder.weight_tv.setText(mTruckBillModels.get(position).getNtgew()+"kg");//重量
		holder.freight_tv.setText(""+mTruckBillModels.get(position).getPerv());//运费
		// The freight text is filled in, but the view is set to GONE on every bind, so no row
		// shows it.
		holder.freight_tv.setVisibility(View.GONE);
		//按送达方式显示类型标签
		if ("送达中心".equals(mTruckBillModels.get(position).getSdms())) {
			//* 中心
			holder.type_img.setBackgroundResource(R.drawable.ico_zhongxin);
		} else if ("直发客户".equals(mTruckBillModels.get(position).getSdms())) {
			//直发(-商家)
			holder.type_img.setBackgroundResource(R.drawable.ico_zhifa);
		} else if ("拼车".equals(mTruckBillModels.get(position).getSdms())) {
			//* 拼车
			holder.type_img.setBackgroundResource(R.drawable.ico_pinche);
		} else if ("零散".equals(mTruckBillModels.get(position).getSdms())) {
			//* 零散
			holder.type_img.setBackgroundResource(R.drawable.icon_lingsan);
		}else if ("包销".equals(mTruckBillModels.get(position).getSdms())) {
			holder.type_img.setBackgroundResource(R.drawable.icon_baoxiao);
		}
		else if ("集配".equals(mTruckBillModels.get(position).getSdms())) {
			holder.type_img.setBackgroundResource(R.drawable.icon_jipei);
		} else {
			// Any other Sdms, null included, clears the background so a recycled row does not keep
			// the previous bill's icon.
			holder.type_img.setBackgroundResource(0);
		}


		
		// A flag counts only as the exact string "1"; null or anything else hides the icon. Both
		// branches are needed because a recycled row may still show it.
		if("1".equals(mTruckBillModels.get(position).getYichangFlag())){
			holder.error_img.setVisibility(View.VISIBLE);
		}else{
			holder.error_img.setVisibility(View.GONE);
		}
		
		if("1".equals(mTruckBillModels.get(position).getFandanFlag())){
			holder.back_img.setVisibility(View.VISIBLE);
		}else{
			holder.back_img.setVisibility(View.GONE);
		}
		
		// The evaluation icon is never hidden. Exactly "1" picks one drawable and every other
		// value picks the other.
		if("1".equals(mTruckBillModels.get(position).getTruckEvaluationFlag())){
			holder.pj_img.setBackgroundResource(R.drawable.yipj);
		}else{
			holder.pj_img.setBackgroundResource(R.drawable.daipj);
		}
		// The listener is replaced on every bind, so a recycled button always launches for the row
		// it now shows.
		holder.guiji_ib.setBackgroundResource(R.drawable.gjhf);
		holder.guiji_ib.setOnClickListener(new GjOnClickListener(position));
		return convertView;
	}

	/**
	 * Keeps only the position and looks the bill up when clicked, putting its hbdh and truck car
	 * number into the intent extras.
	 */
	private class GjOnClickListener implements View.OnClickListener{
		private int position;
		public GjOnClickListener(int position){
			this.position = position;
		}
		public void onClick(View v) {
			Intent intent = new Intent(context,TrajectoryActivity.class);
			// Needed because the context may not be an Activity, and starting an activity from
			// such a context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("hbdh", mTruckBillModels.get(position).getHbdh());//车次号
			intent.putExtra("carno", mTruckBillModels.get(position).getTruckCarno());//车牌号
			context.startActivity(intent);
		}
	}
	
	/**
	 * Parses the string as milliseconds since the epoch and formats year, month and day in the
	 * default time zone. Any failure, such as null, empty or non-numeric input like "abc", yields
	 * "".
	 */
	private String dateToYHM(String data){
		Date date;
		try{
			date = new Date(Long.parseLong(data));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			return sdf.format(date);
		}catch (Exception e){
			return "";
		}

	}
	
	/**
	 * Same parsing and failure rule as dateToYHM, but it outputs only the 24-hour hour and minute.
	 */
	private String dateToHM(String data){
		Date date;
		try{
			date = new Date(Long.parseLong(data));
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			return sdf.format(date);
		}catch (Exception e){
			return "";
		}

	}
	
	
	
	/**
	 * Date and time in one string. It is used only for the Add2 "2" case, where there is no
	 * separate time field.
	 */
	private String dateToYMDHM(String data){
		Date date;
		try {
			date = new Date(Long.parseLong(data));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			return sdf.format(date);
		}catch (Exception e){
			return "";
		}
	}
	
	/**
	 * Holds one row's child views so that rebinding a recycled row needs no findViewById calls.
	 */
	private class ViewHolder{
		private TextView train_num_tv;
		private TextView title_time_tv;
		private ImageButton guiji_ib;
		private TextView route_tv;
		private TextView delivery_time_tv;
		private TextView arrival_time_tv;
		private TextView volume_tv;
		private TextView weight_tv;
		private TextView freight_tv;
		private ImageView type_img;
		private ImageView error_img;
		private ImageView back_img;
		private ImageView pj_img;
	}
}
