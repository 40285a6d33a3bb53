package com.galdarix.rrs.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Template activity. onCreate runs, in this order: getIntentExtra, setContentView(getLayout()), ButterKnife.bind,
 * initView, initData. tag names this screen's requests.
 */
public abstract class BaseUseActivity extends AppCompatActivity {

	protected String tag = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentExtra();
		setContentView(getLayout());
		ButterKnife.bind(this);
		initView();
		initData();
	}

	protected abstract int getLayout();

	protected void getIntentExtra() {
	}

	protected abstract void initView();

	protected void initData() {
	}

	public Activity getMActivity() {
		return this;
	}
}
