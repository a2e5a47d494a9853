package com.alsalin.utils;

import com.alsalin.push.PushMsgBean;

public interface HQPushInfoListener {

	/**
	 * @param result 1 with the message, -1 with null when there is none
	 */
	void onGetPushInfo(int result, PushMsgBean bean);
}
