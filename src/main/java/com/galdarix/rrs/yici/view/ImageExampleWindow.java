/*
 * Shows a full-width popup at the bottom of the screen with a sample photo, its title and a note
 * on taking the photo. showWindow stores the texts and builds the image address, then getView
 * inflates the layout and fills it from those fields, so they must be set first. The popup closes
 * from its back button or from the hardware back key.
 */
package com.galdarix.rrs.yici.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.galdarix.rrs.yici.common.Utils;

/**
 * 图片示例对话框
 */
public class ImageExampleWindow {
    private PopupWindow popupWindow = null;
    private ImageView ivImg;
    TextView tvTitle, tvContent;
    private Button btnBack;

    private Context ctx;
    private int selPosition;
    String url;
    String title;
    String content;

    public ImageExampleWindow(Context ctx){
        this.ctx = ctx;
    }

    public void showWindow(View v,String title,String content,String url){
        this.title = title;
        this.content = content;
        // The given url is a path or id appended to a fixed preview base address; a null url
        // becomes the literal text null in the address.
        this.url = "https://photos.example/app/api/tpt/upload-photo/preview/"+url;
        View root = getView();
        // The height comes from Utils.getHeightPixels, which needs ctx to be an Activity; any
        // other Context fails this cast.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, Utils.getHeightPixels((Activity) ctx));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @SuppressLint("InflateParams")
    private View getView() {
        View root= LayoutInflater.from(ctx).inflate(R.layout.popup_img_example, null);
        ivImg = (ImageView) root.findViewById(R.id.iv_img);
        btnBack = (Button) root.findViewById(R.id.btn_back);
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        tvContent = (TextView) root.findViewById(R.id.tv_content);

        // Making the root focusable in touch mode lets it receive the back key that backListener
        // handles.
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(new backListener());// 监听物理返回键
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvTitle.setText("示例图："+title);
        tvContent.setText("拍照说明："+content);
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
            // Returning false leaves the key event unconsumed, so it can still reach other
            // handlers after the popup is dismissed.
            return false;
        }
    }
}
