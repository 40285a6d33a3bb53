/*
 * Shows the photos stored for one waybill, chosen by the hbdh extra, with a thumbnail strip in a
 * Gallery and a large view in an ImageSwitcher. Each onResume clears the model and asks the server
 * for the file list again, so photos added in UploadImageActivity show up on return; each
 * successful response builds a new ImageAdapter. Selecting a thumbnail loads the large image and,
 * for entries flagged as abnormal, shows the reason text with an icon. Horizontal swipes on the
 * large image move the gallery selection with wrap-around, and the add button opens the upload
 * screen for this waybill.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TruckBillFile;
import com.galdarix.rrs.yici.bean.TruckBillFileModel;
import com.galdarix.rrs.yici.common.Gson2Json;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalUploadActivity extends MyBaseActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory, View.OnTouchListener {

    private ImageSwitcher imageSwitcher;
    private Gallery gallery;

    private ImageAdapter adapter;
    private TruckBillFileModel mTruckBillFileModel = new TruckBillFileModel();
    /**
     * Position-to-thumbnail lookup read by ImageAdapter.getView; it is replaced with a new empty
     * map each time an adapter is built.
     */
    private HashMap<Integer, ImageView> mViewMap;
    /**
     * Image options shared by the thumbnails and the large view, built once in initPicConfig.
     */
    private DisplayImageOptions options;
    private TextView add_tv, reason_content;
    private ProgressDialog mProgressDialog;
    private Button back_btn;
    /**
     * Touch x coordinates in pixels from ACTION_DOWN and ACTION_UP, compared in onTouch to detect
     * a swipe.
     */
    private int upX, downX;
    private Long truckBillId;
    private FrameLayout top_layout;
    private String hbdh;
    private Boolean isShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_upload);
        hbdh = getIntent().getStringExtra("hbdh");
        // Becomes 0 when the extra is missing; it is only forwarded to the upload screen.
        truckBillId = getIntent().getLongExtra("truckBillId", 0);
        initPicConfig();
        initView();
    }

    private void initPicConfig() {
        // Empty URIs show the loading image and failed loads show the error image; bitmaps are
        // cached in memory and on disk, decoded as RGB_565 with power-of-two subsampling and EXIF
        // orientation, and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loaderr).resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.abnormal_upload_back_btn);
        imageSwitcher = (ImageSwitcher) findViewById(R.id.imageswitcher);
        gallery = (Gallery) findViewById(R.id.gallery);
        add_tv = (TextView) findViewById(R.id.add);
        top_layout = (FrameLayout) findViewById(R.id.top_layout);
        reason_content = (TextView) findViewById(R.id.reason_content);

        back_btn.setOnClickListener(this);
        gallery.setOnItemSelectedListener(this);
        // setFactory calls makeView to create the switcher's child views, so it must run before
        // any image is loaded into getCurrentView.
        imageSwitcher.setFactory(this);
        imageSwitcher.setOnTouchListener(this);
        add_tv.setOnClickListener(this);

        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in));
        imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out));
        // Shown only when a request is actually queued; the success and error listeners both
        // cancel it.
        mProgressDialog = new ProgressDialog(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mTruckBillFileModel = null;
        getTruckBillFileDetailsInfo();
    }

    private void getTruckBillFileDetailsInfo() {
        JSONObject mJsonObject = new JSONObject();
        try {
            // A JSONException is only printed, and the request is still sent with whatever fields
            // were put.
            mJsonObject.put("token", SharedPreferencesUtils.getToken(this));
            mJsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
            mJsonObject.put("hbdh", hbdh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询上传签收影像参数", "hbdh=" + hbdh);
        RequestQueue mRequestQueue = VolleyUtil.getInstance(this);
        // The body carries token, accountId and hbdh; the response must hold a success flag and
        // then either a result object or errorMessages.
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest("https://api.logistics.example/liip/rest/truck/meta/getTruckBillFileDetailsInfo",
                mJsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressDialog.cancel();
                LogUtils.i("查询上传签收影像", response.toString());
                try {
                    if (response.getBoolean("success")) {
                        // Gson maps the result object onto TruckBillFileModel, and its list backs
                        // a fresh adapter that replaces the gallery's old one.
                        mTruckBillFileModel = Gson2Json.getBean(
                                response.getJSONObject("result").toString(),
                                TruckBillFileModel.class);
                        adapter = new ImageAdapter(
                                mTruckBillFileModel.getList());
                        gallery.setAdapter(adapter);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                response.getString("errorMessages"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parsing error, or a null list reaching ImageAdapter, is printed and leaves
                    // the gallery on its previous adapter.
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e("查询上传签收影像", error.toString());
                        mProgressDialog.cancel();
                    }
                }
        );
        // Offline, nothing is queued and no dialog is shown, so the model stays null and
        // selections are ignored until a later resume succeeds.
        if (Utils.isOnline(this)) {
            mRequestQueue.add(mJsonObjectRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abnormal_upload_back_btn:
                finish();
                break;
            case R.id.add:
                Intent mIntent = new Intent(this, UploadImageActivity.class);
                // Passes the same waybill identifiers plus a type extra of 1 to the upload screen.
                mIntent.putExtra("truckBillId", truckBillId);
                mIntent.putExtra("hbdh", hbdh);
                mIntent.putExtra("type", 1);
                startActivity(mIntent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // While onResume reloads, the gallery still holds the old photos but there is no model.
        if (mTruckBillFileModel == null) return;

        // Loads the selected photo's file path into the switcher's visible child without switching
        // to its other child.
        ImageLoader.getInstance().displayImage(
                (mTruckBillFileModel.getList().get(position)).getFilePath(),
                (ImageView) imageSwitcher.getCurrentView(), options);

        // Only entries whose orderFlag is "1" show a reason: add1 gives the text and errorReason
        // picks one of four icons by exact string match, with no icon for any other reason; other
        // entries clear both text and icon.
        if ("1".equals((mTruckBillFileModel.getList().get(position)).getOrderFlag())) {
            reason_content.setText((mTruckBillFileModel.getList().get(position)).getAdd1());
            if ("交通事故".equals((mTruckBillFileModel.getList().get(position)).getErrorReason())) {
                reason_content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jtsg, 0, 0, 0);
            } else if ("天气异常".equals((mTruckBillFileModel.getList().get(position)).getErrorReason())) {
                reason_content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tqyc, 0, 0, 0);
            } else if ("道路异常".equals((mTruckBillFileModel.getList().get(position)).getErrorReason())) {
                reason_content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dlyc, 0, 0, 0);
            } else if ("卸货异常".equals((mTruckBillFileModel.getList().get(position)).getErrorReason())) {
                reason_content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xhyc, 0, 0, 0);
            } else {
                reason_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            reason_content.setText("");
            reason_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private class ImageAdapter extends BaseAdapter {

        private List<TruckBillFile> list;

        public ImageAdapter(List<TruckBillFile> list) {
            this.list = list;
            // Sized to the list; an empty list gives an empty map and a gallery with no items.
            mViewMap = new HashMap<Integer, ImageView>(list.size());
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {

            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Looks the position up in mViewMap and builds a new 120×120 centre-cropped thumbnail
            // when nothing is stored there; convertView is not used.
            ImageView imageView = mViewMap.get(position);
            if (imageView == null) {
                imageView = new ImageView(AbnormalUploadActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new Gallery.LayoutParams(120, 120));
                ImageLoader.getInstance().displayImage(
                        list.get(position).getFilePath(), imageView, options);
            }
            return imageView;
        }

    }

    @Override
    public View makeView() {

        // Full-size, fit-centre image view, created for each child of the ImageSwitcher.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下-记录按下时坐标
            downX = (int) event.getX();
            // Returning true on ACTION_DOWN is what lets this listener receive the following
            // ACTION_UP.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {// 抬起-记录抬起时坐标
            upX = (int) event.getX();
            // Example: down at x=400 and up at x=250 gives disX −150, a right-to-left swipe to the
            // next photo; with 5 photos and position 4 selected it wraps to 0. A move of 100 px or
            // less either way counts as a tap.
            int disX = upX - downX;
            int position = gallery.getSelectedItemPosition();
            if (disX > 100) {// >0:从左向右滑，选中上一张
                if (gallery.getSelectedItemPosition() == 0) {
                    position = gallery.getCount() - 1;
                } else {
                    position = gallery.getSelectedItemPosition() - 1;
                }
            } else if (disX < -100) {// <0:从右向左滑，选中下一张
                if (gallery.getSelectedItemPosition() == (gallery.getCount() - 1)) {
                    position = 0;
                } else {
                    position = gallery.getSelectedItemPosition() + 1;
                }
            } else {
                // A tap leaves position unchanged, so the setSelection below selects the current
                // photo again.
                showOrHide();
            }

            // A changed selection fires onItemSelected, which loads the new large image and its
            // reason.
            gallery.setSelection(position, true);
            return true;

        }
        // Move and all other actions are not consumed here.
        return false;
    }

    private void showOrHide() {
    }

}
