/*
 * Adapter that fills parking_list_item rows from a list of VehicleModel objects. Each row shows
 * driver name, plate, phone, model code and capacity, plus an online marker and a driver photo.
 * getView reuses rows through a ViewHolder stored in the row's tag, and loads photos through the
 * shared ImageLoader with options built once in the constructor. Each row has two click targets:
 * the location icon opens DrvierMapActivity with a VtruckVehicle built from the row, and the phone
 * text opens the dialer.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.VehicleModel;
import com.galdarix.rrs.yici.bean.VtruckVehicle;
import com.galdarix.rrs.yici.ui.DrvierMapActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.List;

public class VehicleAdapter extends BaseAdapter {

	private Context context;
	private List<VehicleModel> vehicleModels;
	
	/**
	 * Built once in the constructor and shared by every row, so each bind does not rebuild it.
	 */
	private DisplayImageOptions options;

	public VehicleAdapter(Context context, List<VehicleModel> vehicleModels) {
		super();
		this.context = context;
		this.vehicleModels = vehicleModels;
		
		// Empty or failing photo URIs fall back to the head drawable, and a row's old picture is
		// not cleared before loading. Pictures are cached in memory and on disk, decoded with
		// power-of-two downsampling in RGB_565 (2 bytes per pixel, no alpha), rotated per EXIF and
		// faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head).showImageOnFail(R.drawable.head)
				.resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return vehicleModels.size();
	}

	@Override
	public Object getItem(int position) {
		return vehicleModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// looked up once. Otherwise the holder stored in the tag is reused, which assumes recycled
		// rows come only from this adapter.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.parking_list_item, null);

			holder.item_mingzi = (TextView) convertView.findViewById(R.id.parking_item_name);
			holder.item_chepaihao = (TextView) convertView.findViewById(R.id.parking_item_carno);
			holder.item_dianhua = (TextView) convertView.findViewById(R.id.parking_item_cartel);
			holder.item_chexing = (TextView) convertView.findViewById(R.id.parking_item_carmodel);
			holder.item_fangliang = (TextView) convertView.findViewById(R.id.parking_item_carvolume);
			holder.location_img=(ImageView)convertView.findViewById(R.id.location_img);
			holder.driver_head_img=(CircleImageView)convertView.findViewById(R.id.driver_head_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.item_mingzi.setText(vehicleModels.get(position).getDriverName());
		holder.item_chepaihao.setText(vehicleModels.get(position).getCarno());
		holder.item_dianhua.setText(vehicleModels.get(position).getDriverLink());
		holder.item_chexing.setText(vehicleModels.get(position).getVehicleModelCode());
		holder.item_fangliang.setText(vehicleModels.get(position).getNormCapacity());
		
		// Only the value 1 gets the colored icon and any other value gets the gray one. Both
		// branches set an icon because a recycled row still carries the previous one.
		if(vehicleModels.get(position).getIsOnline()==1){
			holder.item_mingzi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user, 0, 0, 0);	
		}else{
			holder.item_mingzi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_gray, 0, 0, 0);	
		}	
		// Called on every bind so a recycled row's image view is pointed at this row's photo.
		ImageLoader.getInstance().displayImage(vehicleModels.get(position).getImgPath(),
				holder.driver_head_img, options);
		// Listeners are replaced on each bind, so the final position they capture always matches
		// the row now shown.
		holder.location_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DrvierMapActivity.class);
				// startActivity needs this flag when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// DrvierMapActivity reads a VtruckVehicle: the row's position is handed over as its
				// current one (null when the vehicle has none).
				VtruckVehicle vehicle = new VtruckVehicle();
				vehicle.setVehicleId(vehicleModels.get(position).getVehicleId());
				// For example, lat 31.2 and lng 121.5 become "31.2" and "121.5"; latitude goes to
				// the Smy field and longitude to Smx.
				Double lat = vehicleModels.get(position).getLat();
				Double lng = vehicleModels.get(position).getLng();
				vehicle.setCurrentSmy(lat == null ? null : lat.toString());
				vehicle.setCurrentSmx(lng == null ? null : lng.toString());
				intent.putExtra("vehicle", vehicle);
				context.startActivity(intent);
			}
		});
		// setFlags replaces every paint flag, anti-alias included, so anti-aliasing has to be
		// switched back on after it.
		holder.item_dianhua.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		holder.item_dianhua.getPaint().setAntiAlias(true);//抗锯齿
		holder.item_dianhua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the number, e.g. "tel:12345", and the user still has
				// to start the call.
				Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + vehicleModels.get(position).getDriverLink())); 
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView item_mingzi;
		private TextView item_chepaihao;
		private TextView item_dianhua;
		private TextView item_chexing;
		private TextView item_fangliang;
		private ImageView location_img;
		private CircleImageView driver_head_img;
		
	}
}
