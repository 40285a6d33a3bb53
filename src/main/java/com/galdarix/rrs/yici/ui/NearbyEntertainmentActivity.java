package com.galdarix.rrs.yici.ui;

import com.galdarix.rrs.yici.R;

/**
 * Places of leisure and entertainment near the stored position.
 */
public class NearbyEntertainmentActivity extends NearbyPoiActivity {

	@Override
	protected int titleRes() {
		return R.string.nearby_entertainment;
	}

	@Override
	protected String keywords() {
		return "休闲娱乐";
	}
}
