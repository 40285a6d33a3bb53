package com.galdarix.rrs.yici.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.galdarix.rrs.yici.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The share targets (WeChat friends, WeChat moments) at the bottom of the screen. It shows itself when made; each
 * item is a map with its label under "ItemText", handed to the caller's item listener.
 */
public class ShareDialog extends Dialog {
	private final GridView grid;
	private final Button cancel;

	public ShareDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_share);
		grid = (GridView) findViewById(R.id.share_grid);
		cancel = (Button) findViewById(R.id.share_cancel_btn);
		List<HashMap<String, Object>> items = new ArrayList<>();
		for (String text : new String[] {"微信好友", "微信朋友圈"}) {
			HashMap<String, Object> item = new HashMap<>();
			item.put("ItemText", text);
			items.add(item);
		}
		grid.setAdapter(new SimpleAdapter(context, items, R.layout.share_item,
				new String[] {"ItemText"}, new int[] {R.id.share_item_text}));
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		show();
	}

	public void setCancelButtonOnClickListener(View.OnClickListener listener) {
		cancel.setOnClickListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		grid.setOnItemClickListener(listener);
	}
}
