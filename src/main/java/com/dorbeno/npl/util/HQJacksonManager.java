/*
 * Converts objects to JSON text, and JSON text back to plain Java values, through one Jackson
 * ObjectMapper held by a lazily made singleton. Both conversions log and return null on any
 * failure.
 */
package com.dorbeno.npl.util;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON through Jackson: objects to text, and text to Maps and Lists.
 */
public class HQJacksonManager {

	private static final String TAG = "HQJacksonManager";
	private static HQJacksonManager instance = null;
	private final ObjectMapper mapper = new ObjectMapper();

	public static synchronized HQJacksonManager getInstance() {
		if (instance == null) {
			instance = new HQJacksonManager();
		}
		return instance;
	}

	public String toJson(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			Log.e(TAG, "toJson err " + e.getMessage());
			return null;
		}
	}

	/**
	 * Reading into Object.class gives Jackson's untyped result: a JSON object becomes a Map, an
	 * array becomes a List, and scalars become String, Number or Boolean.
	 */
	public Object jsonDecodeObject(String json) {
		try {
			return mapper.readValue(json, Object.class);
		} catch (Exception e) {
			Log.e(TAG, "jsonDecodeObject err " + e.getMessage());
			return null;
		}
	}
}
