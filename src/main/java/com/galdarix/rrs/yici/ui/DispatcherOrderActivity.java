/*
 * Hosts three dispatcher order-list fragments in a ViewPager, with a RadioGroup of tabs and a
 * sliding underline image kept in step with the pager. Checking a tab in onCheckedChanged moves
 * the pager, and a swipe reported to onPageSelected checks the matching radio button, so either
 * control drives the other. Both paths update mFragment and slide the underline through
 * setCursorToIndex. setDefaultFragment picks the starting tab from the int extra "flag". A
 * broadcast receiver registered in onCreate and unregistered in onDestroy asks the first two
 * fragments to reload when ACTION_ASSIGN_ORDER arrives.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.OrdersFragmentPagerAdapter;
import com.galdarix.rrs.yici.app.MyApplication;
import com.galdarix.rrs.yici.common.Constants;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 调度端当前订单
 */
public class DispatcherOrderActivity extends FragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener {

    private Button back_btn;

    private ViewPager mViewPager;
    private RadioGroup radioGroup;
    private ImageView cursor_img; // 移动的图片

    /**
     * Index of the tab the underline currently sits under; setCursorToIndex uses it as the start
     * of its slide and then overwrites it.
     */
    private int currentBlockIndex = 0;// 当前页卡编号
    /**
     * Divides the screen width into equal underline segments, one per tab, so it must match the
     * three fragments added to mFragments.
     */
    private int blockCount = 3; // 头部切换页的总页数

    private List<Fragment> mFragments = new ArrayList<>(); // 切换的页面
    private DispatcherUnassignedOrdersFragment mDispatcherUnassignedOrdersFragment;
    private DispatcherUnfinishedOrdersFragment mDispatcherUnfinishedOrdersFragment;
    private DispatcherFinishedOrdersFragment mDispatcherFinishedOrdersFragment;

    private OrdersFragmentPagerAdapter mAdapter;

    /**
     * Fragment of the selected tab; every tab or page change reassigns it, and setDefaultFragment
     * replaces any value restored in initView right away.
     */
    public Fragment mFragment; // 切换的Fragment

    private int flag = 0; // 0:待调度；1：未完成；2：已完成

    private DispatcherOrderReceiver receiver;

    private MyApplication application = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        application.addActivity(this);
        // Status bar styling runs before setContentView, so the window flags are in place before
        // the layout is inflated.
        initSystemBar();
        setContentView(R.layout.activity_dispatcher_order);

