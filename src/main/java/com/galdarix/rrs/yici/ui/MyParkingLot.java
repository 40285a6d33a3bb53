/*
 * Hosts two fragment pages in a ViewPager, with a RadioGroup acting as the tab strip. Each
 * listener mirrors the other's change, so the checked button and the shown page stay in step. The
 * activity registers itself with MyApplication in onCreate, as MyBaseActivity does for its
 * subclasses.
 */
package com.galdarix.rrs.yici.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.OrdersFragmentPagerAdapter;
import com.galdarix.rrs.yici.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick a truck: the vehicle resources and the common vehicles of the GPS platform, one tab each.
 * Started with the car-park action, either tab hands back result 1001 with the chosen "vehicleId".
 */
public class MyParkingLot extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_my_parking_lot);
		findViewById(R.id.parking_lot_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		radioGroup = (RadioGroup) findViewById(R.id.parking_lot_radiogroup);
		mViewPager = (ViewPager) findViewById(R.id.parking_lot_viewpager);
		// Page order matters: index 0 is the vehicle-resources page and 1 the common-vehicle page.
		// The two listeners below map the radio ids to exactly these indices.
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(new VehicleResourcesFragment());
		fragments.add(new CommonVehicleFragment());
		mViewPager.setAdapter(new OrdersFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		mViewPager.addOnPageChangeListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		// Checked after the listener is set, so this also drives the pager to page 0.
		radioGroup.check(R.id.vehicle_resources_rb);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than common_vehicle_rb maps to page 0. When the pager reports the page,
		// onPageSelected checks the already-checked button, and RadioGroup ignores that, so the
		// listeners do not loop.
		mViewPager.setCurrentItem(checkedId == R.id.common_vehicle_rb ? 1 : 0);
	}

	@Override
	public void onPageSelected(int position) {
		radioGroup.check(position == 1 ? R.id.common_vehicle_rb : R.id.vehicle_resources_rb);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
