package com.galdarix.rrs.yici.common;

import android.content.Context;

public class DensityUtil {

	/**
	 * dp to px, rounded to the nearest pixel.
	 */
	public static int dp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
