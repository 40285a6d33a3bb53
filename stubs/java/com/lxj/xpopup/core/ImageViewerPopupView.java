/*
 * Stand-in for XPopup's ImageViewerPopupView: a full-screen black dialog with one page per image, swiped sideways,
 * each page filled by the XPopupImageLoader; a page counter shows for more than one image and a tap closes it,
 * because no registry serves XPopup.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

/**
 * Shows the images as a full-screen black android.app.Dialog in this stub, unlike XPopup, where
 * ImageViewerPopupView is a popup view whose base class, BasePopupView, extends FrameLayout.
 */
public class ImageViewerPopupView extends Dialog {

	public ImageViewerPopupView(Context context, int currentPosition, final List<Object> urls,
			final OnSrcViewUpdateListener srcViewUpdateListener, final XPopupImageLoader imageLoader) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		float dp = context.getResources().getDisplayMetrics().density;

		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(context);
		root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final TextView indicator = new TextView(context);
		indicator.setTextColor(Color.WHITE);
		indicator.setTextSize(16);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = (int) (30 * dp);
		root.addView(indicator, lp);
		indicator.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);

		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(container.getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				if (imageLoader != null) {
					imageLoader.loadImage(position, urls.get(position), iv);
				}
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setText((position + 1) + "/" + urls.size());
				if (srcViewUpdateListener != null) {
					srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, position);
				}
			}
		});
		pager.setCurrentItem(currentPosition, false);
		indicator.setText((pager.getCurrentItem() + 1) + "/" + urls.size());
		setContentView(root);
	}
}
