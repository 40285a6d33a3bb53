/*
 * Adapter that shows a list of VtruckVehicle objects in vehicle_list_item rows. Each row has a
 * driver photo, name with a status icon, mobile number, plate, order count and route. Rows are
 * recycled through a ViewHolder in the view tag, photos load through the ImageLoader with options
 * built once in the constructor, and each bind sets fresh click listeners. The location icon opens
 * DrvierMapActivity with the row's own vehicle object, and the mobile number opens the dialer.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.VtruckVehicle;
import com.galdarix.rrs.yici.ui.DrvierMapActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class VehicleListAdapter extends BaseAdapter {

	private Context context;
	private List<VtruckVehicle> vtruckVehicles;
	private DisplayImageOptions options;

	public VehicleListAdapter(Context context, List<VtruckVehicle> vtruckVehicles) {
		super();
		this.context = context;
		this.vtruckVehicles = vtruckVehicles;
		// The head drawable stands in for empty or failed URIs. Photos use memory and disk
		// caching, power-of-two downsampling, RGB_565, EXIF orientation and a 300 ms fade, and a
		// recycled row is not cleared before its new picture arrives.
		this.options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head)
				.showImageOnFail(R.drawable.head).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return vtruckVehicles.size();
	}

	@Override
	public Object getItem(int position) {
		return vtruckVehicles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only when there is no row to reuse; a reused row's
		// holder comes from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vehicle_list_item, null);

			holder.head_img = (CircleImageView) convertView.findViewById(R.id.head_img);
			holder.name = (TextView) convertView.findViewById(R.id.driver_name_tv);
			holder.phone_num = (TextView) convertView.findViewById(R.id.tel_no_tv);
			holder.car_no = (TextView) convertView.findViewById(R.id.car_no_tv);
			holder.order_num = (TextView) convertView.findViewById(R.id.completed_order_num_tv);
			holder.lines = (TextView) convertView.findViewById(R.id.lines_tv);
			holder.location = (ImageView) convertView.findViewById(R.id.location_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(vtruckVehicles.get(position).getDriverPic(), holder.head_img, options);
		
		holder.name.setText(vtruckVehicles.get(position).getDriverName());
		// A status of 1 gets the colored icon and every other value the gray one. Both branches
		// run so a recycled row drops its old icon.
		if(vtruckVehicles.get(position).getStatus()==1){
			holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user, 0, 0, 0);
		}else{
			holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_gray, 0, 0, 0);
		}			
		// Each bind replaces the listener, so the captured position is that of the row currently
		// shown.
		holder.location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DrvierMapActivity.class);
				// Needed for startActivity when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// VtruckVehicle goes into the extra as a Serializable.
				intent.putExtra("vehicle", vtruckVehicles.get(position));
				context.startActivity(intent);
			}
		});

		holder.phone_num.setText(vtruckVehicles.get(position).getDriverMobile());
		holder.phone_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + vtruckVehicles.get(position).getDriverMobile()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

		holder.car_no.setText(vtruckVehicles.get(position).getPlateNumber());
		// Appending "" turns the count into a string, so it is shown as text rather than taken as
		// a string resource id by setText(int).
		holder.order_num.setText(vtruckVehicles.get(position).getOrders() + "");
		holder.lines.setText(vtruckVehicles.get(position).getRoute());

		return convertView;
	}

	private class ViewHolder {
		private TextView name;
		private TextView phone_num;
		private TextView car_no;
		private TextView order_num;
		private TextView lines;
		private CircleImageView head_img;
		private ImageView location;
	}
}
