package com.dorbeno.npl.util;

import java.util.Map;

/**
 * One POST for AndroidURLHandler: its URL and its parameters.
 */
public class URLModel {

	private String url;

	private Map<String, String> param;

	public URLModel(String url, Map<String, String> param) {
		this.url = url;
		this.param = param;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParam() {
		return param;
	}
}
