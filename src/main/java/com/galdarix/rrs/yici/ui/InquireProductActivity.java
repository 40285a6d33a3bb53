/*
 * Offers a product lookup screen whose buttons and search box all open ProductsActivity with two
 * string extras, "code" and "type". initView binds every button to this activity's onClick and
 * gives the search box its own editor listener, so typed searches and category buttons share one
 * launch format. A category button sends its fixed label as "type" with an empty "code". A search
 * sends the typed text as "code" with an empty "type", and the back button just finishes the
 * activity.
 */
package com.galdarix.rrs.yici.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;

/**
 * 查询商品
 */
public class InquireProductActivity extends MyBaseActivity implements View.OnClickListener{
	private Button back_btn;//返回按钮
	private Button guntong_btn;//滚筒洗衣机
	private Button bolun_btn;//波轮洗衣机
	private Button jiayong_btn;//家用空调
	private Button shangyong_btn;//商用空调
	private Button bingxiang_btn;//冰箱
	private Button reshuiqi_btn;//热水器
	private Button dianshiji_btn;//电视机
	private Button chudian_btn;//厨电
	private Button lenggui_btn;//冷柜
	private Button xiaojiadian_btn;//小家电
	private EditText search_et;//搜索输入框
	private Button search_btn;//搜索按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquire_product);
		initView();
	}
	
	/**
	 * Must run after setContentView in onCreate, because each findViewById looks in the inflated
	 * layout; an id missing from it would leave a field null and its setOnClickListener call below
	 * would throw.
	 */
	private void initView() {
		back_btn = (Button)findViewById(R.id.inquire_product_back_btn);
		guntong_btn = (Button)findViewById(R.id.guntong_btn);
		bolun_btn = (Button)findViewById(R.id.bolun_btn);
		jiayong_btn = (Button)findViewById(R.id.jiayong_btn);
		shangyong_btn = (Button)findViewById(R.id.shangyong_btn);
		bingxiang_btn = (Button)findViewById(R.id.bingxiang_btn);
		reshuiqi_btn = (Button)findViewById(R.id.reshuiqi_btn);
		dianshiji_btn = (Button)findViewById(R.id.dianshiji_btn);
		chudian_btn = (Button)findViewById(R.id.chudian_btn);
		lenggui_btn = (Button)findViewById(R.id.lenggui_btn);
		xiaojiadian_btn = (Button)findViewById(R.id.xiaojiadian_btn);
		search_et = (EditText)findViewById(R.id.inquire_product_search_et);
		search_btn = (Button)findViewById(R.id.inquire_product_search_btn);
		
		back_btn.setOnClickListener(this);
		guntong_btn.setOnClickListener(this);
		bolun_btn.setOnClickListener(this);
		jiayong_btn.setOnClickListener(this);
		shangyong_btn.setOnClickListener(this);
		bingxiang_btn.setOnClickListener(this);
		reshuiqi_btn.setOnClickListener(this);
		dianshiji_btn.setOnClickListener(this);
		chudian_btn.setOnClickListener(this);
		lenggui_btn.setOnClickListener(this);
		xiaojiadian_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		// The keyboard's search action, or any key event whose code is Enter, starts the same
		// search as search_btn, reading the text from the TextView that fired. Returning true
		// consumes the action; other actions return false and get the default editor handling.
		// Empty text is sent as an empty "code".
		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
					    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					Intent intent = new Intent(InquireProductActivity.this,ProductsActivity.class);
						intent.putExtra("code", v.getText().toString());
						intent.putExtra("type", "");
					startActivity(intent);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The intent is built for every click but started only in the branches that fill its
		// extras; the back button finishes instead, and an unknown id does nothing.
		Intent intent = new Intent(InquireProductActivity.this,ProductsActivity.class);
		switch (v.getId()) {
		// Each category branch leaves "code" empty and puts its label in "type", so
		// ProductsActivity receives exactly one non-empty criterion.
		case R.id.bingxiang_btn:
			intent.putExtra("code", "");
			intent.putExtra("type", "冰箱");
			startActivity(intent);
			break;
		case R.id.bolun_btn:
			intent.putExtra("code", "");
			intent.putExtra("type", "波轮洗衣机");
			startActivity(intent);
			break;
		case R.id.chudian_btn:
			intent.putExtra("code", "");
			intent.putExtra("type", "厨电");
			startActivity(intent);
			break;
		case R.id.dianshiji_btn:
			intent.putExtra("code", "");
			intent.putExtra("type", "电视机");
			startActivity(intent);
			break;
		case R.id.guntong_btn:
			intent.putExtra("code", "");
			intent.putExtra("type", "滚筒洗衣机");
			startActivity(intent);
			break;
		case R.id.inquire_product_back_btn:
			finish();
			break;
		// Same payload as the editor action: the typed text, possibly empty, as "code" and an
		// empty "type".
		case R.id.inquire_product_search_btn:
			intent.putExtra("code", search_et.getText().toString());
			intent.putExtra("type", "");
			startActivity(intent);
			break;
		case R.id.jiayong_btn:
			intent.putExtra("code", "");
			intent.putExtra("type", "家用空调");
			startActivity(intent);
			break;
		case R.id.lenggui_btn:
			intent.putExtra("code", "");
			intent.putExtra("type", "冷柜");
			startActivity(intent);
			break;
		case R.id.reshuiqi_btn:
			intent.putExtra("code", "");
			intent.putExtra("type", "热水器");
			startActivity(intent);
			break;
		case R.id.shangyong_btn:
			intent.putExtra("code", "");
			intent.putExtra("type", "商用空调");
			startActivity(intent);
			break;
		case R.id.xiaojiadian_btn:
			intent.putExtra("code", "");
			intent.putExtra("type", "小家电");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
