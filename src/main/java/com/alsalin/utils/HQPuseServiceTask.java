/*
 * Sends form POSTs to a push server and turns the JSON reply into a push message for a listener.
 * Both request methods copy the caller's map into a name/value list after adding a timestamp and a
 * signature derived from it. Before each request they call cancel(true) on the task held in the
 * shared sSdkHttpTask field, then store and start a new one. doPush parses the reply and reports a
 * status code with a PushMsgBean or null, while pushPlayer ignores the reply.
 */
package com.alsalin.utils;

import android.content.Context;
import android.util.Log;

import com.alsalin.push.PushMsgBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.dorbeno.util.AOEUtil.MD5;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送请求任务
 * 
 */
public class HQPuseServiceTask {

	private static final String SDK_SERVER_URL = "http://push.example:9901/push/";

	private static final String TAG = "HQPuseServiceTask";
	/**
	 * Last request started by either method; reset to null from the cancel callbacks and when
	 * doPush fails to parse a reply.
	 */
	private SdkHttpTask sSdkHttpTask;
	
	public static HQPuseServiceTask newInstance() {
		return new HQPuseServiceTask();
	}
	
	/**
	 * 从服务器获取推送信息
	 * 
	 * @param context
	 * @param params
	 * @param listener
	 */
	public void doPush(Context context, Map<String, String> params,
			final HQPushInfoListener listener) {

		String actionUrl = SDK_SERVER_URL + "push";

		// Cancels the previous request held by this instance, so only the newest one stays active.
		if (sSdkHttpTask != null) {
			sSdkHttpTask.cancel(true);
		}

		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// With a null map the POST goes out with an empty list and without the auth fields;
		// otherwise the caller's own map gains auth_time and auth_sign.
		if (params != null) {

			// 添加认证参数
			Long time = System.currentTimeMillis();
			params.put("auth_time", String.valueOf(time));
			// The sign is computed from the same time value sent as auth_time, so the two fields
			// agree.
			params.put("auth_sign", MD5.getSign(time));

			// 生成请求参数
			Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				paramList
						.add(new BasicNameValuePair(entry.getKey(), entry
								.getValue()));
			}
		}

		sSdkHttpTask = new SdkHttpTask(context);
		sSdkHttpTask.doPost(new SdkHttpListener() {

			@Override
			public void onResponse(String response) {
				Log.d(TAG, "获取推送信息" + response);
				try {
					if (response != null) {
						JSONObject json = new JSONObject(response);
						String result = json.optString("result");
						String context = json.optString("context");
						String url = json.optString("url");
						String title = json.optString("title");
						String ticker = json.optString("ticker");
						int type = -1;

						// Only a result of "0" counts as success; any other value, including a
						// missing one (optString gives ""), reports -1.
						if (result != null && "0".equals(result)) {
							try {
								// optString returns "" for a missing key and Integer.valueOf("")
								// throws, so type stays -1; for example "type":"3" gives 3 and no
								// type gives -1.
								type = Integer.valueOf(json.optString("type"));
							} catch (Exception e) {
								Log.i(TAG, "获取推送信息，type异常");
							}
							
							PushMsgBean bean = new PushMsgBean();
							bean.setContent(context);
							bean.setType(type);
							bean.setUrl(url);
							bean.setTitle(title);
							bean.setTicker(ticker);

							// Status 1 always comes with a bean; every failure path passes -1 and
							// null.
							listener.onGetPushInfo(1, bean);
							return;
						}

						listener.onGetPushInfo(-1, null);
						return;
					}
					listener.onGetPushInfo(-1, null);
				} catch (JSONException e) {
					// A reply that is not valid JSON is reported as a failure like a missing one.
					listener.onGetPushInfo(-1, null);
					sSdkHttpTask = null;
				}

			}

			@Override
			public void onCancelled() {
				listener.onGetPushInfo(-1, null);
				sSdkHttpTask = null;
			}
		}, paramList, actionUrl);
	}

	/**
	 * 推送接口
	 * 
	 * @param context
	 * @param params
	 */
	public void pushPlayer(Context context, Map<String, String> params) {

		String actionUrl = SDK_SERVER_URL + "push/pushPlayer";

		if (sSdkHttpTask != null) {
			sSdkHttpTask.cancel(true);
		}

		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		if (params != null) {

			// 添加认证参数
			Long time = System.currentTimeMillis();
			params.put("auth_time", String.valueOf(time));
			params.put("auth_sign", MD5.getSign(time));

			// 生成请求参数
			Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				paramList
						.add(new BasicNameValuePair(entry.getKey(), entry
								.getValue()));
			}
		}

		sSdkHttpTask = new SdkHttpTask(context);
		// The reply is not read; only a cancel clears the stored task.
		sSdkHttpTask.doPost(new SdkHttpListener() {

			@Override
			public void onResponse(String response) {
			}

			@Override
			public void onCancelled() {
				sSdkHttpTask = null;
			}
		}, paramList, actionUrl);
	}
}
