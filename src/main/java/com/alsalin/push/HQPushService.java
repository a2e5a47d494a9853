package com.alsalin.push;

import android.content.Context;

import com.alsalin.utils.HQPuseServiceTask;

import java.util.Map;

/**
 * The push service's entry: records the player in the push group.
 */
public class HQPushService {

	public static void pushPlayer(Context context, Map<String, String> params) {
		HQPuseServiceTask.newInstance().pushPlayer(context, params);
	}
}
