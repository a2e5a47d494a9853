/*
 * Callback pair for SdkHttpTask: the response body, or a cancellation.
 */
package com.alsalin.utils;

public interface SdkHttpListener {

	void onResponse(String response);

	void onCancelled();
}
