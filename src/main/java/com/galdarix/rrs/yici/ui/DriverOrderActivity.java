/*
 * Shows the driver's unfinished and finished orders as two pages of a ViewPager. A RadioGroup and
 * a sliding cursor image follow the page. Tapping a button or swiping leads through
 * onCheckedChanged, which sets the page and moves the cursor, so both paths stay in step. A
 * registered broadcast reloads both fragments while the activity lives.
 */
package com.galdarix.rrs.yici.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.OrdersFragmentPagerAdapter;
import com.galdarix.rrs.yici.app.MyApplication;
import com.galdarix.rrs.yici.common.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机端订单: two tabs (unfinished, finished) in a ViewPager kept in step with a RadioGroup and a
 * sliding cursor. The int extra "currentTag" picks the tab (push key 28 sends 1). A signed or
 * evaluated order (ACTION_SGIN_ORDER) reloads both lists.
 */
public class DriverOrderActivity extends FragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener
{
	private ViewPager mViewPager;
	private RadioGroup radioGroup;
	private ImageView cursor_img;

	/**
	 * The tab the cursor now sits on, which is where the next slide starts.
	 */
	private int currentBlockIndex = 0;
	/**
	 * Fixed at two tabs; the cursor width and the index mapping in onCheckedChanged both assume
	 * two.
	 */
	private int blockCount = 2;

	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private DriverUnfinishedOrdersFragment mDriverUnfinishedOrdersFragment;
	private DriverFinishedOrdersFragment mDriverFinishedOrdersFragment;

	/**
	 * Registered only after initView, so both fragments exist whenever it fires.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			mDriverUnfinishedOrdersFragment.refreshData();
			mDriverFinishedOrdersFragment.initData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_driver_order);
		initView();
		registerReceiver(receiver, new IntentFilter(Constants.ACTION_SGIN_ORDER));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void initView()
	{
		findViewById(R.id.driver_order_back_btn).setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.driver_order_viewpager);
		radioGroup = (RadioGroup) findViewById(R.id.driver_order_radiogroup);
		cursor_img = (ImageView) findViewById(R.id.driver_order_cursor_img);
		radioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(this);
		// Makes the cursor as wide as one tab.
		cursor_img.getLayoutParams().width = getCursorWidth(blockCount);
		mDriverUnfinishedOrdersFragment = new DriverUnfinishedOrdersFragment();
		mDriverFinishedOrdersFragment = new DriverFinishedOrdersFragment();
		mFragments.add(mDriverUnfinishedOrdersFragment);
		mFragments.add(mDriverFinishedOrdersFragment);
		mViewPager.setAdapter(new OrdersFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
		// With two pages, a limit of one keeps the page that is off screen alive next to the
		// visible one.
		mViewPager.setOffscreenPageLimit(1);
		// Checking a button here fires onCheckedChanged, which selects the page and places the
		// cursor. An extra of 1 opens the finished tab; any other value, or none (default 0),
		// opens the unfinished tab.
		radioGroup.check(getIntent().getIntExtra("currentTag", 0) == 1 ? R.id.driver_finished_orders_rb
				: R.id.driver_unfinished_orders_rb);
	}

	private void setCursorToIndex(int index)
	{
		// Slides from the old tab's offset to the new one's. With a cursor width of 541, moving
		// from tab 0 to tab 1 goes from 0 to 541 pixels.
		Animation animation = new TranslateAnimation(currentBlockIndex * getCursorWidth(blockCount),
				getCursorWidth(blockCount) * index, 0, 0);
		// The animation does not move the view itself, so fillAfter is what keeps the cursor drawn
		// at the new tab.
		animation.setFillAfter(true);
		animation.setDuration(250);
		cursor_img.startAnimation(animation);
		currentBlockIndex = index;
	}

	private int getCursorWidth(int count)
	{
		// Integer division plus one. For example 1080 / 2 + 1 = 541, so the cursors cover the full
		// width even when the division drops a remainder.
		return getResources().getDisplayMetrics().widthPixels / count + 1;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.driver_order_back_btn)
		{
			finish();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Any id other than the finished button maps to page 0.
		int index = checkedId == R.id.driver_finished_orders_rb ? 1 : 0;
		mViewPager.setCurrentItem(index);
		setCursorToIndex(index);
	}

	@Override
	public void onPageSelected(int position)
	{
		// Swipe path: checking the matching button calls onCheckedChanged, which sets the same
		// page again and slides the cursor. Checking a button that is already checked fires
		// nothing, so the two listeners do not loop.
		radioGroup.check(position == 1 ? R.id.driver_finished_orders_rb : R.id.driver_unfinished_orders_rb);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Starts analytics tracking when the screen comes to the foreground; onPause ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
