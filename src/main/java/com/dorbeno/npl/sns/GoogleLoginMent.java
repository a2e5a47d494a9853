/*
 * Connects the game's native layer to Facebook, Google Play, the payment and user SDK, and a push
 * service. Calls inherited from Loginment hand the work to the FBManager or GoogleManager
 * singletons, or to FPay and FUser. Results come back through the listener callbacks here, which
 * turn booleans into status codes and pass them to FBUtil's native methods. Two HTTP helpers block
 * until done and return a response body as a string, or null on failure. A successful Facebook
 * quick login stores its openid in the static GoogleManager.openid_ field.
 */
package com.dorbeno.npl.sns;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.model.GraphUser;
import com.kipling.sdk.PayParams;
import com.kipling.sdk.PlayerParams;
import com.kipling.sdk.SDK;
import com.kipling.sdk.components.FPay;
import com.kipling.sdk.components.FUser;
import com.alsalin.push.HQPushService;
import com.dorbeno.npl.sns.google.GoogleManager;
import com.dorbeno.npl.sns.google.GooglePlayerVO;
import com.dorbeno.npl.util.HQMsgManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.dorbeno.NPL.Loginment;

public class GoogleLoginMent extends Loginment implements FBManager.FaceBookListener, GoogleManager.GooglePlayListener {

	/**
	 * Log tag used only by the push-service log line in callupLoadPlayerRoleInfo.
	 */
	private static String TAG = GoogleLoginMent.class.getSimpleName();

	public static SecureRandom random = new SecureRandom();

	public static final String METHOD_POST = "POST";

	public static final String FACE_BOOK_LOGIN = "[face book login]";
	public static final String FACE_BOOK_BIND = "[face book login]";

	/**
	 * Also serves as the log tag for quick login, both HTTP helpers and the player calls, so
	 * filtering on it collects their logging.
	 */
	public static final String FACE_BOOK_QUIK_LOGIN = "[face book guest login( fast login)]";

	@Override
	public boolean callGooglePlayBind() {

		// The Google Play entry points only start the operation on GoogleManager and return a
		// fixed true, which says nothing about whether it succeeded.
		GoogleManager.inst().doBind();

		return true;
	}

	@Override
	public boolean callGooglePlayUnBind() {

		GoogleManager.inst().doUnbind();

		return true;
	}

	@Override
	public boolean callGooglePlaySwitchUser() {

		GoogleManager.inst().doSwitchUser();

		return true;
	}

	@Override
	public boolean callFaceBookUnbind() {

		// Facebook unbind, switch and reset also just delegate to FBManager, but return a fixed
		// false that does not reflect the outcome.
		FBManager.inst().doUnbind();

		return false;
	}

	@Override
	public boolean callFacebookSwitch() {

		FBManager.inst().doSwitchUser();

		return false;
	}

	@Override
	public boolean callReset(String deviceCode, String channel, String deviceType) {

		FBManager.inst().doReset(deviceCode, channel, deviceType);

		return false;
	}

	@Override
	public boolean callLogin() {

		Log.d("fb test", "Login start");

		// Login is started as a Facebook bind, and FBManager has no separate login call here.
		FBManager.inst().doBind();

		return true;
	}

	@Override
	public boolean callquikLogin(String openid, String deviceCode, String channel, String deviceType) {

		Log.d(FACE_BOOK_QUIK_LOGIN, "======================Login start");

		// flag is never reassigned, so this method returns true whatever doQuickLogin does.
		boolean flag = true;

		Log.d(FACE_BOOK_QUIK_LOGIN, "=======================flag=" + flag);

		Log.d(FACE_BOOK_QUIK_LOGIN, "quick login params, openid=" + openid + ",deviceCode=" + deviceCode + ",channel=" + channel
				+ ",deviceType=" + deviceType);

		FBManager.inst().doQuickLogin(openid, deviceCode, channel, deviceType);

		Log.d(FACE_BOOK_QUIK_LOGIN, "Login end");

		return flag;
	}

	@Override
	public void callfacebookLogOn() {

		Log.d("[callfacebookLogOn]", "callfacebookLogOn");

		FBManager.inst().doLogOn();

	}

	@Override
	public void callgoogleplayLogOn() {

		Log.d("[callgoogleplayLogOn]", "callgoogleplayLogOn");
		GoogleManager.inst().doLogOn();

	}

