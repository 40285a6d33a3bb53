/*
 * Presents an available app update and starts its download. The constructor keeps the VersionInfo
 * and derives a target APK path under YICI/UPDATE on external storage. onCreate fills in the
 * version name, size and description and makes the dialog non-cancelable. The OK button, handled
 * by the dialog's own onClick, starts UpdateVersionService with the download URL and version name.
 * The cancel button is routed through an inner listener to the doCancel callback the caller
 * registered.
 */
package com.galdarix.rrs.yici.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.VersionInfo;
import com.galdarix.rrs.yici.service.UpdateVersionService;

import java.io.File;

public class VersionDialog extends Dialog implements View.OnClickListener {
    private Button btnOk;
    private Button btnCancel;
    private TextView tvContent;
    private TextView tvUpdateTile;
    private TextView tvUpdateMsgSize;
    /**
     * Public so code outside this class can report download progress; this class only looks it up.
     */
    public ProgressBar mProgressBar;
    /**
     * Guards against starting a second download, but this class only reads it, so whatever runs
     * the download has to set it.
     */
    public boolean isLoading = false;

    private VersionInfo versionInfo;
    private Context context;
    private File updateDir = new File(Environment.getExternalStorageDirectory() + "/YICI/UPDATE");
    private File file;

    public VersionDialog(Context context, int themeResId, VersionInfo versionInfo) {
        super(context, themeResId);
        this.context = context;
        this.versionInfo = versionInfo;
        // For version name 2.1 the path ends in yiCi_release_2.1.apk inside updateDir.
        file = new File(updateDir + "/yiCi_release_" + versionInfo.getVersionName() + ".apk");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.version_update_dialog);

        btnOk = (Button) findViewById(R.id.btn_update_id_ok);
        btnCancel = (Button) findViewById(R.id.btn_update_id_cancel);
        tvContent = (TextView) findViewById(R.id.tv_update_content);
        tvUpdateTile = (TextView) findViewById(R.id.tv_update_title);
        tvUpdateMsgSize = (TextView) findViewById(R.id.tv_update_msg_size);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progressbar);

        tvContent.setText(versionInfo.getVersionDesc());
        tvUpdateTile.setText("最新版本：" + versionInfo.getVersionName());
        tvUpdateMsgSize.setText("新版本大小：" + versionInfo.getVersionSize());

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(new clickListener());
        // An enforce value of 1 only relabels the cancel button as exiting the app; what the
        // button does is still up to doCancel.
        if (versionInfo.getEnforce() == 1) {//如果强制更新
            btnCancel.setText("退出应用");
        }

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        double width = displayMetrics.widthPixels;
        layoutParams.width = (int) (0.8 * width);    // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(layoutParams);//将属性设置给窗体

        // Neither the back key nor an outside touch closes the dialog, so the user has to pick a
        // button.
        setCancelable(false);//设置点击空白处不可关闭
        setCanceledOnTouchOutside(false);

    }

    /**
     * Must be set before the cancel button is tapped, as doCancel is called without a null check.
     */
    private VersionDialog.ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doCancel();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_update_id_cancel:
                    clickListenerInterface.doCancel();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_id_ok:
                // 当点确定按钮时下载新的apk
                switch (v.getId()) {
                    case R.id.btn_update_id_ok:
                        // 正在下载时不再重复启动下载
                        if (!isLoading) {
                            Intent intent = new Intent(context, UpdateVersionService.class);
                            intent.putExtra("downloadUrl", versionInfo.getDownloadUrl());
                            intent.putExtra("fileName", versionInfo.getVersionName());
                            // From Android 8.0 an app in the background may not start a plain
                            // service, so the foreground variant is used there.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(intent);
                            } else {
                                context.startService(intent);
                            }
                        } else {
                            Toast.makeText(context, "文件还在下载中，请稍后！", Toast.LENGTH_SHORT).show();
                        }

                        break;
                }

                break;
        }
    }
}
