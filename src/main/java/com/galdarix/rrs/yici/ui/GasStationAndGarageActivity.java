package com.galdarix.rrs.yici.ui;

import com.galdarix.rrs.yici.R;

/**
 * Fuel stations and garages near the stored position.
 */
public class GasStationAndGarageActivity extends NearbyPoiActivity {

	@Override
	protected int titleRes() {
		return R.string.gas_station_and_garage;
	}

	@Override
	protected String keywords() {
		return "加油站|汽车维修";
	}
}
