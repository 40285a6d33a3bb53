package com.galdarix.rrs.yici.bean;

/**
 * A push message kept per account in the message table. date is "yyyy-MM-dd HH:mm".
 */
public class Msg {
	private String accountId;
	private String title;
	private String content;
	private String date;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
