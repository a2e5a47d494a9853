/*
 * Runs one form-encoded POST on an AsyncTask and reports the outcome to an SdkHttpListener on the
 * main thread. doPost stores the listener, parameters and URL, then starts the task.
 * doInBackground sends the request and returns the body, and onPostExecute or onCancelled passes
 * the result on.
 */
package com.alsalin.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * POSTs the name/value pairs in the background and answers the listener with the response body
 * (null when the request failed), or onCancelled.
 */
public class SdkHttpTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = "SdkHttpTask";
	private SdkHttpListener listener;
	private List<NameValuePair> params;
	private String url;

	public SdkHttpTask(Context context) {
	}

	/**
	 * An AsyncTask can run only once, so each request needs a new SdkHttpTask; the fields must be
	 * set before execute because doInBackground reads them.
	 */
	public void doPost(SdkHttpListener listener, List<NameValuePair> params, String url) {
		this.listener = listener;
		this.params = params;
		this.url = url;
		execute();
	}

	@Override
	protected String doInBackground(Void... args) {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			Log.d(TAG, url + " err " + e.toString());
			return null;
		} finally {
			// The client is made for each request and shut down here, whether the POST succeeded
			// or threw.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String response) {
		listener.onResponse(response);
	}

	@Override
	protected void onCancelled() {
		listener.onCancelled();
	}
}
