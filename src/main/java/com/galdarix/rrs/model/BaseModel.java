package com.galdarix.rrs.model;

import android.content.Context;

/**
 * Base of the request models: the context for dialogs and prefs, and the tag their requests carry.
 */
public class BaseModel {

	private Context context;
	private String tag;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
