/*
 * A LinearLayoutManager built with only a context, so it keeps that class's default vertical,
 * non-reversed layout.
 */
package com.galdarix.rrs.yici.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for the app's lists.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

	public WrapContentLinearLayoutManager(Context context) {
		super(context);
	}
}
