package com.dorbeno.npl.util;

import com.alsalin.push.PushMsgBean;
import com.alsalin.utils.HQPuseServiceTask;
import com.alsalin.utils.HQPushInfoListener;
import com.dorbeno.npl.world.FSDKListener;
import com.kipling.sdk.LoginResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.cocos2dx.ext.Native;
import org.cocos2dx.host.StandIns;
import org.dorbeno.NPL.GameBase;
import org.dorbeno.NPL.Loginment;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HttpAndPushTest extends GameBase {

	/**
	 * Pairs the arguments as key, value, key, value, so params("sid", "queued-1") gives
	 * {sid=queued-1}. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a
	 * repeated key keeps its last value.
	 */
	private static Map<String, String> params(String... keysAndValues) {
		Map<String, String> param = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			param.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return param;
	}

	private static Map<String, String> awaitPost(final List<Map<String, String>> posts, final String key, final String value) throws Exception {
		// A one-element array lets the anonymous Callable hand the match out. The matching post
		// stays in the list, so a later wait for the same value finds it again.
		final Map<String, String>[] found = new Map[1];
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The server's threads fill this list, and iterating a synchronized list requires
				// holding its lock.
				synchronized (posts) {
					for (Map<String, String> post : posts) {
						if (value.equals(post.get(key))) {
							found[0] = post;
							return true;
						}
					}
				}
				return false;
			}
		});
		return found[0];
	}

	@Test
	public void doPushAnswersTheQueuedMessageThenNone() throws Exception {
		synchronized (StandIns.pushQueue) {
			StandIns.pushQueue.add(new JSONObject().put("result", "0").put("type", "3").put("title", "Gift").put("ticker", "t")
					.put("context", "Your gift waits").put("url", "http://game.example/gift"));
		}
		HQPushInfoListener listener = new HQPushInfoListener() {
			@Override
			public void onGetPushInfo(int result, PushMsgBean bean) {
				Native.record("onGetPushInfo", result, bean);
			}
		};
		HQPuseServiceTask.newInstance().doPush(st, params("userId", "77"), listener);
		Object[] info = await("onGetPushInfo");
		// Index 0 holds the callback name, so the listener's arguments start at 1.
		assertEquals(1, info[1]);
		PushMsgBean bean = (PushMsgBean) info[2];
		assertEquals(3, bean.getType());
		assertEquals("Gift", bean.getTitle());
		assertEquals("Your gift waits", bean.getContent());
		assertEquals("http://game.example/gift", bean.getUrl());

		HQPuseServiceTask.newInstance().doPush(st, params("userId", "77"), listener);
		info = await("onGetPushInfo");
		assertEquals(-1, info[1]);
		assertNull(info[2]);
	}

	@Test
	public void queuedAndDirectPostsArriveSigned() throws Exception {
		AndroidURLHandler.getInstance().put(new URLModel(StandIns.HQ_URL, params("sid", "queued-1")));
		awaitPost(StandIns.hqPosts, "sid", "queued-1");
		AndroidURLHandler.sendPostUrl(StandIns.HQ_URL, params("sid", "direct-1", "channel", "21101"));
		assertEquals("21101", awaitPost(StandIns.hqPosts, "sid", "direct-1").get("channel"));
	}

	@Test
	public void getTokenAnswersTheListener() throws Exception {
		final LoginResult result = new LoginResult();
		FSDKListener listener = new FSDKListener() {
			@Override
			public void onLoginCallBack(LoginResult loginResult, String token, String uid, String ip, String port) {
				Native.record("onLoginCallBack", loginResult, token, uid, ip, port);
			}
		};
		AndroidURLHandler.getInstance().getToken(StandIns.TOKEN_URL, result, params("openid", "open-9"), listener);
		Object[] login = await("onLoginCallBack");
		assertEquals(result, login[1]);
		assertEquals(36, ((String) login[2]).length());
		assertEquals("open-9", login[3]);
		assertEquals("127.0.0.1", login[4]);
		assertEquals("9933", login[5]);

		// an error page, and a server that is down, answer empty values
		AndroidURLHandler.getInstance().getToken(StandIns.BASE + "/missing", result, params("openid", "open-9"), listener);
		assertEquals("", await("onLoginCallBack")[2]);
		AndroidURLHandler.getInstance().getToken("http://127.0.0.1:9/token", result, params("openid", "open-9"), listener);
		assertEquals("", await("onLoginCallBack")[2]);
	}

	@Test
	public void doPostAndSendGetReturnTheBody() throws Exception {
		String token = Loginment.doPost(StandIns.TOKEN_URL, "openid=open-8", 5000);
		assertEquals("open-8", new JSONObject(token).getJSONObject("content").getString("uid"));
		assertEquals("{\"result\":\"1\"}", Loginment.sendGet(StandIns.BASE + "/push/push"));
		assertNull(Loginment.doPost("http://127.0.0.1:9/none", "a=b", 2000));
		assertNull(Loginment.sendGet("http://127.0.0.1:9/none"));
	}
}
