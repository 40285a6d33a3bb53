/*
 * Picks images one at a time into an ImageShowView and uploads each one to the server as Base64
 * inside a JSON body sent through Volley. The view calls back into the four listener methods.
 * AddListener opens a single-image gallery picker and appends the choice to the view's list.
 * UploadListener receives a file and a flag from the view and reports the outcome on that flag
 * through uploadSuc or uploadFail. The "type" extra decides the title, whether the reason section
 * shows, and the orderFlag and extra fields sent.
 */
package com.galdarix.rrs.yici.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.rrs.glide.GlideEngine;
import com.galdarix.rrs.widget.imgshow.ImageInfo;
import com.galdarix.rrs.widget.imgshow.ImageShowListener;
import com.galdarix.rrs.widget.imgshow.ImageShowView;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * 异常上传: photos of one bill (extras "truckBillId", "hbdh", "type" 1 = abnormal) picked into an
 * ImageShowView; each one is sent to uploadFileForBackOrder as soon as it is added, with the chosen
 * reason and description. ReturnOrderUploadActivity uses the same screen for return orders (type 0).
 */
public class UploadImageActivity extends MyBaseActivity implements ImageShowListener {

	/**
	 * Sent with every upload; it is 0 when the extra is absent.
	 */
	protected long truckBillId;
	protected String hbdh;
	/**
	 * 1 means an abnormal upload. Any other value, including the default 0, is treated as a return
	 * order.
	 */
	private int type;
	protected ImageShowView imageShowView;
	private RadioGroup reasonGroup;
	private EditText remarkEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_image);
		truckBillId = getIntent().getLongExtra("truckBillId", 0);
		hbdh = getIntent().getStringExtra("hbdh");
		type = getIntent().getIntExtra("type", 0);
		findViewById(R.id.upload_image_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.upload_image_title)).setText(type == 1 ? R.string.upload_abnormal_title
				: R.string.upload_return_order_title);
		((TextView) findViewById(R.id.upload_image_hbdh)).setText(hbdh);
		reasonGroup = (RadioGroup) findViewById(R.id.upload_image_reason_group);
		remarkEdit = (EditText) findViewById(R.id.upload_image_remark_edit);
		// The reason choices and the remark are only sent for type 1, so they are hidden
		// otherwise.
		findViewById(R.id.upload_image_reason_layout).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		imageShowView = (ImageShowView) findViewById(R.id.upload_image_show);
		imageShowView.setImageShowListener(this);
	}

	@Override
	public void AddListener() {
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage())
				.selectionMode(PictureConfig.SINGLE)
				.loadImageEngine(GlideEngine.createGlideEngine())
				.forResult(new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(List<LocalMedia> result) {
						// Appends the new image to the list getListImg returns and passes that
						// list to Update. Only the first picked item is read, since single
						// selection mode is set.
						List<ImageInfo> list = imageShowView.getListImg();
						ImageInfo info = new ImageInfo();
						info.setPath(result.get(0).getPath());
						list.add(info);
						imageShowView.Update(list);
					}

					@Override
					public void onCancel() {
					}
				});
	}

	/** The tile goes from the grid only; what is already uploaded stays with the bill. */
	@Override
	public void DeleteListener(int position) {
	}

	@Override
	public void ReUploadListener(int position) {
		imageShowView.ReuploadImg(position);
	}

	@Override
	public void UploadListener(final File file, final String flag) {
		JSONObject body = new JSONObject();
		try {
			body.put("token", SharedPreferencesUtils.getToken(this));
			body.put("accountId", SharedPreferencesUtils.getUserId(this));
			body.put("truckBillId", truckBillId);
			body.put("hbdh", hbdh);
			// orderFlag is the string "1" for abnormal uploads and "0" for return orders.
			body.put("orderFlag", type == 1 ? "1" : "0");
			if (type == 1) {
				// The label of the checked radio button is sent as the reason text, together with
				// the remark.
				RadioButton reason = (RadioButton) findViewById(reasonGroup.getCheckedRadioButtonId());
				body.put("errorReason", reason.getText().toString());
				body.put("add1", remarkEdit.getText().toString());
			}
			body.put("fileName", file.getName());
			// The whole file is read into memory and Base64-encoded without line breaks, so its
			// size grows by about a third in the body.
			body.put("file", Base64.encodeToString(read(file), Base64.NO_WRAP));
		} catch (JSONException | IOException e) {
			// A failure while building the body is reported on the same flag, and no request is
			// sent.
			imageShowView.uploadFail(flag, e.getMessage());
			return;
		}
		JsonObjectRequest request = new JsonObjectRequest(Constants.URL + Constants.UPLOAD_BACK_ORDER_INFO, body,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtils.i("上传照片", response.toString());
						try {
							// The reply must carry a boolean "success". On true, result.filePath
							// and the local file name go to the view; otherwise errorMessages is
							// shown. A reply missing these keys falls into the JSONException
							// branch and fails the tile with no message.
							if (response.getBoolean("success")) {
								imageShowView.uploadSuc(flag, response.getJSONObject("result").getString("filePath"),
										file.getName());
							} else {
								imageShowView.uploadFail(flag, response.getString("errorMessages"));
							}
						} catch (JSONException e) {
							imageShowView.uploadFail(flag, null);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("上传照片", error.toString());
						imageShowView.uploadFail(flag, null);
					}
				});
		// Connectivity is checked only after the body is built. When offline, the tile fails with
		// a fixed message and the request is not queued.
		if (Utils.isOnline(this)) {
			VolleyUtil.getInstance(this).add(request);
		} else {
			imageShowView.uploadFail(flag, "网络未连接，请连接网络！");
		}
	}

	private static byte[] read(File file) throws IOException {
		// The buffer is sized from file.length(), cast to int.
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int off = 0;
			int n;
			// read may return fewer bytes than asked, so the loop continues until the buffer is
			// full or the stream ends. If the stream ends early, the rest of the array stays zero.
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
		} finally {
			// Closed in finally, so the stream is released even when a read throws.
			in.close();
		}
		return data;
	}
}
