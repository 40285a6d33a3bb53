/*
 * Binds order photo entries to rows that show an example image, a numbered title, a remark and an
 * UploadImage widget. Example and uploaded photos both load from a fixed preview URL followed by
 * an address taken from the item. updateImg lets a caller write a new path and status into the
 * model and the visible row at once. Upload and delete events from the widget are passed on, with
 * the row's current position, to the listener set through setOnImageListener.
 */
package com.galdarix.rrs.yici.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.rrs.glide.GlideHelper;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.OrderImgInfo;
import com.galdarix.rrs.yici.widget.UploadImage;

import java.util.List;

public class OrderImgAdapter extends BaseQuickAdapter<OrderImgInfo, BaseViewHolder> {

    /**
     * Null until setOnImageListener is called; both widget callbacks check for null, so events
     * before that are dropped.
     */
    ImageListener mImageListener;

    public OrderImgAdapter(@Nullable List<OrderImgInfo> data) {
        super(R.layout.item_order_img, data);
    }

    /**
     * The model is updated before the view, so a later convert() shows the same path and status as
     * this direct update; a row that is not on screen is marked changed, so it is bound afresh.
     */
    public void updateImg(int position, String path, int status) {
        getItem(position).setPath(path);
        getItem(position).setStatus(status);
        // A row that is not laid out has no view here, so the lookup returns null and the row is
        // redrawn through convert on its next bind.
        UploadImage image = (UploadImage) getViewByPosition(position, R.id.iv_upload);
        if (image == null) {
            notifyItemChanged(position);
            return;
        }
        image.setStatus(status);
        image.setImage(path);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final OrderImgInfo item) {
        ImageView ivExample = helper.getView(R.id.iv_example);
        String url = "https://itms.example/app/api/tpt/upload-photo/preview/" + item.getExampleAddress();
        GlideHelper.showImg(mContext, ivExample, url, R.mipmap.imgshow_no_pic);
        // The layout position is zero-based and the sum runs before the string join, so position 0
        // gives the title "1、" followed by the photo name.
        helper.setText(R.id.tv_title, helper.getLayoutPosition() + 1 + "、" + item.getPhotoName())
                .setText(R.id.tv_content, "拍照说明：" + item.getRemark())
                .addOnClickListener(R.id.iv_example)
                .addOnClickListener(R.id.iv_upload);
        UploadImage image = helper.getView(R.id.iv_upload);

        // With no server address, status 0 shows an empty widget and any other status shows the
        // local path; once a server address exists it wins over the local path.
        if (TextUtils.isEmpty(item.getPhotoAddress())) {
            if (item.getStatus() == 0) {
                image.setStatus(item.getStatus());
                image.setImage(null);
            } else {
                image.setStatus(item.getStatus());
                image.setImage(item.getPath());
            }
        } else {
            String img = "https://itms.example/app/api/tpt/upload-photo/preview/" + item.getPhotoAddress();
            image.setStatus(item.getStatus());
            image.setImage(img);
        }

        image.setOnImageListener(new UploadImage.ImageListener() {
            @Override
            public void UploadListener() {
                // The position is read at click time, not at bind time, so it stays right after
                // rows move; the path passed on is the item's local path.
                if (mImageListener != null)
                    mImageListener.UploadListener(helper.getLayoutPosition(),item.getPath());
            }

            @Override
            public void DeleteListener() {
                if (mImageListener != null)
                    mImageListener.DeleteListener(helper.getLayoutPosition());
            }
        });
    }

    public void setOnImageListener(ImageListener listener) {
        mImageListener = listener;
    }

    public interface ImageListener {
        void UploadListener(int position, String path);
        void DeleteListener(int position);
    }
}
