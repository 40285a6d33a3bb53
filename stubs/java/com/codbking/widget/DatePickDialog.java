/*
 * Stand-in for codbking's DatePickDialog: a dialog with number pickers for year, month, day, hour and minute (years
 * limited to this year plus or minus the limit), a title, a line showing the chosen time in the message format, and
 * cancel/confirm buttons; confirm hands the chosen time to OnSureLisener. Written because no registry here serves
 * the codbking date picker.
 */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The dialog is built in code from platform NumberPickers, not the library's own wheel views. The
 * pickers always open at the current time, and the seconds are always zero. Cancel only dismisses.
 * Confirm dismisses first, then passes the picked time to OnSureLisener.
 */
public class DatePickDialog extends Dialog {

	private int yearLimit = 10;
	private String title;
	private DateType type = DateType.TYPE_ALL;
	private String messageFormat;
	private OnChangeLisener changeListener;
	private OnSureLisener sureListener;

	private TextView messageView;
	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;

	public DatePickDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setYearLimt(int yearLimit) {
		this.yearLimit = yearLimit;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The type is stored but never read, so onCreate builds all five pickers whatever type is set,
	 * while the library uses it to choose which fields appear.
	 */
	public void setType(DateType type) {
		this.type = type;
	}

	public void setMessageFormat(String messageFormat) {
		this.messageFormat = messageFormat;
	}

	public void setOnChangeLisener(OnChangeLisener changeListener) {
		this.changeListener = changeListener;
	}

	public void setOnSureLisener(OnSureLisener sureListener) {
		this.sureListener = sureListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context ctx = getContext();
		int pad = dp(16);
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		TextView titleView = new TextView(ctx);
		titleView.setText(title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setGravity(Gravity.CENTER);
		root.addView(titleView);

		messageView = new TextView(ctx);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, dp(8), 0, dp(8));
		root.addView(messageView);

		// TYPE_ALL, the only type, shows every field.
		Calendar now = Calendar.getInstance();
		LinearLayout wheels = new LinearLayout(ctx);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		int year = now.get(Calendar.YEAR);
		yearPicker = addPicker(wheels, year - yearLimit, year + yearLimit, year);
		monthPicker = addPicker(wheels, 1, 12, now.get(Calendar.MONTH) + 1);
		dayPicker = addPicker(wheels, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
		hourPicker = addPicker(wheels, 0, 23, now.get(Calendar.HOUR_OF_DAY));
		minutePicker = addPicker(wheels, 0, 59, now.get(Calendar.MINUTE));
		root.addView(wheels);

		LinearLayout buttons = new LinearLayout(ctx);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancel = new Button(ctx);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button sure = new Button(ctx);
		sure.setText("确定");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (sureListener != null) {
					sureListener.onSure(getSelectDate());
				}
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		setContentView(root);
		showMessage();
	}

	private NumberPicker addPicker(LinearLayout parent, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker p, int oldVal, int newVal) {
				if (p == yearPicker || p == monthPicker) {
					fitDays();
				}
				showMessage();
				if (changeListener != null) {
					changeListener.onChanged(getSelectDate());
				}
			}
		});
		parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/** Keeps the day within the chosen month, e.g. 31 becomes 29 in February 2024. */
	private void fitDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (dayPicker.getValue() > max) {
			dayPicker.setValue(max);
		}
		dayPicker.setMaxValue(max);
	}

	private void showMessage() {
		if (messageFormat != null) {
			messageView.setText(new SimpleDateFormat(messageFormat).format(getSelectDate()));
		}
	}

	private Date getSelectDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
				hourPicker.getValue(), minutePicker.getValue(), 0);
		return c.getTime();
	}

	private int dp(int value) {
		return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
