/*
 * Shows the photos required for one assignment (the assign and base codes from the intent) and
 * lets the user add, view or delete each one. initData loads the list through OrderModel and gives
 * each item a status: 0 means no photo yet and 3 means stored. Tapping an item with status 0 asks
 * for permissions, gets a location, opens the single-image picker, then uploads the file and saves
 * the record. Status 2 is set while a request runs and 4 when it fails. Every callback finds its
 * item again by adapter position.
 */
package com.galdarix.rrs.yici.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.rrs.base.BaseUseActivity;
import com.galdarix.rrs.glide.GlideEngine;
import com.galdarix.rrs.model.NoneCallBack;
import com.galdarix.rrs.utils.OnDoubleClickListener;
import com.galdarix.rrs.utils.PermissionUtil;
import com.galdarix.rrs.utils.ToastUtil;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.OrderImgAdapter;
import com.galdarix.rrs.yici.bean.OrderImgInfo;
import com.galdarix.rrs.yici.common.LocationUtil;
import com.galdarix.rrs.yici.view.ImageExampleWindow;
import com.galdarix.rrs.yici.view.ImageOrderWindow;
import com.galdarix.rrs.yici.view.WrapContentLinearLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.yanzhenjie.permission.runtime.Permission;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout comes from getLayout. The base activity is expected to call getIntentExtra before
 * initView and initData, because both use the codes read there.
 */
public class OrderImgActivity extends BaseUseActivity {

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    OrderImgAdapter mAdapter;
    /**
     * Created in initView with this screen's tag. Every network call on this screen goes through
     * it.
     */
    OrderModel orderModel;
    /**
     * Read once from the launching intent. They are sent with the list query and copied onto an
     * item just before its photo is picked.
     */
    String assignCode,baseCode;

    @Override
    protected void getIntentExtra() {
        // getExtras is dereferenced directly, so the screen must be started with extras. A missing
        // "assign" or "base" key leaves that code null.
        Bundle bundle = getIntent().getExtras();
        assignCode = bundle.getString("assign");
        baseCode = bundle.getString("base");
    }

