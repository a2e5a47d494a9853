package com.dorbeno.npl.util;

import com.kipling.sdk.PayParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the HQ server's model (its URL and the player's params such as sid and channel) and
 * queues the pay data to it.
 */
public class HQMsgManager {

	private static HQMsgManager instance = null;

	public URLModel m_model = null;

	public static synchronized HQMsgManager getInstance() {
		if (instance == null) {
			instance = new HQMsgManager();
		}
		return instance;
	}

	public void payData(PayParams payParams) {
		if (m_model == null) {
			return;
		}
		Map<String, String> param = new HashMap<String, String>(m_model.getParam());
		param.put("payData", HQJacksonManager.getInstance().toJson(payParams));
		AndroidURLHandler.getInstance().put(new URLModel(m_model.getUrl(), param));
	}
}
