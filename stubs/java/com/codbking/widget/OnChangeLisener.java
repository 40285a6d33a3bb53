/*
 * Stand-in for codbking's OnChangeLisener: called with the time shown whenever a DatePickDialog wheel moves, because
 * no registry here serves the codbking date picker.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {

	void onChanged(Date date);
}
