package com.galdarix.rrs.yici.ui;

import com.galdarix.rrs.yici.R;

/**
 * Speed cameras near the stored position.
 */
public class NearbySpeedActivity extends NearbyPoiActivity {

	@Override
	protected int titleRes() {
		return R.string.nearby_speed;
	}

	@Override
	protected String keywords() {
		return "测速";
	}
}
