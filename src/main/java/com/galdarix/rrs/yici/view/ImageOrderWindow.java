/*
 * Shows a full-width popup at the bottom of the screen with one order photo and its type,
 * uploader, time and place. showWindow stores these values and builds the image address before
 * getView reads them into the inflated layout. Each call creates a new view and a new PopupWindow,
 * and popupWindow points at the latest one, which the back button and the back key dismiss.
 */
package com.galdarix.rrs.yici.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.rrs.glide.GlideHelper;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;

/**
 * 订单图片详情对话框
 */
public class ImageOrderWindow {
    private PopupWindow popupWindow = null;
    private ImageView ivImg;
    TextView tvType, tvName, tvTime, tvAddress;
    private Button btnBack;

    private Context ctx;
    String url,type,name,time,address;

    public ImageOrderWindow(Context ctx){
        this.ctx = ctx;
    }

    public void showWindow(View v,String type,String name,String time,String address,String url){
        this.type = type;
        this.name = name;
        this.time = time;
        this.address = address;
        // Uses the same fixed preview base as the example window, with url appended as given.
        this.url = "https://photos.example/app/api/tpt/upload-photo/preview/"+url;
        View root = getView();
        // ctx must be an Activity for this cast and for Utils.getHeightPixels to supply the popup
        // height.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, Utils.getHeightPixels((Activity) ctx));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @SuppressLint("InflateParams")
    private View getView() {
        View root= LayoutInflater.from(ctx).inflate(R.layout.popup_img_order, null);
        ivImg = (ImageView) root.findViewById(R.id.iv_img);
        btnBack = (Button) root.findViewById(R.id.btn_back);
        tvType = (TextView) root.findViewById(R.id.tv_type);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        tvTime = (TextView) root.findViewById(R.id.tv_time);
        tvAddress = (TextView) root.findViewById(R.id.tv_address);

        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(new backListener());// 监听物理返回键
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tvType.setText("图片类型："+type);
        // An empty or null name falls back to the stored user name, so a photo with no uploader
        // shows the current user; for example, name "" displays
        // SharedPreferencesUtils.getUserName(ctx).
        tvName.setText("上传人："+(TextUtils.isEmpty(name)?SharedPreferencesUtils.getUserName(ctx):name));
        // time and address are shown as passed in; a null value appears as the text null.
        tvTime.setText("上传时间:"+time);
        tvAddress.setText("上传地点："+address);
        GlideHelper.showImg(ctx,ivImg,url,R.mipmap.imgshow_no_pic);

        return root;
    }
    private class backListener implements View.OnKeyListener{
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if(event.getAction()== KeyEvent.ACTION_DOWN){
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                }
            }
            // Returning false does not consume the key, which leaves it for other handlers after
            // the popup is dismissed.
            return false;
        }
    }
}