        // onReceive uses fragment fields that initView creates afterwards; this is sound because
        // broadcasts are delivered on the main thread, which is still busy until onCreate returns.
        receiver = new DispatcherOrderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_ASSIGN_ORDER);
        registerReceiver(receiver, filter);

        initView(savedInstanceState);
    }

    private void initSystemBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat, so older devices skip it and get only
        // the tint setup below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.rrs_color);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the window's other flags
            // unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView(Bundle savedInstanceState) {
        back_btn = (Button) findViewById(R.id.dispatcher_order_back_btn);
        mViewPager = (ViewPager) findViewById(R.id.dispatcher_order_viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.dispatcher_order_radiogroup);
        cursor_img = (ImageView) findViewById(R.id.dispatcher_order_cursor_img);
        radioGroup.setOnCheckedChangeListener(this);
        back_btn.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(this);
        mDispatcherUnassignedOrdersFragment = new DispatcherUnassignedOrdersFragment();
        mDispatcherUnfinishedOrdersFragment = new DispatcherUnfinishedOrdersFragment();
        mDispatcherFinishedOrdersFragment = new DispatcherFinishedOrdersFragment();
        mFragments.add(mDispatcherUnassignedOrdersFragment);
        mFragments.add(mDispatcherUnfinishedOrdersFragment);
        mFragments.add(mDispatcherFinishedOrdersFragment);
        // 设置underline的宽度
        cursor_img.getLayoutParams().width = getCursorWidth(blockCount);
        mAdapter = new OrdersFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // With three pages, a limit of 2 keeps both neighbours of any page alive, so all three
        // fragments stay attached whichever tab is shown.
        mViewPager.setOffscreenPageLimit(2);

        //如果Activity为系统回收恢复，则重新获取Fragment实例
        if (savedInstanceState != null) {
            mFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mFragment");
        }
        // Runs after the adapter is set, since it calls setCurrentItem and checks a radio button.
        setDefaultFragment();
    }

    private void setDefaultFragment() {
        Intent intent = getIntent();
        // Falls back to the field's current value, 0, when the extra is missing. A value other
        // than 0, 1 or 2 matches no case, so the pager, cursor and radio group are left as they
        // are.
        flag = intent.getIntExtra("flag", flag);
        switch (flag) {
            case 0:
                mViewPager.setCurrentItem(0);
                mFragment = mDispatcherUnassignedOrdersFragment;
                setCursorToIndex(0);
                // Checking the button can also fire onCheckedChanged, which repeats the same pager
                // and cursor update.
                radioGroup.check(R.id.unassigned_orders_rb);
                break;
            case 1:
                mViewPager.setCurrentItem(1);
                mFragment = mDispatcherUnfinishedOrdersFragment;
                setCursorToIndex(1);
                radioGroup.check(R.id.unfinished_orders_rb);
                break;
            case 2:
                mViewPager.setCurrentItem(2);
                mFragment = mDispatcherFinishedOrdersFragment;
                setCursorToIndex(2);
                radioGroup.check(R.id.finished_orders_rb);
                break;
        }
    }

    public void setCursorToIndex(int index) {
        // Slides from the current tab's offset to the target's offset. With a 361-pixel segment,
        // moving from tab 0 to tab 2 animates x from 0 to 722.
        Animation animation = new TranslateAnimation(currentBlockIndex
                * getCursorWidth(blockCount), getCursorWidth(blockCount) * index, 0, 0);
        // Keeps the image at its end position, because a view animation does not move the view's
        // layout.
        animation.setFillAfter(true);
        animation.setDuration(250);
        cursor_img.startAnimation(animation);
        // Stored after the animation starts so the next slide begins where this one ends.
        currentBlockIndex = index;
    }

    private int getCursorWidth(int count) {
        // Integer division happens before the + 1, so the extra pixel is added to the rounded-down
        // share, not to the divisor.
        return getResources().getDisplayMetrics().widthPixels / count + 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dispatcher_order_back_btn: // 返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Also runs when onCheckedChanged or setDefaultFragment calls setCurrentItem with a
        // different page.
        setCursorToIndex(position);
        switch (position) {
            case 0:
                radioGroup.check(R.id.unassigned_orders_rb);
                mFragment = mDispatcherUnassignedOrdersFragment;
                break;
            case 1:
                radioGroup.check(R.id.unfinished_orders_rb);
                mFragment = mDispatcherUnfinishedOrdersFragment;
                break;
            case 2:
                radioGroup.check(R.id.finished_orders_rb);
                mFragment = mDispatcherFinishedOrdersFragment;
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.unassigned_orders_rb:
                mViewPager.setCurrentItem(0);
                mFragment = mDispatcherUnassignedOrdersFragment;
                setCursorToIndex(0);
                break;
            case R.id.unfinished_orders_rb:
                mViewPager.setCurrentItem(1);
                mFragment = mDispatcherUnfinishedOrdersFragment;
                setCursorToIndex(1);
                break;
            case R.id.finished_orders_rb:
                mViewPager.setCurrentItem(2);
                mFragment = mDispatcherFinishedOrdersFragment;
                setCursorToIndex(2);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Activity被系统回收时调用
     *
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(receiver);
    }

    private class DispatcherOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the first two fragments reload; this action never touches the finished-orders
            // tab.
            if (Constants.ACTION_ASSIGN_ORDER.equals(action)) {
                mDispatcherUnassignedOrdersFragment.refreshData();
                mDispatcherUnfinishedOrdersFragment.initData();
            }
        }
    }
}
