/*
 * Stand-in for codbking's OnSureLisener: called with the chosen time when DatePickDialog is confirmed, because no
 * registry here serves the codbking date picker.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {

	void onSure(Date date);
}
