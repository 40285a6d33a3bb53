/*
 * Shows refuel records in four swipeable tabs, each an OilListFragment built with a different
 * status argument, with a back button that closes the activity. initView fills the titles array
 * and the Fragments list together, and tabAdapter reads both by index.
 */
package com.galdarix.rrs.yici.oil.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.rrs.base.BaseUseActivity;
import com.galdarix.rrs.yici.R;

import java.util.ArrayList;

/**
 * Description：加油记录
 */
public class OilListActivity extends BaseUseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_tab)
    TabLayout layoutTab;
    @BindView(R.id.vp)
    ViewPager vp;

    private String[] titles;
    /**
     * Each position in this list must match the title at the same index in titles.
     */
    private ArrayList<Fragment> Fragments = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_oil_list;
    }

    @Override
    protected void initView() {
        tvTitle.setText("加油记录");

        titles = new String[]{"全部", "待付款", "已付款", "已退款"};
        // The string given to newInstance is passed as it is; the first tab gets an empty string.
        Fragments.add(0, OilListFragment.newInstance(""));
        Fragments.add(1, OilListFragment.newInstance("1"));
        Fragments.add(2, OilListFragment.newInstance("0"));
        Fragments.add(3, OilListFragment.newInstance("3"));
        vp.setAdapter(new tabAdapter(getSupportFragmentManager()));
        layoutTab.setupWithViewPager(vp);
        vp.setCurrentItem(0);
    }

    @OnClick({R.id.iv_back})
    void back() {
        finish();
    }

    /**
     * Hands out the prebuilt instances by position instead of creating new ones; getCount uses
     * titles.length, so a title without a matching fragment makes getItem throw
     * IndexOutOfBoundsException.
     */
    private class tabAdapter extends FragmentPagerAdapter {

        public tabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return Fragments.get(position);
        }
    }
}
