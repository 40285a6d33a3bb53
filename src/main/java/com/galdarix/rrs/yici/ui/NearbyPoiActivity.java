/*
 * Base for the nearby-place screens: a subclass supplies the title and the keywords. onCreate runs
 * one asynchronous AMap POI search around the latitude and longitude stored through
 * SharedPreferencesUtils. A progress dialog covers the wait. onPoiSearched dismisses it and either
 * toasts a failure or fills the list through a SimpleAdapter, showing the empty text when no rows
 * came back.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A roadside-service screen: the places of one kind (the AMap POI keywords the screen names)
 * within 5 km of the stored position, nearest first, with address and distance.
 */
public abstract class NearbyPoiActivity extends MyBaseActivity implements PoiSearch.OnPoiSearchListener {

	/**
	 * Radius of the circular SearchBound around the stored position.
	 */
	private static final int RADIUS = 5000;

	private ListView listView;
	private TextView emptyText;
	private ProgressDialog progDialog;

	/** The screen's title. */
	protected abstract int titleRes();

	/** AMap POI keywords, "|" between alternatives. */
	protected abstract String keywords();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_poi);
		((TextView) findViewById(R.id.nearby_poi_title)).setText(titleRes());
		findViewById(R.id.nearby_poi_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.nearby_poi_list);
		emptyText = (TextView) findViewById(R.id.nearby_poi_empty);
		search();
	}

	private void search() {
		// The stored position is kept as strings and parsed into doubles here.
		LatLonPoint centre = new LatLonPoint(Double.parseDouble(SharedPreferencesUtils.getLat(this)),
				Double.parseDouble(SharedPreferencesUtils.getLng(this)));
		// Type and city are empty, so only the keywords and the bound narrow the search.
		PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keywords(), "", ""));
		poiSearch.setBound(new PoiSearch.SearchBound(centre, RADIUS));
		poiSearch.setOnPoiSearchListener(this);
		progDialog = new ProgressDialog(this);
		progDialog.setMessage(getString(R.string.searching));
		progDialog.show();
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Dismissed before the checks, so the dialog closes on failure as well as on success.
		progDialog.dismiss();
		if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null) {
			Toast.makeText(this, R.string.search_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (PoiItem item : result.getPois()) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("title", item.getTitle());
			row.put("snippet", item.getSnippet());
			// Under 1000 the raw distance gets 米, so 850 gives 850米. Otherwise it is divided by
			// 1000 and shown with one decimal, so 2380 gives 2.4公里.
			row.put("distance", item.getDistance() < 1000 ? item.getDistance() + "米"
					: String.format("%.1f公里", item.getDistance() / 1000f));
			rows.add(row);
		}
		// The three row keys map, in order, onto the three views of item_nearby_poi.
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.item_nearby_poi,
				new String[] { "title", "snippet", "distance" },
				new int[] { R.id.poi_title, R.id.poi_snippet, R.id.poi_distance }));
		// The empty text shows only when the result had no items.
		emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}
}
