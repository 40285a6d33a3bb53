/*
 * Wraps the photo-list requests for OrderImgActivity. Each method sends one HTTP request and turns
 * the response into a NoneCallBack call: onSuccess gets the parsed value, and onFail always gets
 * code 0 with the failure text. Three methods use RrsHttp with this model's tag. The file upload
 * uses Kalle directly with a multipart body. Callers chain uploadImg, whose success value becomes
 * the photo address, into saveImg.
 */
package com.galdarix.rrs.yici.ui;

import android.content.Context;

import com.galdarix.rrs.http.LoadingCallback;
import com.galdarix.rrs.http.NormalCallback;
import com.galdarix.rrs.model.BaseModel;
import com.galdarix.rrs.model.NoneCallBack;
import com.galdarix.rrs.utils.FastJsonUtil;
import com.galdarix.rrs.yici.bean.OrderImgInfo;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.http.RrsHttp;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.kalle.FileBinary;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.ProgressBar;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.util.List;

public class OrderModel extends BaseModel {

    /**
     * Stores the context and tag in BaseModel. The RrsHttp requests are tagged with this tag, and
     * the context is used for the loading callback and the stored user values.
     */
    public OrderModel(Context context,String tag){
        setContext(context);
        setTag(tag);
    }

    //上传成功图片分类查询
    public void queryImgDeplay(String assign,String base,NoneCallBack<List<OrderImgInfo>> callBack){
        // Sends both codes as form parameters. On success the response text is parsed as a JSON
        // list of OrderImgInfo with FastJsonUtil.
        new RrsHttp("https://itms.logistics.example/app/api/tpt/upload-photo/selectAll")
                .setTag(getTag())
                .addParam("assignCode", assign)
                .addParam("baseCode", base)
                .body()
                .perform(new LoadingCallback<String>(getContext()) {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if(response.isSucceed()){
                    List<OrderImgInfo> datas = FastJsonUtil.toList(response.succeed(),OrderImgInfo.class);
                    callBack.onSuccess(datas);
                }else{
                    callBack.onFail(0,response.failed());
                }
            }
        });
    }

    //上传图片
    public void uploadImg(String url,NoneCallBack<String> callBack){
        // The path must point to a readable local file, such as the compressed file from the
        // picker. It is sent as the "file" part.
        FileBinary fileBinary = new FileBinary(new File(url));
        FormBody formBody = FormBody.newBuilder()
                .binary("file",fileBinary)
                .build();

        // Only logs the upload percentage. No progress reaches the caller.
        formBody.onProgress(new ProgressBar<FormBody>() {
            @Override
            public void progress(FormBody formBody, int progress) {
                Logger.d("............ progress = "+progress);
            }
        });

        Kalle.post("https://itms.logistics.example/app/api/tpt/upload-photo/upload")
                .body(formBody)
                .perform(new NormalCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> simpleResponse) {
                        if(simpleResponse.isSucceed()){
                            // The raw success body is passed through as-is. OrderImgActivity
                            // stores it as the photo's address.
                            callBack.onSuccess(simpleResponse.succeed());
                        }else{
                            callBack.onFail(0,simpleResponse.failed());
                        }
                    }
                });
    }

    //保存数据
    public void saveImg(OrderImgInfo orderImgInfo,NoneCallBack<String> callBack){
        // Saves the photo record. The role and the user id, for both creator and last modifier,
        // come from shared preferences. Everything else comes from the item, so the address and
        // the location must already be set on it.
        new RrsHttp("https://itms.logistics.example/app/api/tpt/upload-photo/save")
                .setTag(getTag())
                .addParam("assignCode", orderImgInfo.getAssignCode())
                .addParam("baseCode", orderImgInfo.getBaseCode())
                .addParam("photoType", orderImgInfo.getPhotoCode())
                .addParam("remark", orderImgInfo.getRemark())
                .addParam("uploadStation", orderImgInfo.getUploadStation())
                .addParam("uploaderRole", SharedPreferencesUtils.getRoleType(getContext()))
                .addParam("photoAddress", orderImgInfo.getPhotoAddress())
                .addParam("createBy", SharedPreferencesUtils.getUserId(getContext()))
                .addParam("lastModifiedBy", SharedPreferencesUtils.getUserId(getContext()))
                .addParam("longitudeLatitude", orderImgInfo.getLongitudeLatitude())
                .body()
                .perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if(response.isSucceed()){
                    callBack.onSuccess(response.succeed());
                }else{
                    callBack.onFail(0,response.failed());
                }
            }
        });
    }


    //删除数据
    public void deleteImg(OrderImgInfo orderImgInfo,NoneCallBack<String> callBack){
        // Posts to the same address as saveImg, but photoAddress is empty and deletePhoto carries
        // the current address. No user id is sent.
        new RrsHttp("https://itms.logistics.example/app/api/tpt/upload-photo/save")
                .setTag(getTag())
                .addParam("assignCode", orderImgInfo.getAssignCode())
                .addParam("baseCode", orderImgInfo.getBaseCode())
                .addParam("photoType", orderImgInfo.getPhotoCode())
                .addParam("remark", orderImgInfo.getRemark())
                .addParam("uploadStation", orderImgInfo.getUploadStation())
                .addParam("uploaderRole", SharedPreferencesUtils.getRoleType(getContext()))
                .addParam("photoAddress", "")
                .addParam("deletePhoto", orderImgInfo.getPhotoAddress())
                .addParam("longitudeLatitude", orderImgInfo.getLongitudeLatitude())
                .body()
                .perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if(response.isSucceed()){
                    callBack.onSuccess(response.succeed());
                }else{
                    callBack.onFail(0,response.failed());
                }
            }
        });
    }

}
