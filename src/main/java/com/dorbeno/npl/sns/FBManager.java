/*
 * Runs the game's Facebook account flows (log on, bind, switch, is-bind, unbind, quick login and
 * reset) by pairing Facebook SDK session handling with form POSTs to the game server. A single
 * instance from inst() must get init() before any do* call, because the listener receives every
 * result and the activity hosts the login UI and progress dialogs. Authorisation goes
 * authorizeMethod, then the session callback, then fetchUserInfo, then handleFetchUser, which
 * either reports log-on or starts a bind or switch request. Each server request runs in a PostTask
 * whose response comes back to handler tagged by kind, and handler dispatches it to the matching
 * _result_ parser, which updates the shared user, openid_ and openid_switch state and calls the
 * listener.
 */
package com.dorbeno.npl.sns;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.internal.Utility;
import com.facebook.model.GraphUser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class FBManager {
	
	private static String TAG = FBManager.class.getCanonicalName();	
	private static final String LIFE_CYCLE_TAG = "FBManager lifecycle";
	private static final String OPERATOR_HAND_TAG = "operator hand";
	private static final String CALL_BACK_TAG = "call back";
	private static final String QUICK_LOGIN_TAG = "quick login";
	private static final String BIND_TAG = "bind";
	private static final String IS_BIND_TAG = "is bind";
	private static final String POP_TAG = "POP UI";
	private static final String UP_DATE_UI_TAG = "update ui";
	private static final String USERINFO_TAG = "fetch userinfo";
	private static final String CLEAR_SESSION_TAG = "clear session";
	private static final String STATU_CHANGE_TAG = "status changed";
	private static final String UNBIND_TAG = "unbind";
	private static final String SWITCH_TAG ="switch user";
	private static final String RESET_TAG ="reset login";
	private static final String UNKOWN_MSG_TAG ="fb's handler get unkown message";
	private static final String LOG_TAG = TAG + "_LOG";
	private static boolean log_flag = true;
	
	private static String CHANNEL_NAME = "FACEBOOK";
	/**
	 * Channel sent by quick login, bind, is-bind, switch and unbind, and the fallback for reset
	 * when no channel is given; quick login also passes it back to the listener as rs_rtntag.
	 */
	private static String CHANNEL_ID = "21101";
	
	/**
	 * Values for Message.what: PostTask tags each response with one of these so handler can pick
	 * the parser for the request that produced it.
	 */
	private static final int MSG_QUICK_LOGIN = 4;
	private static final int MSG_BIND = 5;
	private static final int MSG_UNBIND = 6;
	private static final int MSG_IS_BIND = 7;
	private static final int MSG_SWITCH = 8;
	private static final int MSG_RESET = 9;

	public static String RESET_URL = "https://game-api.example/restart" ;
	public static String LOGIN_URL = "https://game-api.example/login" ;
	/**
	 * Bind, is-bind, switch and unbind all post to the same endpoint; the "type" parameter tells
	 * them apart ("isbind" for is-bind and switch, "unbind" for unbind, none for bind).
	 */
	public static String BIND_URL = "https://game-api.example/account" ;
	public static String UNBIND_URL = "https://game-api.example/account" ;
	
	
	/**
	 * Game-side openid set by a successful quick login or reset; bind and log-on send it so the
	 * server links the Facebook account to this game account, and unbind reports it.
	 */
	public static String openid_ = "";
	/**
	 * Openid of the game account found bound to the Facebook user during a successful switch.
	 */
	public static String openid_switch = "";
	/**
	 * Prefix hashed together with the openid to form the quick-login "key" parameter.
	 */
	public static String LOGIN_KEY = "LOGIN_KEY_PLACEHOLDER";
	


	private static final String PERMISSION ="publish_actions";
	
	private static FBManager INSTANCE = null;
	private Activity context = null;
	private String appId;
	public String deviceCode = "";
	private FaceBookListener facebookListener;
	/**
	 * Set only when authorizeMethod builds a new session; getSession prefers it over the SDK's
	 * active session.
	 */
	private Session curSession = null;
	/**
	 * Session the last "me" request was issued for; it is only read for logging.
	 */
	private Session userInfoSession = null;
	public UiLifecycleHelper uiHelper;

	/**
	 * Facebook user the game currently accepts: set right away on log-on, but on bind or switch
	 * only once the server confirms; unbind needs it to be non-null.
	 */
	private GraphUser user;
	
	/**
	 * User returned by the most recent "me" request, replaced even when that request yields null;
	 * bind, is-bind and switch send its id as the account.
	 */
	private GraphUser userTemp;
	
	private enum AuthorizeType{BIND,LOGON,SWITCH};
	//当前user id 名字等信息 
	public FaceBookUserVO curUser;
	//临时 user id 名字等信息 
	public FaceBookUserVO tempUser;
	
	/**
	 * Lazy creation is synchronized so concurrent first calls share one instance.
	 */
	public static synchronized FBManager inst() {
        if (INSTANCE == null) {
            INSTANCE = new FBManager();
        }
        return INSTANCE;
    }

	//设置设备码
	public FBManager setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
		return this;
	}
    //初始化
	public FBManager init(Activity activity, FaceBookListener fhp,
			Bundle savedInstanceState) {
		log(LIFE_CYCLE_TAG," init");
		this.context = activity;
		this.facebookListener = fhp;
		uiHelper = new UiLifecycleHelper(context, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				onSessionStateChange(session, state, exception);
			}
		});
        uiHelper.onCreate(savedInstanceState);
        appId = Utility.getMetadataApplicationId(context);
        log(LIFE_CYCLE_TAG," init");
		return this;
	}
	
	public void doSetUser(GraphUser user) {
	}	

	public void doLogOn() {
		authorizeMethod(AuthorizeType.LOGON);
	}

	public void doSwitchUser() {
		authorizeMethod(AuthorizeType.SWITCH);
	}
	
	public void doLogOut() {
		logOutMethod();
	}
	
	public void doUnbind() {
		unbindMethod();
	}
	
	/**
	 * Returns true as soon as the request is queued; the server's answer arrives later through
	 * faceBookQuickLoginCallback.
	 */
	public boolean doQuickLogin(String openid,String deviceCode,String channel,String deviceType) {
		return quickLoginMethod(openid,deviceCode,channel,deviceType);
	}
	//绑定
	public void doBind() {
		authorizeMethod(AuthorizeType.BIND);
	}
	
	/**
	 * Closes the session and wipes its token before telling the listener; a successful unbind also
	 * ends here.
	 */
	private void logOutMethod() {	
		//退出登录
		clearSeesion();
		facebookListener.faceBookLogOutCallBack();
	}
	
	
	public void doReset(String deviceCode,String channel,String deviceType){
		resetMethod(deviceCode,channel,deviceType);
	}
	
	/**
	 * uniqueCode is the current time in milliseconds followed by the device code, e.g. 1234 and
	 * "abc" give "1234abc"; an empty deviceType falls back to "ANDROID" and an empty channel to
	 * CHANNEL_ID.
	 */
	private void resetMethod(String deviceCode,String channel,String deviceType) {
		String uniqueCode = System.currentTimeMillis() + deviceCode;

		String device = isEmpty(deviceType) ? "ANDROID" : deviceType;
		String channelId = isEmpty(channel) ? CHANNEL_ID : channel;

		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceCode", deviceCode);
		params.put("channel", channelId);
		params.put("deviceType", device);
		params.put("uniqueCode", uniqueCode);

		listenResultPost(RESET_URL, params, MSG_RESET);
	}
	
	
	/**
	 * An empty result, which is what a failed POST yields, is reported as failure with no
	 * exception; a missing "content" object throws JSONException, which is passed to the listener.
	 */
	private void _result_resetMethod(String rst) {
		String rs_openid = "";
		boolean success = false;
		if (isEmpty(rst)) {			
			log(RESET_TAG, " reset Login return err, result ="+rst);
			facebookListener.faceBookResetCallBack(success, rs_openid, rst,null);
			return ;
		}
		try {			
			JSONObject root = new JSONObject(rst);
			log(RESET_TAG, " reset Login json="+root.toString());
			String code = root.optString("code");
			// optString returns "" for an absent code, so a reply without a code counts as
			// failure.
			if ("0".equals(code)) {
				rs_openid = root.getJSONObject("content").optString("openid");				
				openid_ = rs_openid;
				success = true;
				facebookListener.faceBookResetCallBack(success, rs_openid, rst,null);
			} else {
				success = false;
				facebookListener.faceBookResetCallBack(success, rs_openid, rst,null);				
			}
			
		} catch (JSONException e) {
			log(RESET_TAG, "reset json err" + e.toString());
			e.printStackTrace();
			facebookListener.faceBookResetCallBack(false, rs_openid, rst,e);	
		}
	}
	
	
	/**
	 * 登陆 绑定 都是调用这个方法 只不过回调 函数不同而已
	 */
	public void authorizeMethod(AuthorizeType atype) {
		
		final AuthorizeType atype_final = atype;
		log(OPERATOR_HAND_TAG,"authorizeMethod:"+atype_final);
		clearSeesion();
		
		Session session = getOpenSession();
		Session.OpenRequest openRequest = new Session.OpenRequest(context);
		SessionDefaultAudience newDefaultAudience = SessionDefaultAudience.FRIENDS;
		List<String> emptyPermissions = Collections.emptyList();
		// SSO through the installed Facebook app when possible, otherwise the web dialog; no
		// permissions beyond the defaults are requested.
		SessionLoginBehavior newLoginBehavior = SessionLoginBehavior.SSO_WITH_FALLBACK;
		openRequest.setDefaultAudience(newDefaultAudience);
		openRequest.setPermissions(emptyPermissions);
		openRequest.setLoginBehavior(newLoginBehavior);
		String appId = Utility.getMetadataApplicationId(context);
		
		log(OPERATOR_HAND_TAG,"appId="+appId);
		// getOpenSession yields either null or an opened session, so this branch runs exactly when
		// no open session exists; the new session is made both the SDK's active session and
		// curSession so later lookups find it.
		if (session == null || session.getState().isClosed()) {
			session = new Session.Builder(context)
					.setApplicationId(appId)
					.build();
			Session.setActiveSession(session);
			setCurSession(session);
		}
		log(CALL_BACK_TAG,"sessionState="+(session==null?"token is null!":session.getState()));
		// The callback may fire several times as the state moves; only OPENED starts fetching the
		// user, and other states such as a failed or cancelled login are just logged without any
		// listener call.
		openRequest.setCallback(new Session.StatusCallback() {
			
			@Override
			public void call(final Session session, final SessionState state, final Exception exception) {

				log(CALL_BACK_TAG, "facebook 回调回来的session="+session);
				if(session!=null){
					log(CALL_BACK_TAG, "session:" + session.toString());
					log(CALL_BACK_TAG, "has token:" + !isEmpty(session.getAccessToken()));
					log(CALL_BACK_TAG, "appId:" + session.getApplicationId());
					log(CALL_BACK_TAG, ">>>>>>>>>>>>>>>>><<<<<<<<<<<<<<<" + "state:" + session.getState());
					log(CALL_BACK_TAG, "判断user 是否为null 如果不为null 则进行绑定 ，设置前的user为空：" +(user==null)); 
					
					if (state == SessionState.OPENED) {
						fetchUserInfo(atype_final);
					}

					log(CALL_BACK_TAG, "绑定  user = " +user);
				}
				
			}
		});
		// Starts the login UI; control returns at once and the result arrives later through the
		// callback above.
		session.openForRead(openRequest);
		log(OPERATOR_HAND_TAG,"authorizeMethod after");
	}
	
	

	/**
	 * Works on the SDK's active session, which authorizeMethod has just opened, and sends an
	 * asynchronous "me" request whose completion runs handleFetchUser with the same authorisation
	 * type.
	 */
	private void fetchUserInfo(final AuthorizeType atype) {	
		Session currentSession = Session.getActiveSession();
		log(USERINFO_TAG, "调用fetchUserInfo 方法，session 状态为" + currentSession.getState());
		log(USERINFO_TAG, "currentSession = " + currentSession);
		log(USERINFO_TAG, "userInfoSession = " + userInfoSession);
		log(USERINFO_TAG, "currentSession==userInfoSession" + (currentSession==userInfoSession));
		
		if (currentSession != null) {
			Request request = Request.newMeRequest(currentSession, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser meUser, Response response) {
		        	handleFetchUser(atype, meUser, response);
				}
			});
			Request.executeBatchAsync(request);	
			userInfoSession = currentSession;
			log(USERINFO_TAG, "【设置session】=userInfoSession" + userInfoSession );
		}else{
			log(USERINFO_TAG, "get user wrong because session is null");
		}
		log(USERINFO_TAG, "set user2 =" + user);
	}

    /**
     * userTemp always takes the fetched user, even null; only log-on promotes it to user here,
     * while bind and switch leave that to their server replies.
     */
    private void handleFetchUser(AuthorizeType atype, GraphUser me, Response response) {
        
        userTemp = me;
        
        log(USERINFO_TAG, "【设置初始用户】"+atype+"user=" + user);
        log(USERINFO_TAG, "【设置初始用户userTemp】"+atype+"userTemp=" + userTemp);
        FaceBookUserVO tempUser = null;
		if(me==null){
			log(USERINFO_TAG, "me == null");			
		}else{
			tempUser = new FaceBookUserVO(me.getFirstName(), me.getId(),me.getLink());
			log(USERINFO_TAG, "获得的账号信息" +me.toString());
		}
	
		if(response.getError()!=null){
			log(USERINFO_TAG, response.getError().getException().toString());
		}
		
		// With no fetched user the account is empty, so uniqueCode is just the millisecond
		// timestamp.
		String account = userTemp == null ? "" : userTemp.getId();
		String uniqueCode = System.currentTimeMillis() + "" + account;
		String deviceType = "ANDROID";
		String channelId = CHANNEL_ID;
		String token = getToken();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("openid", openid_);
		params.put("deviceCode", deviceCode);
		params.put("channel", channelId);
		params.put("deviceType", deviceType);
		params.put("uniqueCode", uniqueCode);
		params.put("token", token);
		params.put("account", account);
		params.put("deviceType", deviceType);		
		
		// bind and switch take the account as user only when the server accepts it
		if (atype == AuthorizeType.LOGON) {
			user = userTemp;
		}
		
		// For log-on the listener gets the user as "last_first_username"; the join uses whatever
		// the getters return, so a missing part appears as the string "null".
		String userInfo = "";
		if(user!=null)		
			userInfo = user.getLastName()+"_"+user.getFirstName()+"_"+user.getUsername();
		// Log-on counts as successful only when the "me" request returned a user; rtext is always
		// empty.
		boolean result = userTemp != null;
		String rtext = "";
		
		switch(atype) {
		case BIND:
			// bindMethod and switchMethod read userTemp, which was set at the top of this method,
			// so they act on the user just fetched.
			bindMethod();
			break;
		case LOGON:
			facebookListener.faceBookLogOnCallBack( result,  rtext,  token,account,userInfo);	
			break;
		case SWITCH:
			switchMethod();
			break;
		default:
			break;
		}
        
    }

	
	/**
	 * The key is the 32-character lowercase MD5 hex of LOGIN_KEY followed by the openid;
	 * uniqueCode is the timestamp followed by the openid.
	 */
	private boolean quickLoginMethod(String key,String code,String chanelId,String deviceType) {
		String openid = key;
		String uniqueCode = System.currentTimeMillis() + openid;
		String device = isEmpty(deviceType) ? "ANDROID" : deviceType;
		
		Map<String, String> params = new HashMap<String, String>();
		String keycode = md5(LOGIN_KEY+openid);		
		params.put("openid", openid);
		params.put("deviceCode", code);
		params.put("channel", CHANNEL_ID);
		params.put("deviceType", device);
		params.put("uniqueCode", uniqueCode);
		params.put("key", keycode);
		listenResultPost(LOGIN_URL, params,MSG_QUICK_LOGIN);
		return true;
	}
	
	/**
	 * On code "0" the region, server, port, uid and openid are read from "content" (absent fields
	 * become ""), openid_ is updated and the listener gets the raw response as rs_rtntext.
	 */
	private boolean _result_quickLoginMethod(String rst) {
		boolean flag = false;
		String rs_openid = "";
		String rs_region = "";
		String rs_server = "";
		String rs_port = "";
		String rs_uid = "";
		
		log(QUICK_LOGIN_TAG, " quick Login rest ="+rst);
		if (isEmpty(rst)) {			
			log(QUICK_LOGIN_TAG, " quick Login return err, result ="+rst);			
			facebookListener.faceBookQuickLoginCallback(flag,rs_region, rs_server, rs_port,rs_openid,rs_uid,CHANNEL_ID,rst,null);		
			return flag;
		}
		try {			
			JSONObject root = new JSONObject(rst);
			log(QUICK_LOGIN_TAG, " quick Login json="+root.toString());
			
			String code = root.optString("code");
			if ("0".equals(code)) {
				JSONObject contentJson = root.getJSONObject("content");
				rs_openid = contentJson.optString("openid");
				rs_region = contentJson.optString("region");
				rs_server = contentJson.optString("server");
				rs_port = contentJson.optString("port");
				rs_uid = contentJson.optString("uid");
				
				openid_ = rs_openid;
				flag = true;//成功
				
				facebookListener.faceBookQuickLoginCallback(flag,rs_region, rs_server, rs_port,rs_openid,rs_uid,CHANNEL_ID,rst,null);

			} else {				
				flag = false;
				facebookListener.faceBookQuickLoginCallback(flag,rs_region, rs_server, rs_port,rs_openid,rs_uid,CHANNEL_ID,rst,null);
			}
			
		} catch (JSONException e) {
			log(QUICK_LOGIN_TAG, "json err" + e.toString());
			e.printStackTrace();
			facebookListener.faceBookQuickLoginCallback(false,rs_region, rs_server, rs_port,rs_openid,rs_uid,CHANNEL_ID,rst,e);
			
		}
		
		return flag;
	}
	
	/**
	 * 绑定账户
	 * @return
	 */
	private boolean bindMethod(){
		boolean rtntag = false;

		log(BIND_TAG, "bind start ,userTemp is "+userTemp);
		if (userTemp == null) {
			facebookListener.faceBookBindCallback(false,null, "", "the facebook user is null",null);
		} else {
			
			String account = userTemp.getId();
			String uniqueCode = System.currentTimeMillis() + "" + account;
			String deviceType = "ANDROID";
			String channelId = CHANNEL_ID;
			String token = getToken();
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("openid", openid_);
			params.put("deviceCode", deviceCode);
			params.put("channel", channelId);
			params.put("deviceType", deviceType);
			params.put("uniqueCode", uniqueCode);
			params.put("token", token);
			params.put("account", account);
			params.put("deviceType", deviceType);
			listenResultPost(BIND_URL, params,MSG_BIND);
			rtntag = true;
		}		
		return rtntag;
	}
	
	
	/**
	 * Only here does a bind change user, and only when the server answers code "0"; any other
	 * answer leaves the previous user in place.
	 */
	private boolean _result_bindMethod(String rst){
		boolean flag = false;
		if (isEmpty(rst)) {
			facebookListener.faceBookBindCallback(false,null, "", rst,null);
		} else {
			String openid = "";
			try {
				JSONObject root = new JSONObject(rst);
				log(BIND_TAG, " bind json=" + root.toString());
				String code = root.optString("code");
				if ("0".equals(code)) {
					user = userTemp;
					
					JSONObject contentJson = root.getJSONObject("content");
					openid = contentJson.optString("openid");
					flag = true;//绑定成功
					facebookListener.faceBookBindCallback(flag,user, openid,rst,null);
				} else {
					
					facebookListener.faceBookBindCallback(false,null, openid, rst,null);
				}
			} catch (JSONException e) {
				log(BIND_TAG, "json err" + e.toString());
				e.printStackTrace();
				facebookListener.faceBookBindCallback(false,null, "", "",e);
			}

		}

		return flag;
	}
	
	/**
	 * 是否绑定
	 * @return
	 */
	public boolean isBindMethod(){
		boolean flag = false;
		log(IS_BIND_TAG, "查看是否绑定 user = " +user);
		
		if (userTemp == null) {
			
			facebookListener.faceBookIsBindCallBack(false,"","userTemp is null",null);	
		} else {
			
			String account = userTemp.getId();
			String uniqueCode = System.currentTimeMillis() + "" + account;
			String deviceType = "ANDROID";
			String channelId = CHANNEL_ID;
			String token = getToken();
			
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("deviceCode", deviceCode);
			params.put("channel", channelId);
			params.put("deviceType", deviceType);
			params.put("uniqueCode", uniqueCode);
			params.put("token", token);
			params.put("type","isbind");
			params.put("account", account);
			listenResultPost(BIND_URL, params, MSG_IS_BIND);
			flag = true;
		}		
		return flag;
	}
	
	/**
	 * The account counts as bound only when code is "0" and content.bind equals "isbind"; in every
	 * other case the listener receives false with an empty openid.
	 */
	private boolean _result_isBind(String rst){
		boolean flag = false;
		String rs_openid = "";
		boolean rs_isbind = false;
		if (isEmpty(rst)) {
			facebookListener.faceBookIsBindCallBack(false,rs_openid,rst,null);
			return flag;
		}
		try {
			JSONObject root = new JSONObject(rst);
			log(IS_BIND_TAG, " is bind json=" + root.toString());
			String code = root.optString("code");
			if ("0".equals(code)) {
				JSONObject contentJson = root.getJSONObject("content");
				String isbind = contentJson.optString("bind");
				if("isbind".equals(isbind)){
					rs_openid = contentJson.optString("openid");
					rs_isbind = true;	
					facebookListener.faceBookIsBindCallBack(rs_isbind,rs_openid,rst,null);
					flag = true;
				}else{
					facebookListener.faceBookIsBindCallBack(rs_isbind,rs_openid,rst,null);
				}
			}else{
				facebookListener.faceBookIsBindCallBack(rs_isbind,rs_openid,rst,null);
			}
		} catch (JSONException e) {
			log(IS_BIND_TAG, "json err" + e.toString());
			facebookListener.faceBookIsBindCallBack(rs_isbind,rs_openid,rst,e);
			e.printStackTrace();
		}
		
		return flag;
	}
	
	/**
	 * Sends the same "isbind" query as isBindMethod but tags it MSG_SWITCH, so the reply goes to
	 * the switch parser rather than the is-bind one.
	 */
	public  boolean switchMethod(){
		boolean flag = false;
		log(SWITCH_TAG, "切换账号 user = " +user);
		log(SWITCH_TAG, "切换账号userTemp = " +userTemp);
		if (userTemp == null) {			
			facebookListener.faceBookSwitchCallBack(false,userTemp,"",openid_switch,null, "","");	
		} else {
			
			String account = userTemp.getId();
			String uniqueCode = System.currentTimeMillis() + "" + account;
			String deviceType = "ANDROID";
			String channelId = CHANNEL_ID;
			String token = getToken();
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("deviceCode", deviceCode);
			params.put("channel", channelId);
			params.put("deviceType", deviceType);
			params.put("uniqueCode", uniqueCode);
			params.put("token", token);
			params.put("type","isbind");
			params.put("account", account);
			listenResultPost(BIND_URL, params, MSG_SWITCH);
			flag = true;
		}				
		return flag;
	}
	
	/**
	 * A switch succeeds only if the new Facebook account is already bound; then user becomes
	 * userTemp and openid_switch takes the bound openid, otherwise user keeps the previous
	 * account.
	 */
	private boolean _result_switchMethod(String rst){
		boolean rs_isbind = false;
		String rs_openid = "";
		boolean flag = false;
		if (isEmpty(rst)) {
			facebookListener.faceBookSwitchCallBack(false,userTemp,rs_openid,rst,null, "","");
			return flag;
		}
		try {
			JSONObject root = new JSONObject(rst);
			log(SWITCH_TAG, " is bind json=" + root.toString());
			String code = root.optString("code");
			if ("0".equals(code)) {
				JSONObject contentJson = root.getJSONObject("content");
				String isbind = contentJson.optString("bind");
				if("isbind".equals(isbind)){
					user = userTemp;
					rs_openid = contentJson.optString("openid");
					openid_switch = rs_openid;
					rs_isbind = true;	
					facebookListener.faceBookSwitchCallBack(rs_isbind,userTemp,rs_openid,rst,null, "","");
					flag = true;
				}else{
					facebookListener.faceBookSwitchCallBack(rs_isbind,userTemp,rs_openid,rst,null, "","");
					flag = false;
				}
			}else{
				facebookListener.faceBookSwitchCallBack(rs_isbind,userTemp,rs_openid,rst,null, "","");
				flag = false;
			}
		} catch (JSONException e) {
			log(SWITCH_TAG, "json err" + e.toString());
			facebookListener.faceBookSwitchCallBack(rs_isbind,userTemp,rs_openid,rst,e, "","");
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	
	/**
	 * 解绑 , 先解绑 ，成功之后退出登录
	 */
	private void unbindMethod(){
		log(UNBIND_TAG, "解绑方法 user = "+ user);
		if(user==null){
			facebookListener.faceBookUnBindCallBack(false,openid_,"",null);
		}else{
			
			String account = user.getId();
			String uniqueCode = System.currentTimeMillis() + "" + account;
			String deviceType = "ANDROID";
			String channelId = CHANNEL_ID;
			String token = getToken();
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("deviceCode", deviceCode);
			params.put("channel", channelId);
			params.put("deviceType", deviceType);
			params.put("uniqueCode", uniqueCode);
			params.put("token", token);
			params.put("type","unbind");
			params.put("account", account);
			listenResultPost(BIND_URL, params, MSG_UNBIND);
		}
	}
	
	/**
	 * On success the unbind callback fires first, then logOutMethod clears the session and fires
	 * the log-out callback.
	 */
	private void _result_unbindMethod(String rst){
		if (isEmpty(rst)) {
			facebookListener.faceBookUnBindCallBack(false,openid_,rst,null);
			return;
		}
		try {
			JSONObject root = new JSONObject(rst);
			log(UNBIND_TAG, "un bind json=" + root.toString());
			String code = root.optString("code");
			if ("0".equals(code)) {
				facebookListener.faceBookUnBindCallBack(true,openid_,rst,null);
				logOutMethod();//解绑成功之后 再退出登录
			} else {
				facebookListener.faceBookUnBindCallBack(false,openid_,rst,null);
			}
		} catch (JSONException e) {
			log(UNBIND_TAG, "json err" + e.toString());
			facebookListener.faceBookUnBindCallBack(false,openid_,rst,e);
			e.printStackTrace();
		}
	}
	
	public String getAppId() {
		return appId;
	}

	/**
	 * Only logs; lifecycle-driven state changes do not touch user or any server state.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		log(STATU_CHANGE_TAG,"调用onSessionStateChange  start  刷新界面,当前的session状态为"+session.getState());
		log(STATU_CHANGE_TAG,"调用onSessionStateChange  end,当前的session状态为"+session.getState());
	}
	
	
	/**
	 * 清除session 和 token
	 */
	private void clearSeesion() {
		log(CLEAR_SESSION_TAG,"clearSeesion method start");
		Session session = Session.getActiveSession();
		String sessionState = getSessionState(session);
		log(CLEAR_SESSION_TAG,"a sessionState = "+sessionState);
		if (session != null) {
			session.closeAndClearTokenInformation();
		}		
		sessionState = getSessionState(session);		
		log(CLEAR_SESSION_TAG,"after sessionState = "+sessionState);
	}
	
	public Session getOpenSession(){
		Session session = getSession();
		if(session!=null&&session.isOpened())
			return session;
		else
			return null;
	}


	/**
	 * Returns "" with no active session; a session without a token gives the four-character string
	 * "null" through the concatenation.
	 */
	public String getToken() {
		Session session = Session.getActiveSession();
		return session == null ? "" : "" + session.getAccessToken();
	}

	public String getSessionsState() {
		Session session = Session.getActiveSession();
		return session == null ? "" : "" + session.getState();
	}
	
	/**
	 * Falls back to the SDK's active session only while curSession is unset.
	 */
	public Session getSession() {
		return curSession==null?Session.getActiveSession():curSession;
	}
	
	public void setCurSession(Session session) {
		log(TAG,"SET  session!!!!!");
		curSession = session;
	}
	
	@Deprecated
	private boolean ensureOpenSession() {
		
		List<String> PERMISSIONS = new ArrayList<String>(){
			{
				add(PERMISSION);
			}
		};
		if(Session.getActiveSession()==null||!Session.getActiveSession().isOpened()) {
			Session.openActiveSession(context, true, PERMISSIONS, new Session.StatusCallback() {
				
				@Override
				public void call(Session session, SessionState state, Exception exception) {
				}
			});
			return false;
		}
		return true;
	}

	public String getSessionState(Session session) {
		return session == null ? "" : "" + session.getState();
	}

	/**
	 * Reads a value from the application's manifest meta-data; the unchecked cast means a
	 * mismatched T surfaces as ClassCastException where the caller assigns the result.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getMeteValue(String key) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return (T) appInfo.metaData.get(key);
	}
	
	
	public void log(String tag, String content) {
		LogB.i(tag,content);		
	}

	public static boolean isEmpty(String str) {
		return (str == null) || (str.length() == 0);
	}
	
	/**
	 * Each of the 16 digest bytes becomes two hex characters, high nibble first; the & 0xF masks
	 * away the sign extension from >>>, so byte 0xA3 gives "a3". Returns null if hashing throws.
	 */
	public static String md5(String pwd) {
		String ret = null;
		try {
			MessageDigest instance = MessageDigest.getInstance("MD5");

			instance.update(pwd.getBytes("UTF-8"));

			byte[] tmp = instance.digest();

			char[] str = new char[32];
			char[] hexTab = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
			int idx = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				str[(idx++)] = hexTab[(byte0 >>> 4 & 0xF)];
				str[(idx++)] = hexTab[(byte0 & 0xF)];
			}

			ret = new String(str);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads in 1 KB chunks until read returns -1, then closes the stream, so the caller must not
	 * reuse it.
	 */
	public static byte[] getStreamBytes(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len = 0;
		byte[] buffer = new byte[1024];
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		byte[] b = baos.toByteArray();
		is.close();
		baos.close();
		return b;
	}

	/**
	 * Connect timeout is five seconds; returns null for any status other than 200 or on any
	 * exception.
	 */
	public static String sendGet(String path) {
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				byte[] data = getStreamBytes(is);
				LogB.i(new String(data));
				return new String(data);
			}
		} catch (Exception e) {
			LogB.i(e.toString());
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	/**
	 * Joins the pairs as key=value separated by '&' and drops the trailing '&', so {a=1, b=2}
	 * gives "a=1&b=2" or "b=2&a=1", since HashMap order is not fixed.
	 */
	public static String post(String url, Map<String, String> params){		
		String content = "";
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			String key = entry.getKey();
			String value = entry.getValue();
			content += key + "=" + value + "&";
		}
		
		content = content.substring(0, content.length() - 1);
		
		return sendPost(url, content);
	}
	
	/**
	 * Returns the body only for status 200 and null otherwise; the result parsers treat null like
	 * an empty reply through isEmpty.
	 */
	public static String sendPost(String path, String content) {
		// the body carries the access token and login key, so only the path is logged
		LogB.i(TAG,">>>>"+path);
		int resultCode=-1;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", " application/x-www-form-urlencoded");
			byte[] data = content.getBytes();
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			conn.setDoOutput(true);
			conn.getOutputStream().write(data);
			resultCode = conn.getResponseCode();
			if (resultCode==200) {
				InputStream is = conn.getInputStream();
				byte[] bytes = getStreamBytes(is);
				LogB.i(TAG,"<<<< sucess"+new String(bytes));
				return new String(bytes);
			}else{
				LogB.i(TAG,"<<<< failed "+conn.getResponseCode());
			}
		} catch (Exception e) {			
			LogB.i(TAG,"<<<< error"+resultCode+e.toString());
		}
		LogB.i(TAG,"un regular end");
		return null;
	}


	
	
	/**
	 * Fire-and-forget: the response reaches handler later, tagged with msgTag, and nothing is
	 * returned here.
	 */
	public void listenResultPost(
			final String URL,			
			final Map<String, String> p,
			final int msgTag) {
		new PostTask(URL, p, msgTag).execute();
	}
	
	
	/**
	 * Shows a non-cancellable progress dialog around one POST and always hands the response, or
	 * null, to handler.
	 */
	private class PostTask extends AsyncTask<String, Boolean, Boolean> {
		ProgressDialog dialog;
		private String url;
		private Map<String, String> params;
		private int msgTag;
		PostTask(String URL, Map<String, String> p, int msgTag) {
			this.url = URL;
			this.params = p;
			this.msgTag = msgTag;
		}

		@Override
		protected void onPreExecute() {
			LogB.i("async net task", ".onPreExecute()");
			context.runOnUiThread(new Runnable() {
				public void run() {
					dialog = new ProgressDialog(context);
					dialog.setTitle("");
					dialog.setMessage("connet..");
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					try {
						dialog.show();
					} catch (Exception e) {
						LogB.i("async net task dialog.show()err:", e);
					}
				}
			});
		}

		@Override
		protected Boolean doInBackground(String... url) {

			LogB.i("async net task", ".doInBackground()");			
			Message msg = null;
			String response = null;
			try {
				
				response = FBManager.post(this.url, params);
				
			} catch (Exception e) {
				
				msg = new Message();
				msg.what = msgTag;
				msg.obj = response;
				handler.sendMessage(msg);
				
				return false;
			}
			msg = new Message();
			msg.what = msgTag;
			msg.obj = response; 
			handler.sendMessage(msg);
			
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// dismiss is guarded because the dialog may not have been shown or the activity may be
			// gone.
			context.runOnUiThread(new Runnable() {
				public void run() {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						LogB.i("async net task dialog.dismiss()err:", e);
					}
				}
			});
		}

	}
	
	

	/**
	 * Created without an explicit Looper, so it belongs to the thread that constructed the
	 * manager, and every result parser and listener call runs there; unknown tags are only logged.
	 */
	Handler handler = new Handler() {
        public void handleMessage(Message msg) { 
            super.handleMessage(msg); 
            int msgTag = msg.what;
            String rst = (String)msg.obj;
            switch(msgTag){
	            case MSG_QUICK_LOGIN:
					_result_quickLoginMethod(rst);
					break;
				case MSG_BIND:
					_result_bindMethod(rst);
					break;
				case MSG_UNBIND:
					_result_unbindMethod(rst);
					break;
				case MSG_IS_BIND:
					_result_isBind(rst);
					break;
				case MSG_SWITCH:
					_result_switchMethod(rst);
					break;
				case MSG_RESET:
					_result_resetMethod(rst);
					break;
				default:
					log(UNKOWN_MSG_TAG, ""+user);
					break;
            }
            
        } 
    }; 
	
	
	/**
	 * Each server-backed flow reports its outcome through its own method here, passing the raw
	 * response text and any JSON exception.
	 */
	public interface FaceBookListener {
		
		public abstract void  faceBookResetCallBack(boolean  flag ,String openid,String rs,Exception e) ;
		
		public abstract void faceBookQuickLoginCallback(boolean  flag ,String rs_region,String rs_server,String rs_port,String rs_openid,String rs_uid,String rs_rtntag,String rs_rtntext,Exception e);

		public abstract void faceBookLogOnCallBack(boolean flag, String  rtext, String token,String account,String user);

		public abstract void faceBookLogOutCallBack();
		
		public abstract void faceBookBindCallback(boolean flag,GraphUser user, String openid,String  rtext,Exception e);
		
		public abstract void faceBookUnBindCallBack(boolean flag,String openid ,String  rtext,Exception e);
		
		public abstract void faceBookIsBindCallBack(boolean flag,String openid ,String  rtext,Exception e);
		
		public abstract void faceBookSwitchCallBack(boolean flag,GraphUser user, String openid,String  rtext,Exception e,String str1,String str2);

		public abstract void faceBookLog(String tag, String msg);
		
	}
	
}
