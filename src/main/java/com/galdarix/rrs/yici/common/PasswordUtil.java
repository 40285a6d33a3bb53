package com.galdarix.rrs.yici.common;

/**
 * Password rule for login and for setting a new password: 6 to 16 characters, with at least
 * one letter and at least one digit.
 */
public class PasswordUtil {

	public static boolean isValidPassword(String password) {
		if (password == null || password.length() < 6 || password.length() > 16) {
			return false;
		}
		return password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
	}
}
