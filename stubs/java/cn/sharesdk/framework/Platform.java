/*
 * Stand-in for ShareSDK's Platform (ShareParams, share): hands the share to the WeChat app with an ACTION_SEND
 * intent for package com.tencent.mm and reports to the listener whether WeChat could take it, because no registry
 * here serves ShareSDK and WeChat is a host program.
 */
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Hands title, text and url to WeChat as one plain-text ACTION_SEND and reports onComplete as soon
 * as startActivity returns; shareType is stored but never read, unlike ShareSDK, which builds the
 * WeChat message by that type.
 */
public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_SHARE = 9;
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	private final Context context;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		StringBuilder text = new StringBuilder();
		append(text, params.title);
		append(text, params.text);
		append(text, params.url);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(WECHAT_PACKAGE);
		intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			if (listener != null) {
				listener.onError(this, ACTION_SHARE, new ActivityNotFoundException("WeChat is not installed"));
			}
			return;
		}
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			if (listener != null) {
				listener.onError(this, ACTION_SHARE, e);
			}
			return;
		}
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	private static void append(StringBuilder sb, String part) {
		if (part == null || part.length() == 0) {
			return;
		}
		if (sb.length() > 0) {
			sb.append('\n');
		}
		sb.append(part);
	}

	public static class ShareParams {
		private int shareType;
		private String title;
		private String text;
		private String url;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