    @Override
    protected void initView() {
        orderModel = new OrderModel(getMActivity(),tag);

        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity()).build());

        mAdapter = new OrderImgAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops taps that come too soon after an earlier one, so a fast double tap cannot
                // open two pickers or two windows.
                if(OnDoubleClickListener.CanClick.NoClick()){return;}
                // Only the upload icon goes to selectPic. Any other child view opens the example
                // window with that row's name, remark and example address.
                if(view.getId() == R.id.iv_upload){
                    selectPic(view,position);
                }else{
                    new ImageExampleWindow(getMActivity())
                            .showWindow(view,mAdapter.getItem(position).getPhotoName(),mAdapter.getItem(position).getRemark(),mAdapter.getItem(position).getExampleAddress());
                }
            }
        });

        // Callbacks raised by the adapter itself, as opposed to the child-click listener above.
        mAdapter.setOnImageListener(new OrderImgAdapter.ImageListener() {
            @Override
            public void UploadListener(int position,String url) {
                mAdapter.updateImg(position,url,2);
                // With no stored server address the file has not been uploaded yet, so it goes
                // through uploadImg, which also saves. With an address already set, only the save
                // request is repeated. A file that uploaded but failed to save is therefore not
                // sent again.
                if(TextUtils.isEmpty(mAdapter.getItem(position).getPhotoAddress())){
                    uploadImg(position,url);
                }else{
                    saveImg(position,url);
                }
            }

            @Override
            public void DeleteListener(int position) {
                // Deletion runs only from onConfirm. Cancelling the dialog, or tapping outside it,
                // leaves the photo unchanged.
                new XPopup.Builder(getMActivity())
                        .asConfirm("确定删除图片吗？", "删除后未及时上传，会导致该车次被考核", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        deleteImg(position);
                                    }
                                }, null, false).show();
            }
        });
    }

    @Override
    protected void initData() {
        // On success each item's status is derived from its photo address before the list reaches
        // the adapter.
        orderModel.queryImgDeplay(assignCode, baseCode, new NoneCallBack<List<OrderImgInfo>>() {
            @Override
            public void onSuccess(List<OrderImgInfo> t) {
                // A null result leaves the adapter with its empty starting list.
                if(t != null){
                    for(OrderImgInfo img: t){
                        // An empty or null address gives 0, so tapping the row opens the picker.
                        // Any other address gives 3, so tapping the row opens the detail window.
                        if(TextUtils.isEmpty(img.getPhotoAddress())){
                            img.setStatus(0);
                        }else{
                            img.setStatus(3);
                        }
                    }
                    mAdapter.setNewData(t);
                }
            }
        });
    }

    @OnClick(R.id.btn_back)
    void back(){
        finish();
    }

    private void selectPic(View view,int position){
        // Only rows without a photo start a new capture. Rows with any other status show the
        // stored photo's details instead.
        if(mAdapter.getItem(position).getStatus() == 0){
            // The camera, storage and location groups are requested together. Nothing happens
            // unless all of them are granted through onGranted.
            new PermissionUtil(getMActivity())
                    .setCallBack(new PermissionUtil.CallBack() {
                        @Override
                        public void onGranted() {
                            new LocationUtil(getMActivity())
                                    .setLocationListener(new LocationUtil.LocationListener() {
                                        @Override
                                        public void LocationSuc(String latitude, String longitude, String local) {
                                            // The location is written onto the item before the
                                            // picker opens. That way saveImg later sends the
                                            // station and "longitude,latitude" of where the photo
                                            // was taken.
                                            mAdapter.getItem(position).setUploadStation(local);
                                            mAdapter.getItem(position).setLongitudeLatitude(longitude+","+latitude);
                                            mAdapter.getItem(position).setAssignCode(assignCode);
                                            mAdapter.getItem(position).setBaseCode(baseCode);

                                            PictureSelector.create(OrderImgActivity.this)
                                                    .openGallery(PictureMimeType.ofImage())
                                                    .compress(true)
                                                    .compressQuality(30)
                                                    .minimumCompressSize(100)
                                                    .selectionMode(PictureConfig.SINGLE)
                                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                        @Override
                                                        public void onResult(List<LocalMedia> result) {
                                                            // The picker runs in SINGLE mode, so the first entry
                                                            // is the chosen image. Its compressed file is what
                                                            // gets uploaded.
                                                            LocalMedia localMedia = result.get(0);
                                                            mAdapter.updateImg(position,localMedia.getCompressPath(),2);
                                                            uploadImg(position,localMedia.getCompressPath());
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void LocationFail() {
                                            ToastUtil.show("定位失败");
                                        }
                                    }).getLocation();


                        }
                    })
                    .showPermission(Permission.Group.CAMERA, Permission.Group.STORAGE, Permission.Group.LOCATION);
        }else{
            // Shows who last changed the photo, when, from which station, and the stored address.
            OrderImgInfo orderImgInfo = mAdapter.getItem(position);
            new ImageOrderWindow(getMActivity())
                    .showWindow(view,orderImgInfo.getPhotoName(),orderImgInfo.getLastModifiedByLabel(),orderImgInfo.getGmtModified(),orderImgInfo.getUploadStation(),orderImgInfo.getPhotoAddress());
        }
    }

    /**
     * Two steps: upload the file, then save the record. A failure in either step leaves the row at
     * status 4 with the local path still shown.
     */
    private void uploadImg(int position,String url){
        orderModel.uploadImg(url, new NoneCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // The server's reply to the upload is taken as the photo's address. saveImg sends
                // this address, and later taps use it to choose between upload and save.
                mAdapter.getItem(position).setPhotoAddress(t);
                saveImg(position,url);
            }

            @Override
            public void onFail(int code, String msg) {
                mAdapter.updateImg(position,url,4);
            }
        });
    }

    /**
     * Sends the item as it stands now, including the address, location and codes set earlier.
     * Success moves the row to 3 and failure moves it to 4.
     */
    private void saveImg(int position,String url){
        orderModel.saveImg(mAdapter.getItem(position), new NoneCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                mAdapter.updateImg(position,url,3);
            }

            @Override
            public void onFail(int code, String msg) {
                mAdapter.updateImg(position,url,4);
            }
        });
    }

    /**
     * On success the address is cleared and the row goes back to status 0, so the next tap opens
     * the picker again. On failure the row is left as it was and the server message is shown.
     */
    private void deleteImg(int position){
        orderModel.deleteImg(mAdapter.getItem(position), new NoneCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                mAdapter.getItem(position).setPhotoAddress("");
                mAdapter.updateImg(position,"",0);
            }

            @Override
            public void onFail(int code, String msg) {

                ToastUtil.show(msg);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_order_img;
    }
}