	@Override
	public void callsendGooglePay(String productid, String regionid, String roleid, String channelid, String extensioninfo,
			String openid, String orderid, String pLevel, String vipLevel) {

		Log.d("[callsendGooglePay]", "payment log:productid:" + productid + "regionid:" + regionid + "roleid:" + roleid
				+ "channelid:" + channelid + "extensioninfo:" + extensioninfo + "openid:" + openid + "orderid:" + orderid
				+ "pLevel" + pLevel + "vipLevel" + vipLevel);

		// Each order is a single item with a buy count of 1, and openid travels in the second
		// extension field. Both level strings are parsed before FPay is reached, so a pLevel of
		// "12a" throws NumberFormatException and no payment starts.
		PayParams data = new PayParams();
		data.setProductId(productid);
		data.setBuyNum(1);
		data.setServerId(regionid);
		data.setRoleId(roleid);
		data.setChannel(channelid);
		data.setExtension(extensioninfo);
		data.setExtension2(openid);
		data.setOrderId(orderid);
		data.setRoleLevel(Integer.parseInt(pLevel));
		data.setVipLevel(Integer.parseInt(vipLevel));

		FPay.getInstance().pay(data);

	}

	@Override
	public String callsendGet(String urlString) {

		Log.e(FACE_BOOK_QUIK_LOGIN, "quikc login getMethod start=" + urlString);

		URL url;
		try {
			// Returns the body only for HTTP 200. Any other status, or an exception from URL
			// parsing, connecting or reading, falls through to null.
			url = new URL(urlString);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");

			int code = conn.getResponseCode();// 获得服务器相应码

			if (code == 200) {// 200 代表服务器响应成功
				InputStream is = conn.getInputStream();// 获得输入流

				byte[] data = getStreamBytes(is);

				// The bytes are decoded with the platform default charset, both here and again for
				// the return value.
				Log.e(FACE_BOOK_QUIK_LOGIN, "quikc login getMethod result=" + new String(data));

				return new String(data);
			}
		} catch (Exception e) {
			Log.e(FACE_BOOK_QUIK_LOGIN, "quick login getMethod err=" + e.toString());
			e.printStackTrace();
		}

		Log.e(FACE_BOOK_QUIK_LOGIN, "quick login getMethod end");

		return null;
	}

