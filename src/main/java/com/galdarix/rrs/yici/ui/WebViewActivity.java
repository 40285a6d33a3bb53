/*
 * Shows the page whose address arrives in the "url" intent extra, in a WebView with JavaScript and
 * DOM storage on and file access off. A progress dialog is shown while each page loads. The back
 * key steps back through the WebView history before it leaves the screen. onDestroy empties,
 * detaches and destroys the WebView, then dismisses the dialog.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galdarix.rrs.yici.R;

public class WebViewActivity extends MyBaseActivity implements View.OnClickListener {
    private ImageView back_btn;
    ProgressDialog progressDialog;
    WebView mWebview;
    WebSettings mWebSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled by the user; only onPageFinished or onDestroy closes it.
        progressDialog.setCancelable(false);
        back_btn = (ImageView) findViewById(R.id.iv_back);
        back_btn.setOnClickListener(this);
        mWebview = (WebView) findViewById(R.id.wv_content);

        mWebSettings = mWebview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // File access, including from file URLs, is turned off, so loaded pages cannot read local
        // files.
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setUserAgentString(mWebSettings.getUserAgentString());
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        String url = getIntent().getStringExtra("url");

        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient());
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for every page start, including in-page navigations, so the dialog
                // reappears on each load.
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.cancel();
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history; only when there is nothing to go back to
        // does the key close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            // The WebView is emptied and its history cleared before it is detached and destroyed.
            // Detaching needs it to still have its layout parent.
            mWebview.loadDataWithBaseURL(null, "",
                    "text/html", "utf-8", null);
            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        // The dialog is dismissed before the window goes away, so it cannot outlive the activity.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
