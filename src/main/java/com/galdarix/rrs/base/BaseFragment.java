package com.galdarix.rrs.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Template fragment. onCreateView inflates getLayout(), binds it with ButterKnife, then runs initView and initData.
 * The bindings are cleared when the view is destroyed. tag names this screen's requests.
 */
public abstract class BaseFragment extends SupportFragment {

	protected String tag = getClass().getSimpleName();
	private Activity mActivity;
	private Unbinder unbinder;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayout(), container, false);
		unbinder = ButterKnife.bind(this, view);
		initView();
		initData();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	protected abstract int getLayout();

	protected abstract void initView();

	protected void initData() {
	}

	/**
	 * The host activity, kept from onAttach, so replies that arrive after the fragment left still have it.
	 */
	public Activity getMActivity() {
		return mActivity;
	}
}
