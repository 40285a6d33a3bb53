/*
 * Serves a ViewPager from a fragment list fixed at construction; page i shows fragments.get(i).
 */
package com.galdarix.rrs.yici.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of tab fragments, one page per fragment.
 */
public class OrdersFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public OrdersFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a page's fragment only when its manager holds none for it
		// yet.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
