/*
 * Stand-in for MPAndroidChart 3.0.x's Utils.formatNumber: rounds to digitCount decimals, writes ',' as the decimal
 * mark and, when separateThousands is set, '.' between groups of three digits (12345.6 with 0 digits gives
 * "12.346"), because no registry serves MPAndroidChart.
 */
package com.github.mikephil.charting.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Utils {

	public static String formatNumber(float number, int digitCount, boolean separateThousands) {
		String plain = new BigDecimal(number).setScale(digitCount, RoundingMode.HALF_UP).abs().toPlainString();
		boolean negative = number < 0 && new BigDecimal(plain).signum() != 0;
		int dot = plain.indexOf('.');
		String intPart = dot < 0 ? plain : plain.substring(0, dot);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < intPart.length(); i++) {
			if (separateThousands && i > 0 && (intPart.length() - i) % 3 == 0) {
				out.append('.');
			}
			out.append(intPart.charAt(i));
		}
		if (dot >= 0) {
			out.append(',').append(plain.substring(dot + 1));
		}
		return negative ? "-" + out : out.toString();
	}
}