	@Override
	public String calldoPost(String urlString, String params, Integer timeout) {

		long starttime = System.currentTimeMillis();// 返回当前时间
		InputStream is = null;
		BufferedReader br = null;
		HttpURLConnection conn = null;

		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(METHOD_POST);
			conn.setDoOutput(true);

			// With params null the request is sent with no body.
			if (params != null) {
				OutputStreamWriter oswriter = new OutputStreamWriter(conn.getOutputStream());
				oswriter.write(params);

				oswriter.flush();
				oswriter.close();
			}

			is = conn.getInputStream();
			// The success body is decoded as UTF-8, whereas the error stream below uses the
			// platform default.
			br = new BufferedReader(new InputStreamReader(is, "utf8"));

			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();
		} catch (Exception e) {
			Log.d(FACE_BOOK_QUIK_LOGIN, e.toString());

			// The server's error body is only logged and the method still returns null. If new URL
			// threw, conn is still null, and the resulting exception is caught by the second
			// handler.
			try {
				InputStream ist = conn.getErrorStream();
				if (ist != null) {
					BufferedReader br1 = new BufferedReader(new InputStreamReader(ist));

					StringBuffer sb = new StringBuffer();
					String line;
					while ((line = br1.readLine()) != null) {
						sb.append(line);
					}

					Log.d(FACE_BOOK_QUIK_LOGIN, sb.toString());
				}

			} catch (IOException e1) {
				Log.d(FACE_BOOK_QUIK_LOGIN, e.toString());
				e1.printStackTrace();
			} catch (Exception e2) {
				Log.d(FACE_BOOK_QUIK_LOGIN, e.toString());
				e2.printStackTrace();
			}

		} finally {

			// log slow requests
			long usetime = System.currentTimeMillis() - starttime;
			// Requests over 5000 ms are logged with their duration; for example, 6200 ms logs
			// "ResponseTime:6200,URL:" followed by the URL.
			if (usetime > 5 * 1000) {
				Log.d(FACE_BOOK_QUIK_LOGIN, String.format("ResponseTime:%s,URL:%s", usetime, urlString));
			}

			// Runs after both the return in try and the catch path. A failure while closing is
			// logged and does not prevent the disconnect below.
			try {
				if (is != null) {
					is.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (Exception e2) {
				Log.d(FACE_BOOK_QUIK_LOGIN, e2.toString());
				e2.printStackTrace();
			}

			if (conn != null) {
				conn.disconnect();
			}

			Log.d(FACE_BOOK_QUIK_LOGIN, "post end");
		}

		return null;
	}

	/**
	 * Copies the stream in chunks of up to 1024 bytes until read returns -1; a 2500-byte body
	 * might arrive as 1024, 1024 and 452. The input stream is closed afterwards, so callers cannot
	 * read it again.
	 */
	private static byte[] getStreamBytes(InputStream in) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// 内存流
		byte[] buffer = new byte[1024];
		int len = -1;

		// 读取流到内存流中
		while ((len = in.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}

		byte[] b = baos.toByteArray();// 获得内存流的数据

		in.close();// 记得关流
		baos.close();

		return b;
	}

	// fb
	@Override
	public void faceBookQuickLoginCallback(boolean result, String region, String ip, String port, String openid,
			String uid, String channel, String desc, Exception e) {

		// A login that succeeded stores its openid in GoogleManager before native code is told; a
		// failed one reaches native code with an empty openid and uid. desc is not passed on.
		if (result) {
			GoogleManager.openid_ = openid;
		}

		// The argument order differs from the callback's: region goes last and an empty string
		// fills the fourth slot.
		FBUtil.nativeQuickLoginResult(openid, uid, channel, "", ip, port, region);

	}

	@Override
	public void faceBookBindCallback(boolean result, GraphUser user, String openid, String desc, Exception e) {

		// Facebook results use 0 for success and -1 for failure. The name and id become empty
		// strings when the bind failed or no GraphUser came back, so a null user is never read.
		int retStatus = result ? 0 : -1;
		String username = result && user != null ? user.getFirstName () : "";
		String userid = result && user != null ? user.getId () : "";
		FBUtil.nativeBindingFBResult(retStatus, openid, userid, "", username);

	}

	@Override
	public void faceBookUnBindCallBack(boolean result, String openid, String desc, Exception e) {

		int retStatus = result ? 0 : -1;
		FBUtil.nativeUnBindFBResult(retStatus, openid);

	}

	/**
	 * Is-bind results for Facebook are ignored, and nothing reaches native code.
	 */
	@Override
	public void faceBookIsBindCallBack(boolean result, String openid, String desc, Exception e) {

	}

	@Override
	public void faceBookSwitchCallBack(boolean result, GraphUser user, String openid, String desc, Exception e, String data1,
			String data2) {

		int retStatus = result ? 0 : -1;

		String userName = result && user != null ? user.getFirstName () : "";
        // A Facebook user supplies no level here, so an empty level is sent.
        String userlevel = "";

		FBUtil.nativeThirdPartySwitchResult(retStatus,openid,userName,userlevel);

	}

	@Override
	public void faceBookLogOutCallBack() {
	}

	@Override
	public void faceBookResetCallBack(boolean result, String openid, String desc, Exception e) {

		int retStatus = result ? 0 : -1;
		// Reset results are reported to native code as the outcome of creating a new game, keyed
		// by openid.
		FBUtil.nativeCreatNewGameResult(retStatus, openid);
	}

	@Override
	public void callcreatPlayer(String regionId, String serverName, String roleID, String roleName,
			String roleLevel, String deviceId, String deviceInfo, String channelID,String partyName) {
		Log.d(FACE_BOOK_QUIK_LOGIN, "=====================creatPlayer =======================");
		// roleLevel must parse as an integer, or Integer.valueOf throws before createPlayer runs.
		PlayerParams mplayerData = new PlayerParams();
		mplayerData.setServerId(regionId);
        mplayerData.setServerName(serverName);
		mplayerData.setRoleId(roleID);
		mplayerData.setRoleName(roleName);
		mplayerData.setRoleName(roleName);
		mplayerData.setRoleLevel(Integer.valueOf(roleLevel));
		mplayerData.setDeviceId(deviceId);
		mplayerData.setDeviceInfo(deviceInfo);
		mplayerData.setChannel(channelID);
        mplayerData.setPartyName(partyName);
		FUser.getInstance().createPlayer(mplayerData);
	}

	@Override
	public void callupLoadPlayerRoleInfo(String regionId, String serverName, String roleID, String roleName,
			String roleLevel, String deviceId, String deviceInfo, String channelID,String partyName, String vipLevel,
            String payTotal) {
		Log.d(FACE_BOOK_QUIK_LOGIN, "=====================upLoadPlayerRoleInfo =======================");
		// vipLevel and payTotal are not set on PlayerParams and are used only in the push map
		// below.
		PlayerParams mplayerData = new PlayerParams();
		mplayerData.setServerId(regionId);
		mplayerData.setServerName(serverName);
		mplayerData.setRoleId(roleID);
		mplayerData.setRoleName(roleName);
		mplayerData.setRoleLevel(Integer.valueOf(roleLevel));
		mplayerData.setDeviceId(deviceId);
		mplayerData.setDeviceInfo(deviceInfo);
		mplayerData.setChannel(channelID);
        mplayerData.setPartyName(partyName);
		FUser.getInstance().upLoadRoleInfo(mplayerData);
		/**
		 * 玩家选择服务器登录游戏后，调用推送sdk接口，记录玩家信息到推送组.
		 */
		if(HQMsgManager.getInstance().m_model!=null){

			// This push step runs only when HQMsgManager has a model, because userId and channel
			// come from that model's "sid" and "channel" params. deviceId is read from
			// TelephonyManager through the activity held by the base class, and deviceInfo is the
			// device model.
			TelephonyManager tm = (TelephonyManager) m_activity.get().getSystemService(Context.TELEPHONY_SERVICE);
			String deviceUid = tm.getDeviceId();
			Map<String, String> prm = new HashMap<String, String>();
			Map<String, String> mp = HQMsgManager.getInstance().m_model.getParam();
			prm.put("amount", payTotal);
			prm.put("serverId", regionId);
			prm.put("serverName", serverName);
			prm.put("roleId", roleID);
			prm.put("roleName", roleName);
			prm.put("userId", mp.get("sid"));
			prm.put("gameId", SDK.getInstance().getGameID());
			prm.put("channel", mp.get("channel"));
			prm.put("vipLevel", vipLevel);
			prm.put("roleLevel", roleLevel);
			prm.put("deviceId", deviceUid);
			prm.put("deviceInfo", Build.MODEL);
			HQPushService.pushPlayer(m_activity.get(), prm);
			Log.d(TAG, "sid:" + mp.get("sid")+" channel:" + mp.get("channel"));
		}
	}

	/**
	 * Google quick-login results are dropped: unlike the Facebook version, no openid is stored and
	 * native code is not told.
	 */
	@Override
	public void googleQuickLoginCallback(boolean result, String region, String ip, String port, String openid,
			String uid, String channel, String desc, Exception e) {

	}

	@Override
	public void googleBindCallback(boolean result, String openid, String accountId, String name, GooglePlayerVO userInfo, String desc, Exception e) {
		// Google results map failure to 1 rather than the -1 used in the Facebook callbacks, so
		// native code sees 0 only on success.
		int retStatus = result ? 0 : 1;
		FBUtil.nativeBindingGCResult(retStatus, openid, accountId, "", name);
	}

	@Override
	public void googleUnBindCallBack(boolean result, String openid, String accountId, String name, GooglePlayerVO userInfo, String desc, Exception e) {
		int retStatus = result ? 0 : 1;
		FBUtil.nativeUnBindGCResult(retStatus, openid);
	}

	@Override
	public void googleIsBindCallBack(boolean result, String openid, String desc, Exception e) {
	}

	@Override
	public void googleSwitchCallBack(boolean result, String openid, GooglePlayerVO userInfo, String desc, Exception e, String data1, String data2) {

		int retStatus = result ? 0 : 1;
		// The user name and level come from GooglePlayerVO's static helpers, which receive
		// userInfo as given.
		FBUtil.nativeThirdPartySwitchResult(retStatus, openid,GooglePlayerVO.getUserName(userInfo),GooglePlayerVO.getLevel(userInfo));

		// After a successful switch the Google session is logged out, and a failed switch leaves
		// it unchanged.
		if (result) {
			GoogleManager.inst().doLogOut();
		}
	}

	@Override
	public void googleLogOnCallBack(boolean result, String desc, String token, String account, String userName) {
		// login sucess
		if (result) {
			FBUtil.nativeGoogleplayCallBack("1", desc, token, account, userName);

		} else {
			FBUtil.nativeGoogleplayCallBack("0", desc, token, account, userName);
		}
	}

	@Override
	public void googleLogOutCallBack() {

	}

	@Override
	public void googleResetCallBack(boolean result, String openid, String desc, Exception e) {

	}

	@Override
	public void faceBookLogOnCallBack(boolean result, String desc, String token, String account, String userName) {
		// login sucess
		if (result) {
			// Uses the same "1"/"0" mapping as googleLogOnCallBack, sent to the Facebook native
			// entry.
			FBUtil.nativeFacebookCallBack("1", desc, token, account, userName);

		} else {
			FBUtil.nativeFacebookCallBack("0", desc, token, account, userName);
		}
	}

	/**
	 * Log messages from both managers are discarded here and in faceBookLog.
	 */
	@Override
	public void googleLog(String tag, String info) {

	}

	@Override
	public void faceBookLog(String tag, String info) {

	}

}
