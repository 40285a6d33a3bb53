/*
 * A tile for one picture slot in an upload form, made of an image view, a progress bar and a
 * corner button inflated from layout_upload_img. Callers set a status with setStatus and then call
 * setImage, which redraws the tile for that status. The corner button sends a tap to the
 * ImageListener as a delete when the status is 3 and as an upload otherwise.
 */
package com.galdarix.rrs.yici.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galdarix.rrs.glide.GlideHelper;
import com.galdarix.rrs.utils.OnDoubleClickListener;
import com.galdarix.rrs.yici.R;

public class UploadImage extends RelativeLayout {
  // status 0默认 1开始加载占位 2加载中 3加载成功 4加载失败
  int status=0;

  String url;
  ProgressBar pb;

  ImageView ivImg;
  ImageView ivBtn;
  Context ctx;
  public interface ImageListener{
    void UploadListener();

    void DeleteListener();
  }

  ImageListener mImageListener;

  public UploadImage(Context context){
    this(context, null);
  }

  public UploadImage(final Context context, AttributeSet attrs){
    super(context, attrs);
    this.ctx=context;
    LayoutInflater.from(context).inflate(R.layout.layout_upload_img, this);
    ivImg=findViewById(R.id.iv_img);
    pb=findViewById(R.id.pb);
    ivBtn=findViewById(R.id.iv_btn);
    ivBtn.setOnClickListener(new OnClickListener(){
      @Override
      public void onClick(View view){
        // Returns early when NoClick() reports true, so no listener is called for that tap.
        if(OnDoubleClickListener.CanClick.NoClick()){
          return;
        }
        if(status==3){
          if(mImageListener!=null){
            mImageListener.DeleteListener();
          }
        }else{
          if(mImageListener!=null){
            mImageListener.UploadListener();
          }
        }
      }
    });
  }

  /**
   * Only stores the value; the view changes on the next setImage call.
   */
  public void setStatus(int status){
    this.status=status;
  }

  /**
   * Status 0 shows the add-picture icon with no tint. Status 2 shows the picture grayed, with the
   * spinner. Statuses 3 and 4 show it untinted, with the delete or fail icon on the button. Status
   * 1 changes nothing but the image's visibility.
   */
  public void setImage(String url){
    this.url=url;
    if(status==0){
      pb.setVisibility(View.GONE);
      ivBtn.setVisibility(View.GONE);
      ivImg.setImageResource(R.mipmap.imgshow_add_pic);
      setDrawingable(false,ivImg);
    }else{
      ivImg.setVisibility(View.VISIBLE);
      switch(status){
        case 1:
          break;
        case 2: // 未上传
          ivBtn.setVisibility(View.GONE);
          setImageDrawable(url,ivImg);
          pb.setVisibility(View.VISIBLE);
          setDrawingable(true,ivImg);
          break;
        case 3: //成功
          ivBtn.setVisibility(View.VISIBLE);
          setImageDrawable(url,ivImg);
          ivBtn.setImageResource(R.mipmap.imgshow_img_delete);
          pb.setVisibility(View.GONE);
          setDrawingable(false,ivImg);
          break;
        case 4: //失败
          ivBtn.setVisibility(View.VISIBLE);
          setImageDrawable(url,ivImg);
          ivBtn.setImageResource(R.mipmap.imgshow_img_fail);
          pb.setVisibility(View.GONE);
          setDrawingable(false,ivImg);
          break;
      }
    }
  }

  public int getStatus(){
    return status;
  }

  private void setDrawingable(boolean isDrawingable,ImageView iv){
    if(isDrawingable){
      iv.setDrawingCacheEnabled(true);
      iv.buildDrawingCache();
      iv.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
    }else{
      iv.clearColorFilter();
    }
  }

  private void setImageDrawable(String url,ImageView ivImg){
    // Addresses starting with http load after a 200 ms delay posted on the image view. Any other
    // value, including an empty one, goes to GlideHelper at once.
    if(!TextUtils.isEmpty(url)&&url.startsWith("http")){
      ivImg.postDelayed(new Runnable(){
        @Override
        public void run(){
          GlideHelper.showImg(ctx,ivImg,url,R.mipmap.imgshow_no_pic);
        }
      },200);
    }else{
      GlideHelper.showImg(ctx,ivImg,url,R.mipmap.imgshow_no_pic);
    }
  }

  public void setOnImageListener(ImageListener l){
    this.mImageListener=l;
  }
}
