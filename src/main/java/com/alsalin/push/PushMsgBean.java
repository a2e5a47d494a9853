/*
 * Plain holder for one push message, filled by its setters and read by its getters;
 * HQPushInfoListener.onGetPushInfo delivers one with result 1, or null with result -1 when there
 * is no message.
 */
package com.alsalin.push;

/**
 * One push message of the push server.
 */
public class PushMsgBean {

	private int type;
	private String title;
	private String ticker;
	private String content;
	private String url;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTicker() {
		return ticker;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
