/*
 * Binds each ImageInfo to a grid tile, sizing the image from the screen width and choosing visuals
 * from the item's state. The add tile shows the add drawable with no button or progress bar.
 * Uploading tiles are tinted gray with a progress bar. Finished and failed tiles show a delete or
 * fail icon on the same iv_btn view. Images load through GlideHelper.
 */
package com.galdarix.rrs.widget.imgshow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.rrs.R;
import com.galdarix.rrs.glide.GlideHelper;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<ImageInfo, BaseViewHolder> {

    private int resAdd;
    /**
     * The number of columns the width is shared among. ImageShowView passes its grid span here,
     * which its clamping keeps at 2 or more.
     */
    private int linemax;

    public ImageAdapter(@Nullable List<ImageInfo> listImg, @DrawableRes int resAdd, int linemax) {
        super(R.layout.imgshow_item_img, listImg);
        this.resAdd = resAdd;
        this.linemax = linemax;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageInfo item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        int width = getWidthPixels(mContext);
        // Tile height is the screen width minus one padding per gap, counting both outer edges,
        // split evenly across the columns. With a width of 1080 px, padding of 30 px and linemax
        // 3, w = (1080 - 30*4) / 3 = 320.
        int w = (width - padding * (linemax + 1)) / linemax;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, w);
        RelativeLayout.LayoutParams itemlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        helper.itemView.setLayoutParams(itemlayoutParams);
        ivImg.setLayoutParams(layoutParams);
        if (item.getState() == ImgStatus.IMG_ADD) {
            ivImg.setImageResource(resAdd);
            helper.setGone(R.id.pb, false);
            helper.setGone(R.id.iv_btn, false);
            setDrawingable(false, ivImg);
        } else {
            ivImg.setVisibility(View.VISIBLE);
            switch (item.getState()) {
                case ImgStatus.IMG_UPLOAD:
                    helper.setGone(R.id.iv_btn, false);
                    setImageDrawable(item, ivImg);
                    helper.setGone(R.id.pb, true);
                    setDrawingable(true, ivImg);
                    break;
                case ImgStatus.IMG_SUC:
                    helper.setGone(R.id.iv_btn, true);
                    setImageDrawable(item, ivImg);
                    helper.setImageResource(R.id.iv_btn, R.mipmap.imgshow_img_delete);
                    helper.setGone(R.id.pb, false);
                    setDrawingable(false, ivImg);
                    break;
                case ImgStatus.IMG_FAIL:
                    helper.setGone(R.id.iv_btn, true);
                    setImageDrawable(item, ivImg);
                    helper.setImageResource(R.id.iv_btn, R.mipmap.imgshow_img_fail);
                    helper.setGone(R.id.pb, false);
                    setDrawingable(false, ivImg);
                    break;
            }
        }
        // Routes taps on iv_btn to the adapter's item-child click listener. ImageShowView uses the
        // item's state there to choose between delete and re-upload.
        helper.addOnClickListener(R.id.iv_btn);
    }

    /**
     * The upload state darkens the image by multiplying it with gray. Every other state removes
     * the filter, so a reused view does not stay dark.
     */
    private void setDrawingable(boolean isDrawingable, ImageView iv_img) {
        if (isDrawingable) {
            iv_img.setDrawingCacheEnabled(true);
            iv_img.buildDrawingCache();
            iv_img.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            iv_img.clearColorFilter();
        }
    }

    private void setImageDrawable(final ImageInfo item, final ImageView ivImg) {
        String path = item.getWaterPath();
        if (TextUtils.isEmpty(path)) {
            path = item.getPath();
        }
        // With no local path, the item's URL is loaded after a 200 ms delay posted on the view.
        // Otherwise the chosen path (the watermarked copy first, then the local file) loads at
        // once.
        if (TextUtils.isEmpty(item.getPath())) {
            ivImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GlideHelper.showImg(mContext, ivImg,  item.getUrl(), R.mipmap.imgshow_no_pic);
                }
            }, 200);
        } else {
            GlideHelper.showImg(mContext, ivImg,  path, R.mipmap.imgshow_no_pic);
        }
    }


    /**
     * Returns the full width of the default display in pixels, not the width of the RecyclerView.
     */
    int getWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        return width;
    }
}
