/*
 * Hosts two order-list fragments in a ViewPager and keeps a RadioGroup and a sliding cursor image
 * in step with the selected page. Page changes and radio checks each update the other control, the
 * cursor and mFragment. The refresh text and a broadcast receiver both call getCompletedSite on
 * both fragments at once. The receiver is registered in onCreate and unregistered in onDestroy.
 * The status bar is tinted with the app colour, and from KitKat on it is also made translucent.
 */
package com.galdarix.rrs.yici.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.OrdersFragmentPagerAdapter;
import com.galdarix.rrs.yici.app.MyApplication;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page order list, refreshed from the refresh button or by the
 * "com.galdarix.rrs.yici.thyy.action" broadcast.
 */
public class THYYActivity extends FragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener
{
	private Button back_btn;
	private ViewPager mViewPager;
	private RadioGroup radioGroup;
	private ImageView cursor_img;
	private TextView refresh_tv;
	private OrdersFragmentPagerAdapter mAdapter;
	private THYYUnfinishedOrdersFragment mTHYYUnfinishedOrdersFragment;
	private THYYFinishedOrdersFragment mTHYYFinishedOrdersFragment;

	/**
	 * The order in which fragments are added sets the page index: 0 is the unfinished fragment, 1
	 * the finished one.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	public Fragment mFragment;
	/**
	 * Page the cursor currently sits on; setCursorToIndex reads it as the animation start and then
	 * overwrites it.
	 */
	private int currentBlockIndex = 0;
	/**
	 * Page count used to size the cursor; it matches the two fragments added in initView.
	 */
	private int blockCount = 2;
	private MyApplication application = null;
	private THYYReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thyy);
		application = (MyApplication) getApplication();
		application.addActivity(this);
		initSystemBar();

		// Registered before initView creates the fragments. onReceive runs on the main thread, so
		// no broadcast is handled until onCreate has returned and the fragments exist.
		receiver = new THYYReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdarix.rrs.yici.thyy.action");
		registerReceiver(receiver, filter);
		initView();
	}

	private void initSystemBar()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.rrs_color);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on)
	{
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on)
		{
			winParams.flags |= bits;
		}
		else
		{
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView()
	{
		back_btn = (Button) findViewById(R.id.thyy_back_btn);
		mViewPager = (ViewPager) findViewById(R.id.thyy_viewpager);
		radioGroup = (RadioGroup) findViewById(R.id.thyy_radiogroup);
		cursor_img = (ImageView) findViewById(R.id.thyy_cursor_img);
		refresh_tv = (TextView) findViewById(R.id.refresh_tv);

		radioGroup.setOnCheckedChangeListener(this);
		back_btn.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
		refresh_tv.setOnClickListener(this);

		mTHYYUnfinishedOrdersFragment = new THYYUnfinishedOrdersFragment();
		mTHYYFinishedOrdersFragment = new THYYFinishedOrdersFragment();
		mFragments.add(mTHYYUnfinishedOrdersFragment);
		mFragments.add(mTHYYFinishedOrdersFragment);

		// The cursor spans one page's share of the screen width, e.g. 541 px on a 1080 px wide
		// display.
		cursor_img.getLayoutParams().width = getCursorWidth(blockCount);
		mAdapter = new OrdersFragmentPagerAdapter(
				getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mAdapter);
		// Keeps both fragments' pages attached rather than destroying the hidden one.
		mViewPager.setOffscreenPageLimit(2);
		mFragment = mTHYYUnfinishedOrdersFragment;
	}

	public void setCursorToIndex(int index)
	{
		// Moves from the previous page's offset to the new one: from 0 to 541 px on a 1080 px
		// screen when going from page 0 to page 1. setFillAfter keeps the cursor there after the
		// 250 ms animation.
		TranslateAnimation anim = new TranslateAnimation(currentBlockIndex
				* getCursorWidth(blockCount), getCursorWidth(blockCount) * index,
				0, 0);
		anim.setFillAfter(true);
		anim.setDuration(250);
		cursor_img.startAnimation(anim);
		currentBlockIndex = index;
	}

	private int getCursorWidth(int count)
	{
		// Division binds first: 1080 / 2 + 1 = 541 px.
		return getResources().getDisplayMetrics().widthPixels / count + 1;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.thyy_back_btn:
			finish();
			break;
		case R.id.refresh_tv:
			refresh();
			break;
		}
	}

	private void refresh()
	{
		mTHYYUnfinishedOrdersFragment.getCompletedSite();
		mTHYYFinishedOrdersFragment.getCompletedSite();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		setCursorToIndex(position);
		// Page 0 checks finished_rb and page 1 checks unfinished_rb, and onCheckedChanged maps
		// those buttons back to the same pages. The check fires onCheckedChanged, which selects
		// the page that is already current and animates the cursor from index to index, so nothing
		// moves a second time.
		switch (position)
		{
		case 0:
			radioGroup.check(R.id.finished_rb);
			mFragment = mTHYYUnfinishedOrdersFragment;
			break;
		case 1:
			radioGroup.check(R.id.unfinished_rb);
			mFragment = mTHYYFinishedOrdersFragment;
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
		case R.id.finished_rb:
			mViewPager.setCurrentItem(0);
			mFragment = mTHYYUnfinishedOrdersFragment;
			setCursorToIndex(0);
			break;
		case R.id.unfinished_rb:
			mViewPager.setCurrentItem(1);
			mFragment = mTHYYFinishedOrdersFragment;
			setCursorToIndex(1);
			break;
		}
	}

	private class THYYReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Checked again even though the filter lists only this action.
			if ("com.galdarix.rrs.yici.thyy.action".equals(intent.getAction()))
			{
				mTHYYUnfinishedOrdersFragment.getCompletedSite();
				mTHYYFinishedOrdersFragment.getCompletedSite();
			}
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(receiver);
	}

}
