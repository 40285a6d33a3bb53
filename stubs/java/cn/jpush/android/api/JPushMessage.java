/*
 * Stand-in for JPush's JPushMessage (getErrorCode): the result of a tag, alias or mobile-number operation, which
 * only the maker's push server sends, so no operation result ever arrives here.
 */
package cn.jpush.android.api;

public class JPushMessage {

	private int errorCode;

	public int getErrorCode() {
		return errorCode;
	}
}
