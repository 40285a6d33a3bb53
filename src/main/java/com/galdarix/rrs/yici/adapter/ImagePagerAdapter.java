/*
 * Supplies ad image pages to a pager, loading each ad's meta value as an image URI through
 * Universal Image Loader into an item layout. getView receives either a null view, which it
 * inflates, or an earlier view, whose tag holds the cached ImageView. When looping is on, getCount
 * reports Integer.MAX_VALUE and getPosition folds each page index back into the list with modulo,
 * so a short list can be paged through far past its end.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.AD;
import com.galdarix.rrs.yici.common.ListUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<AD> ads;
    private boolean isInfiniteLoop;
    /**
     * Built once in the constructor and shared by every load: memory and disk caching, RGB_565
     * bitmaps, power-of-two downsampling and a 300 ms fade-in; an empty URI shows the loading
     * drawable and a failed load shows loaderr.
     */
    private DisplayImageOptions options;

    public ImagePagerAdapter(Context context, List<AD> ads) {
        this.context = context;
        this.ads = ads;
        // Looping starts off, so by default page indexes are list indexes as they are.
        isInfiniteLoop = false;
        this.options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading)
				.showImageOnFail(R.drawable.loaderr)
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
                .cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(ads);
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // Example with 3 ads: page 7 maps to 7 % 3 = 1. The size is read at each call, so ads added
        // later are reached too. Looping needs a non-empty list, because a size of 0 makes the
        // modulo throw ArithmeticException.
        return isInfiniteLoop ? position % ListUtils.getSize(ads) : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        // With no view to reuse, the item layout is inflated once and its ImageView is kept in a
        // holder on the tag, so later binds skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.home_view_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.home_view_item_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The page index goes through getPosition first, so with looping on, page 4 of a 3-ad list
        // loads ad 1; the listener takes no action, and the placeholder and failure images come
        // from options.
        ImageLoader.getInstance().displayImage(ads.get(getPosition(position)).getMetaValue(), holder.imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {}

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                switch (failReason.getType()) {
                    default:
                        return;
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}
        });

        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this so it can be chained right after the constructor, as in new
     * ImagePagerAdapter(context, ads).setInfiniteLoop(true).
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

}
