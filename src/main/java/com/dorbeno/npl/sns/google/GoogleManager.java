/*
 * Links Google Play sign-in to a backend account service that binds a Google account to a game
 * openid, checks or removes that binding, and also performs quick login and openid reset. A lazily
 * created singleton holds the operation status, the signed-in players and static openid values
 * shared across calls. Public do* methods set status and ask GooglePlayHelper to switch account or
 * fetch a token; results fed back into onSignInSucceeded and onGetToken are dispatched by that
 * status to the bind, unbind, log-on or switch-check logic. Each backend call posts a form body,
 * treats a JSON reply with code "0" as success and reports through GooglePlayListener. init must
 * run first, because it sets the listener, helper and preferences.
 */
package com.dorbeno.npl.sns.google;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.dorbeno.npl.sns.LogB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过GP登录后获取token，然后通过token调取查询服务，判断该账号是否已经绑定了openid
 *
 */
public class GoogleManager {
    private static final String LOG_ON_TAG = "google play log on";
    private static final String BIND_TAG = "google play bind";
    private static final String IS_BIND_TAG = "google play is bind";
    private static final String UNBIND_TAG = "google play unbind";
    private static final String USERINFO_TAG = "google play fetch userinfo";
    private static final String OPERATOR_HAND_TAG = "google play goperator hand";
    private static final String UP_DATE_UI_TAG = "google play update ui";
    private static final String QUICK_LOGIN_TAG = "google play quick login";
    private static final String RESET_TAG = "google play reset login";
    private static final String CALL_BACK_TAG = "google play call back";
    private static final String STATU_CHANGE_TAG = "google play status changed";
    private static final String SWITCH_TAG = "google play switch user";

    private static final String LIFE_CYCLE_TAG = "googleManager lifecycle";

    private static final String TAG_PRE_FIX = "google play ";



    /**
     * Used by the static HTTP helpers and the lifecycle logs, which call LogB directly rather than
     * through log().
     */
    private static String TAG = GoogleManager.class.getCanonicalName();

    private static final String PERMISSION = "publish_actions";
    /**
     * Public and mutable so callers can point the requests at another host; BIND_URL and
     * UNBIND_URL hold the same address, and the "type" parameter in the posted form tells the
     * server which operation to perform.
     */
    public  static String RESET_URL = "http://sns-api.example/restart";
    public  static String LOGIN_URL = "http://sns-api.example/login";
    public static String BIND_URL = "http://sns-api.example/account";
    public static String UNBIND_URL = "http://sns-api.example/account";
    private static String CHANNEL_NAME = "GOOGLE";
    /**
     * Sent as the "channel" field by the bind, is-bind, unbind, switch and quick-login requests;
     * reset sends the caller's channel argument instead.
     */
    public static String CHANNEL_ID = "21102";
    /**
     * Shared openid, written on success by resetMethod and quickLoginMethod. It is read by
     * bindMethod as the openid to bind, by doQuickLogin as the request openid, and it is echoed in
     * every unbind callback.
     */
    public static String openid_ ="";
    /**
     * Written only by switchMethod when the backend reports the queried account as bound.
     */
    public static String openid_switch ="";

    /**
     * Prefix combined with the openid before hashing; md5(LOGIN_KEY + openid) becomes the "key"
     * field of the quick-login request.
     */
    public static String LOGIN_KEY = "LOGIN_KEY_PLACEHOLDER";
    /**
     * Device identifier sent by the bind, is-bind, unbind and switch requests; reset and quick
     * login take their device code as an argument instead.
     */
    public String deviceCode = "";

    /**
     * Selects what onSignInSucceeded and onGetToken do with an incoming result; the do* methods
     * set it before starting the helper, and the handlers return it to DEFAULT once the operation
     * has been reported.
     */
    public OperateStatus status = OperateStatus.DEFAULT;

    private static GoogleManager instance = null;
    private String appId;
    private Activity context;
    /**
     * curUser is the player the bind and unbind requests act on; tempUser receives every sign-in
     * result and is copied into curUser only for log-on, bind, or a switch the backend confirms as
     * bound.
     */
    public GooglePlayerVO curUser;
    public GooglePlayerVO tempUser;
    public String curAccountId;

    /**
     * Activity-private preferences obtained in init; the persistence methods below dereference it,
     * so they need init to have run.
     */
    private SharedPreferences sp;

    public GooglePlayHelper serviceHelper;


    private GooglePlayListener googlePlayListener;

    /**
     * Synchronized so that concurrent first calls cannot create two managers; every caller shares
     * the single instance and its state.
     */
    public static synchronized GoogleManager inst() {
        if (instance == null) {
            instance = new GoogleManager();
        }
        return instance;
    }

    /**
     * Any exception is logged and swallowed, and the same instance is still returned, so fields
     * assigned after the failing step remain unset. Call this before any do* method.
     */
    public GoogleManager init(final Activity activity,GooglePlayListener fhp, final Bundle savedInstanceState){


        log(LIFE_CYCLE_TAG," init GoogleManager start");
        try {
            this.context = activity;
            this.googlePlayListener = fhp;
            //初始化服务
            serviceHelper = new GooglePlayHelper(activity).init().enableDebugLog();
            this.status = OperateStatus.DEFAULT;
            // getPreferences is scoped to this activity, so the saved player is visible only
            // through an activity of the same class.
            sp = activity.getPreferences(Context.MODE_PRIVATE);


            log(LIFE_CYCLE_TAG," init end");

        }catch (Exception e){

            log(LIFE_CYCLE_TAG," init err" + e.toString());
        }



        return this;

    }

    public GoogleManager setDeviceCode(String deviceCode){

        this.deviceCode = deviceCode;

        return  this;
    }

    /**
     * LOGON_ING must be set before the account switch starts, so the sign-in result is routed to
     * the log-on branch; that branch fetches a token, and onGetToken then calls logOn.
     */
    public void doLogOn(){
        log(LIFE_CYCLE_TAG,"===开始doLogOn===" + this.status);

        this.status = OperateStatus.LOGON_ING;
        serviceHelper.doSwitchAccount();


    }

    /**
     * Reports the log-on outcome. The token is checked before the player, so an empty token
     * reports "get token failed" even when tempUser is also null; success passes the token
     * together with tempUser's id and display name.
     */
    private void logOn(String token){

        log(LOG_ON_TAG," logOn result:"+ "token empty = " + isEmpty(token)  + ",user =" + this.tempUser);

        if (isEmpty(token)){

            googlePlayListener.googleLogOnCallBack(false,"get token failed","","","");

        }else if (this.tempUser == null ){

            googlePlayListener.googleLogOnCallBack(false,"get google player failed","","","");

        }else {
            googlePlayListener.googleLogOnCallBack(true,"ok",token,this.tempUser.userId,this.tempUser.displayName);


        }

    }


    /**
     * Runs the is-bind request on the calling thread and discards its boolean; the result reaches
     * the caller only through googleIsBindCallBack.
     */
    public void doIsBind(){


        isBindMethod();

    }

    /**
     * With SWITCH_ING set, the next sign-in result starts isBindMethod_swichUser, which promotes
     * the new player only if the backend reports it as bound.
     */
    public void doSwitchUser(){

        this.status = OperateStatus.SWITCH_ING;

        serviceHelper.doSwitchAccount();
    }

    /**
     * Sets BIND_ING and switches account; the sign-in result makes the chosen player curUser and
     * fetches a token, and onGetToken then calls bindMethod.
     */
    public void  doBind(){

        log(LIFE_CYCLE_TAG," 开始doBind() = " + this.curUser +",openid =" + openid_);

        this.status = OperateStatus.BIND_ING;
        serviceHelper.doSwitchAccount();

        log(LIFE_CYCLE_TAG," 开始绑定suer = " + this.curUser +",openid =" + openid_);
    }


    public void doLogOut(){

        logOutMethod();
    }

    /**
     * Unlike bind, this skips the account switch and fetches a token directly, so the unbind
     * request is made for the player already held in curUser.
     */
    public void  doUnbind(){
        this.status = OperateStatus.UN_BIND_ING;

        serviceHelper.fetchTokenInBackground();

        log(LIFE_CYCLE_TAG," 解绑uer = " + this.curUser +",openid =" + openid_+",status=" + this.status);


    }

    /**
     * Sends the shared openid_, so it relies on an earlier reset or quick login having stored one.
     */
    public boolean doQuickLogin(String deviceCode,String channel,String deviceType){
       return  this.quickLoginMethod(openid_, deviceCode, channel, deviceType);
    }

    public void onBind() {
        authorizeMethod(AuthorizeType.BIND);
    }

    private void logOutMethod(){

        serviceHelper.signOut();


    }

    public void doReset(String deviceCode,String channel,String deviceType){

       resetMethod(deviceCode,channel,deviceType);
    }

    /**
     * Builds the uniqueCode from the current milliseconds followed by the device code, e.g. 12345
     * and "dev1" give "12345dev1"; an empty deviceType falls back to "ANDROID".
     */
    private void resetMethod(String deviceCode,String channel,String deviceType){

        String timeStamp = System.currentTimeMillis() +"";
        timeStamp =timeStamp+deviceCode;

        String device =  deviceType;
        if (isEmpty(device)){
            device = "ANDROID";
        }
        String uniqueCode = timeStamp;

        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceCode", deviceCode);//设备唯一标识
        params.put("channel", channel);//渠道号
        params.put("deviceType", device);//设备系统类型
        params.put("uniqueCode",uniqueCode);//请求唯一标识

        // Blocks the calling thread on the network; post returns null for a non-200 status or any
        // I/O error, which is handled as the empty-result failure below.
        String rst = post(RESET_URL,params);

        String rs_openid = "";
        if (isEmpty(rst)){

            log(RESET_TAG," reset Login return err, result ="+ rst);

            googlePlayListener.googleResetCallBack(false,rs_openid,rst,null);
            return;

        }
        try {
            JSONObject json = new JSONObject(rst);
            log(RESET_TAG," reset Login json="+json.toString());

            String code = json.optString("code");

            // Only code "0" counts as success. Its content.openid is stored in openid_ so that
            // later quick logins use it; a reply without "content" throws, and the failure
            // callback then carries the exception.
            if ("0".equals(code)){

                JSONObject contentJ = json.getJSONObject("content");
                rs_openid = contentJ.optString("openid");
                openid_ = rs_openid;

                googlePlayListener.googleResetCallBack(true,rs_openid,rst,null);

            }else{

                googlePlayListener.googleResetCallBack(false,rs_openid,rst,null);
            }


        } catch (JSONException e) {

            log(RESET_TAG,"reset json err"+e.toString());

            e.printStackTrace();

            googlePlayListener.googleResetCallBack(false,rs_openid,rst,e);

        }



    }



    public void authorizeMethod(AuthorizeType type) {



    }




    private void fetchUserInfo(final AuthorizeType type) {
    }



    /**
     * Posts a quick-login request and returns true only when the reply parses and has code "0".
     * The "channel" field always sends CHANNEL_ID, while the callback echoes the caller's channel
     * argument. On success the returned openid replaces openid_.
     */
    private boolean quickLoginMethod(String openid,String deviceCode,String channel,String deviceType){

        String timeStamp = System.currentTimeMillis() +"";
        timeStamp =timeStamp+openid;

        String device =  deviceType;

        if (isEmpty(device)){
            device = "ANDROID";
        }

        String uniqueCode = timeStamp;

        Map<String, String> params = new HashMap<String, String>();
        // The check value is the lowercase hex MD5 of LOGIN_KEY followed by the openid, computed
        // by md5 below.
        String keyM = LOGIN_KEY + openid;

        keyM = md5(keyM);

        params.put("openid", openid);//玩家唯一标识
        params.put("deviceCode", deviceCode);//设备唯一标识
        params.put("channel", CHANNEL_ID);//渠道号
        params.put("deviceType", device);//设备系统类型
        params.put("uniqueCode",uniqueCode);//请求唯一标识
        params.put("key",keyM);//校验key

        String rst = post(LOGIN_URL,params);


        String rs_openid = "";
        String rs_region = "";
        String rs_server = "";
        String rs_port = "";
        String rs_uid = "";

        if (isEmpty(rst)){

            log(QUICK_LOGIN_TAG," quick Login return err, result ="+ rst);

            googlePlayListener.googleQuickLoginCallback(false,rs_region,rs_server,rs_port,rs_openid,rs_uid,channel,rst,null);
            return false;
        }
        try {
            JSONObject json = new JSONObject(rst);
            log(QUICK_LOGIN_TAG," quick Login json="+json.toString());

            String code = json.optString("code");

            if ("0".equals(code)){

                // region, server, port and uid default to "" when missing, because optString is
                // used; only a missing "content" object fails the parse.
                JSONObject contentJ = json.getJSONObject("content");
                rs_openid = contentJ.optString("openid");
                rs_region = contentJ.optString("region");
                rs_server = contentJ.optString("server");
                rs_port = contentJ.optString("port");
                rs_uid = contentJ.optString("uid");

                openid_ = rs_openid;

                googlePlayListener.googleQuickLoginCallback(true,rs_region,rs_server,rs_port,rs_openid,rs_uid,channel,rst,null);

            }else {

                googlePlayListener.googleQuickLoginCallback(false,rs_region,rs_server,rs_port,rs_openid,rs_uid,channel,rst,null);
                return false;
            }


        } catch (JSONException e) {

            log(QUICK_LOGIN_TAG,"json err"+e.toString());

            e.printStackTrace();

            googlePlayListener.googleQuickLoginCallback(false,rs_region,rs_server,rs_port,rs_openid,rs_uid,channel,rst,e);

            return false;
        }

        return true;
    }

    /**
     * Binds openid_ to curUser's Google account using the fetched token. A null user or an empty
     * token is reported at once with an empty openid and no request is made; otherwise the result
     * depends on the reply code, as in the other requests.
     */
    private boolean bindMethod(String token){
        log(BIND_TAG,"bind start ,usr is " + this.curUser);

        String timeStamp = System.currentTimeMillis() +"";
        String uniqueCode = timeStamp;
        String deviceType = "ANDROID";

        if (this.curUser == null){
            googlePlayListener.googleBindCallback(false,"",GooglePlayerVO.getUserId(this.curUser),GooglePlayerVO.getUserName(this.curUser),this.curUser,"user is null",null);
            return false;
        }
        if (isEmpty(token)){
            googlePlayListener.googleBindCallback(false,"",GooglePlayerVO.getUserId(this.curUser),GooglePlayerVO.getUserName(this.curUser),this.curUser,"token is empty!",null);
            return false;
        }
        Map<String, String> params = new HashMap<String, String>();
        // This request carries no "type" field, unlike the is-bind and unbind requests sent to the
        // same URL.
        params.put("openid", openid_);//玩家需要绑定的账号
        params.put("deviceCode", deviceCode);//设备唯一标识
        params.put("channel", CHANNEL_ID);//渠道号
        params.put("deviceType", deviceType);//设备系统类型
        params.put("uniqueCode",uniqueCode);//请求唯一标识
        params.put("token",token);//谷歌token
        // Repeats the deviceType put above with the same value, so the map still holds a single
        // entry for that key.
        params.put("deviceType",deviceType);
        params.put("account",this.curUser.userId);

        String rst = post(BIND_URL,params);


        String openid = "";
        if (isEmpty(rst)){
            googlePlayListener.googleBindCallback(false,openid,GooglePlayerVO.getUserId(this.curUser),GooglePlayerVO.getUserName(this.curUser),this.curUser,rst,null);
            return false;
        }
            try {
                JSONObject json = new JSONObject(rst);
                log(BIND_TAG," bind json="+json.toString());

                String code = json.optString("code");

                if ("0".equals(code)){
                    JSONObject contentJ = json.getJSONObject("content");
                     openid = contentJ.optString("openid");
                    googlePlayListener.googleBindCallback(true,openid,GooglePlayerVO.getUserId(this.curUser),GooglePlayerVO.getUserName(this.curUser),this.curUser,rst,null);

                }else{
                    googlePlayListener.googleBindCallback(false,openid,GooglePlayerVO.getUserId(this.curUser),GooglePlayerVO.getUserName(this.curUser),this.curUser,rst,null);
                    return false;
                }


            } catch (JSONException e) {

                log(BIND_TAG,"json err"+e.toString());

                e.printStackTrace();

                googlePlayListener.googleBindCallback(false,openid,GooglePlayerVO.getUserId(this.curUser),GooglePlayerVO.getUserName(this.curUser),this.curUser,rst,e);

                return false;
            }
            return true;
    }


    /**
     * Asks whether curUser's account is bound, sending the fixed token "bindtoken" and type
     * "isbind". The result is true, with the returned openid, only when code is "0" and
     * content.bind equals "isbind"; every other reply reports false with an empty openid.
     */
    public boolean isBindMethod(){

        log(IS_BIND_TAG,"查看是否绑定 user = ");

        String timeStamp = System.currentTimeMillis() +"";
        String uniqueCode = timeStamp;
        String deviceType = "ANDROID";
        String channel = CHANNEL_ID;
        String token = "bindtoken";
        // getUserId receives curUser as is, so this works even before any sign-in; the account
        // sent is whatever getUserId returns for that value.
        String account = GooglePlayerVO.getUserId(this.curUser);

        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceCode", deviceCode);//设备唯一标识
        params.put("channel", channel);//渠道号
        params.put("deviceType", deviceType);//设备系统类型
        params.put("uniqueCode",uniqueCode);//请求唯一标识
        params.put("token",token);
        params.put("type", "isbind");//bind为绑定，isbind 为查询是否绑定 unbind解绑
        params.put("account",account);

        String rs_openid = "";
        boolean rs_isbind = false;



        String rst = post(BIND_URL,params);

        if (isEmpty(rst)){
            googlePlayListener.googleIsBindCallBack(rs_isbind,rs_openid,rst,null);
            return false;
        }
        try {
            JSONObject json = new JSONObject(rst);
            log(IS_BIND_TAG," is bind json="+json.toString());

            String code = json.optString("code");

            if ("0".equals(code)){

                JSONObject contentJ = json.getJSONObject("content");

                String isBindStr = contentJ.optString("bind");

                if ("isbind".equals(isBindStr)){

                    rs_openid = contentJ.optString("openid");
                    rs_isbind = true;
                    googlePlayListener.googleIsBindCallBack(rs_isbind,rs_openid,rst,null);

                    return true;
                }
            }

            googlePlayListener.googleIsBindCallBack(rs_isbind,rs_openid,rst,null);
        } catch (JSONException e) {

            log(IS_BIND_TAG,"json err"+e.toString());

            googlePlayListener.googleIsBindCallBack(rs_isbind,rs_openid,rst,e);

            e.printStackTrace();
        }

        return  false;
    }




    /**
     * Same query as isBindMethod, but for tempUser and on a new thread. If the account is bound,
     * tempUser becomes curUser and is saved; otherwise curUser is unchanged. The callback runs on
     * that worker thread, and status returns to DEFAULT on every path.
     */
    public void isBindMethod_swichUser(){

        log(IS_BIND_TAG,"查看是否绑定 user = ");

        String timeStamp = System.currentTimeMillis() +"";
        String uniqueCode = timeStamp;
        String channel = CHANNEL_ID;
        String token = "bindtoken";
        // Captured as final so the worker thread can use it in its log line.
        final String account = GooglePlayerVO.getUserId(tempUser);

        final Map<String, String> params = new HashMap<String, String>();
        params.put("deviceCode", deviceCode);//设备唯一标识
        params.put("channel", channel);//渠道号
        params.put("deviceType", "ANDROID");//设备系统类型
        params.put("uniqueCode",uniqueCode);//请求唯一标识
        params.put("token",token);
        params.put("type", "isbind");//bind为绑定，isbind 为查询是否绑定 unbind解绑
        params.put("account",account);



        // 在子线程中查询绑定状态
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rs_openid = "";
                final String rst = post(BIND_URL,params);
                if (isEmpty(rst)){
                    googlePlayListener.googleSwitchCallBack(false,rs_openid,curUser,rst,null,"","");
                    // Status is reset after the callback, so a listener that checks status during
                    // the callback still sees SWITCH_ING.
                    status = OperateStatus.DEFAULT;
                    return;
                }
                try {
                    JSONObject json = new JSONObject(rst);
                    log(IS_BIND_TAG,"["+account+"]  bind result:"+rst);

                    String code = json.optString("code");


                    if ("0".equals(code)){

                        JSONObject contentJ = json.getJSONObject("content");

                        String isBindStr = contentJ.optString("bind");

                        if ("isbind".equals(isBindStr)){

                            rs_openid = contentJ.optString("openid");
                            curUser = tempUser;
                            userPersistence();
                            googlePlayListener.googleSwitchCallBack(true,rs_openid,curUser,rst,null,"","");
                            status = OperateStatus.DEFAULT;

                            return ;
                        }

                    }
                    googlePlayListener.googleSwitchCallBack(false,rs_openid,curUser,rst,null,"","");
                    status = OperateStatus.DEFAULT;

                } catch (JSONException e) {

                    log(IS_BIND_TAG,"json err"+e.toString());

                    googlePlayListener.googleSwitchCallBack(false,rs_openid,curUser,rst,e,"","");

                    e.printStackTrace();
                    status = OperateStatus.DEFAULT;

                }

            }
        }).start();

    }


    /**
     * Sends an is-bind query with an empty token and an empty account, and returns true when the
     * reply marks it bound, storing the openid in openid_switch. The json argument is replaced by
     * the parsed reply, so its incoming value is never read. No listener callback is made, and
     * status stays SWITCH_ING.
     */
    public boolean switchMethod(JSONObject json){

        log(SWITCH_TAG,"切换账号 user = ");
        log(SWITCH_TAG,"切换账号userTemp = ");

        this.status = OperateStatus.SWITCH_ING;


        String timeStamp = System.currentTimeMillis() +"";
        String uniqueCode = timeStamp;
        String deviceType = "ANDROID";
        String channel = CHANNEL_ID;
        String token = "";


        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceCode", deviceCode);//设备唯一标识
        params.put("channel", channel);//渠道号
        params.put("deviceType", deviceType);//设备系统类型
        params.put("uniqueCode",uniqueCode);//请求唯一标识
        params.put("token",token);//谷歌token
        params.put("type", "isbind");//bind为绑定，isbind 为查询是否绑定 unbind解绑
        params.put("account","");


        String rst = post(BIND_URL,params);

        if (isEmpty(rst)){
            return false;
        }
         try {
             json = new JSONObject(rst);
             log(SWITCH_TAG," is bind json="+json.toString());

             String code = json.optString("code");

             if ("0".equals(code)){

                 JSONObject contentJ = json.getJSONObject("content");

                 String isBindStr = contentJ.optString("bind");

                 if ("isbind".equals(isBindStr)){

                     openid_switch = contentJ.optString("openid");

                     return true;
                 }
             }

         } catch (JSONException e) {

             log(SWITCH_TAG,"json err"+e.toString());

             e.printStackTrace();
             return false;
         }

        return false;
    }

    /**
     * Removes the binding for curUser's account. An empty token is reported at once without a
     * request; the callbacks always pass openid_, because the reply's content is never read.
     */
    private void unbindMethod(String token){

        log(UNBIND_TAG,"解绑方法 user = ");

        if (isEmpty(token)){

            googlePlayListener.googleUnBindCallBack(false,openid_,GooglePlayerVO.getUserId(this.curUser),GooglePlayerVO.getUserName(this.curUser),this.curUser,"get token err:S",null);
            return;

        }
        String account = GooglePlayerVO.getUserId(this.curUser);
        String timeStamp = System.currentTimeMillis() +"";
        // uniqueCode appends the account id to the milliseconds, e.g. 12345 and "g77" give
        // "12345g77".
        String uniqueCode = timeStamp + account;
        String deviceType = "ANDROID";
        String channel = CHANNEL_ID;


        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceCode", deviceCode);//设备唯一标识
        params.put("channel", channel);//渠道号
        params.put("deviceType", deviceType);//设备系统类型
        params.put("uniqueCode",uniqueCode);//请求唯一标识
        params.put("token",token);//谷歌token
        params.put("type", "unbind");//bind为绑定，isbind 为查询是否绑定 unbind解绑
        params.put("account",account);


        String rst = post(BIND_URL,params);

        if (isEmpty(rst)){
            googlePlayListener.googleUnBindCallBack(false,openid_,GooglePlayerVO.getUserId(this.curUser),GooglePlayerVO.getUserName(this.curUser),this.curUser,rst,null);
            return;
        }
        try {
            JSONObject json = new JSONObject(rst);
            log(UNBIND_TAG,"un bind json="+json.toString());

            String code = json.optString("code");

            if ("0".equals(code)){

                googlePlayListener.googleUnBindCallBack(true,openid_,GooglePlayerVO.getUserId(this.curUser),GooglePlayerVO.getUserName(this.curUser),this.curUser,rst,null);

            }else{

                googlePlayListener.googleUnBindCallBack(false,openid_,GooglePlayerVO.getUserId(this.curUser),GooglePlayerVO.getUserName(this.curUser),this.curUser,rst,null);
            }


        } catch (JSONException e) {

            log(UNBIND_TAG,"json err"+e.toString());

            googlePlayListener.googleUnBindCallBack(false,openid_,GooglePlayerVO.getUserId(this.curUser),GooglePlayerVO.getUserName(this.curUser),this.curUser,rst,e);

            e.printStackTrace();
        }

    }



    //==============================================================================================
    //
    //utils methods
    //
    //==============================================================================================

    public String getAppId() {
        return appId;
    }


    /**
     * Reads an entry from the app's manifest meta-data. The cast to T is unchecked, so a
     * mismatched type fails with ClassCastException at the caller's assignment. If the package
     * lookup fails, appInfo stays null and the return line throws NullPointerException.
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



    /**
     * Routes instance logging to LogB; googlePlayListener.googleLog is not used here.
     */
    public void log(String tag,String content){

        LogB.i(tag,content);

    }

    /**
     * Treats both null and "" as empty; whitespace-only text is not empty.
     */
    public static boolean isEmpty(String text) {
        if (text == null || text.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, or null if hashing fails.
     * Each byte becomes a high-nibble digit and then a low-nibble digit, e.g. byte 0xA7 gives
     * "a7". The & 0xf mask discards the sign bits that >>> carries in for negative bytes.
     */
    public static String md5(String text) {
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            msgDigest.update(text.getBytes("UTF-8"));
            byte[] digest = msgDigest.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            for (int i = 0; i < 16; i++) {
                byte byte0 = digest[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes the input stream;
     * the caller does not need to close it.
     */
    public static byte[] getStreamBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while((len = inputStream.read(buffer)) != -1){
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        inputStream.close();
        outStream.close();
        return data;
    }

    /**
     * Returns the body only for HTTP 200; any other status or exception yields null. Only the
     * connect timeout (5000 ms) is set, not a read timeout.
     */
    public static String sendGet(String path){
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if(conn.getResponseCode() == 200){
                InputStream inputStream = conn.getInputStream();
                byte[] data = getStreamBytes(inputStream);
                LogB.i(new String(data));

                return new String(data);
            }
            return  null;
        } catch (Exception e) {
            LogB.i(e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins the entries as key=value pairs separated by '&', in HashMap iteration order, and then
     * removes the trailing '&'. For example, {a=1,b=2} gives "a=1&b=2&" and then "a=1&b=2". Values
     * are not URL-encoded, and a null value is written as "null". An empty map makes the substring
     * call throw.
     */
    public static String post(String path, Map<String,String> params){

        String paramString = "";
        for(Map.Entry<String, String> param : params.entrySet()){
            String key = param.getKey();
            String value = param.getValue();

            paramString += key + "=" + value + "&";
        }
        paramString = paramString.substring(0,paramString.length()-1);

        return  sendPost(path,paramString);
    }


    /**
     * Writes the body with the platform default charset and returns the response text for HTTP
     * 200; a non-200 status or any exception returns null. status stays -1 if the failure happens
     * before a response code is read, which shows in the error log.
     */
    public static String sendPost(String path, String paramString){
        LogB.i(TAG, ">>>>" + path);
        int      status = -1;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", " application/x-www-form-urlencoded");
            byte[] data = paramString.getBytes();
            conn.setRequestProperty("Content-Length", "" + data.length);
            conn.setDoOutput(true);// 允许对外传输信息
            conn.getOutputStream().write(data);


            status = conn.getResponseCode();

            if(status == 200){
                InputStream inputStream = conn.getInputStream();
                byte[] d = getStreamBytes(inputStream);
                LogB.i(TAG, "<<<< sucess" + new String(d));

                return new String(d);
            }
            LogB.i(TAG, "<<<< failed " + conn.getResponseCode());

        } catch (Exception e) {
            LogB.i(TAG, "<<<< error" + status + e.toString());
        }
        LogB.i(TAG, "un regular end");
        return null;
    }

    /**
     * Sizes the buffer from available() and reads it in one call; any exception returns null
     * instead of a partial buffer.
     */
    public static final byte[] getAssetBitmap(Context context,String file){
        byte[] buffer = null;
        try {
            InputStream is = context.getAssets().open(file);
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer,0,size);
            is.close();
        } catch (Exception e){
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }

    /**
     * Copies an asset into a share_img directory on external storage the first time it is
     * requested, then returns a file Uri to that copy. An existing file of the same name is reused
     * without being compared with the asset. The result is null when storage is not mounted, the
     * asset cannot be read, or an error occurs.
     */
    public static final Uri getAssetsBitmapForUri(Context context,String fileName){

        Uri uri = null;

        try {


            if(isAvaiableSDcard()){

                File sdDir = new File(getSDcardPath() + File.separator + "share_img"); // /sdcard/share_img
                if (!sdDir.exists()) {// 判断sd卡上的目录是否存在
                    sdDir.mkdir();// 创建一个新的文件夹
                }

                // fileName serves both as the asset path and as the name of the copy, so a name
                // containing directories needs those directories to exist under share_img.
                String share_imgPath = sdDir.getCanonicalPath() + File.separator + fileName;

                File file = new File(share_imgPath);

                if (!file.exists()) {
                    byte[] jpgData = getAssetBitmap(context, fileName);
                    if(jpgData == null){
                        return uri;
                    }
                    FileOutputStream fos  = new FileOutputStream(file);
                    fos.write(jpgData);
                    fos.flush();
                    fos.close();
                }

                uri = Uri.fromFile(file);

            }

        } catch (Exception e){
            e.printStackTrace();
        }

        return uri;

    }


    /**
     * Only MEDIA_MOUNTED counts as available, so read-only media returns false.
     */
    public static boolean isAvaiableSDcard(){
        String sdCardState = Environment.getExternalStorageState();

        if(Environment.MEDIA_MOUNTED.equals(sdCardState)) return true;

        return false;
    }

    /**
     * 返回SD卡根目录路径
     * @return SD卡路径，出错时为null
     */
    public static String getSDcardPath(){

        String sdCardPath = null;
        try {
            File SDFile = Environment.getExternalStorageDirectory();

            sdCardPath = SDFile.getCanonicalPath();
        }catch (IOException e){

        }

        return sdCardPath;
    }


    /**
     * cp 回调
     */
    public interface GooglePlayListener{

        /**
         * 绑定回调
         * @param success 是否成功
         * @param openid htpp返回的openid
         * @param userId 玩家id
         * @param userName 玩家名字
         * @param userVo 当前玩家vo
         * @param result 返回内容
         * @param e 返回的异常
         */
       public void googleBindCallback(boolean success, String openid, String userId, String userName, GooglePlayerVO userVo, String result, Exception e);

        /**
         * 注销回调
         */
       public void googleLogOutCallBack();

        /**
         * 切换回调
         * @param success 是否成功
         * @param openid http 返回的openid
         * @param userVo 当前玩家vo
         * @param ext1 预留参数目前默认"";
         */
        public void googleSwitchCallBack(boolean success,String openid,GooglePlayerVO userVo,String result,Exception e,String ext1,String ext2);

        /**
         * 查看是否绑定回调
         * @param isBind 是否绑定
         * @param openid http 返回的openid
         */
        public void googleIsBindCallBack(boolean isBind,String openid,String result,Exception e);

        /**
         * 日志回调
         * @param tag
         * @param msg
         */
        public void  googleLog(String tag,String msg);

        /**
         * 快速登录回调
         * @param success 是否成功
         * @param openid http 返回的openid
         * @param region http 返回的region
         * @param server http 返回的server
         * @param port http 返回的port
         * @param uid http 返回的uid
         * @param channal 渠道号
         */
        public void  googleQuickLoginCallback(boolean success,String region, String server,String port,String openid,String uid,String channal,String result, Exception ext1);

        /**
         * 重置openid回调
         * @param success 是否成功
         * @param openid http 返回的openid
         */
        public void  googleResetCallBack(boolean success,String openid,String result, Exception ext1);

        /**
         * 解绑回调
         * @param success 是否成功
         * @param openid http 返回的openid
         */
        public void  googleUnBindCallBack(boolean success,String openid,String userId,String userName,GooglePlayerVO userVo,String result, Exception e);

        /**
         * Called only from logOn. On success it passes the token with tempUser's id and display
         * name; on failure it passes a message and empty strings.
         */
        public void googleLogOnCallBack(boolean success,String message,String token,String userId,String displayName);

    }


    /**
     * 枚举
     */
    public enum OperateStatus{
        DEFAULT,        //空
        BIND_ING,       //绑定操作序列
        UN_BIND_ING,    //解绑操作序列
        LOGON_ING,      //登录操作序列
        LOGOUT_ING,     //登出操作序列
        SWITCH_ING      //切换操作序列

    }


    private enum AuthorizeType{
        BIND,LOGON,SWITCH
    }


    /**
     * Keeps each sign-in result in tempUser, then acts on status. LOGON_ING and BIND_ING make it
     * curUser, request a token and save it; SWITCH_ING defers promotion until the backend confirms
     * the binding. Other statuses, and null metadata, change nothing else.
     */
    public void onSignInSucceeded(JSONObject metadata){
        LogB.i(TAG, "onSignInSucceeded(JSONObject obj) status is " + status);

        if (metadata == null)
            LogB.i(TAG, "onSignInSucceeded null Json");
        else {
            tempUser = new GooglePlayerVO(metadata);

            switch (this.status){
                case LOGON_ING:
                    curUser = tempUser;
                    // The token result arrives later through onGetToken, which uses the same
                    // status to choose between logOn and bindMethod.
                    serviceHelper.fetchTokenInBackground();
                    userPersistence();
                    break;
                case BIND_ING:
                    curUser = tempUser;
                    serviceHelper.fetchTokenInBackground();
                    userPersistence();
                    break;
                case SWITCH_ING:
                         isBindMethod_swichUser();
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * Dispatches the token on status. Bind and unbind reset status after their request, and log-on
     * resets it before reporting. In any other status the token is ignored and status is kept. The
     * token itself is logged only as "***".
     */
    public void onGetToken(String token){

        log(LIFE_CYCLE_TAG," 获取token结束：开始绑定suer = " + this.curUser +",openid =" + openid_);
        log(LIFE_CYCLE_TAG," 获取token结束：开始绑定tokenr = " + (isEmpty(token) ? "" : "***"));
        log(LIFE_CYCLE_TAG," 获取token结束：开始绑定status = " + status);
        if (this.status == GoogleManager.OperateStatus.BIND_ING){
            bindMethod(token);

            this.status = OperateStatus.DEFAULT;
        }else if (this.status == GoogleManager.OperateStatus.UN_BIND_ING){
            unbindMethod(token);

            this.status = OperateStatus.DEFAULT;
        }else if (this.status == OperateStatus.LOGON_ING)  {


            this.status = OperateStatus.DEFAULT;

            logOn(token);
        }
    }

    /**
     * Saves curUser as JSON under GooglePlayerVO.PERSISTENCE_KEY; when there is no current user,
     * nothing is written and the previous entry remains.
     */
    public void userPersistence(){
        LogB.i(TAG, "userPersistence  curUser:" + curUser);
        if(this.curUser != null){
            saveToPreference(GooglePlayerVO.PERSISTENCE_KEY, GooglePlayerVO.objToJson(curUser));
        }
    }


    /**
     * Restores the saved player into curUser and returns it. When nothing is stored, the
     * preference yields "", which JSONObject rejects, so null is returned and curUser is left
     * unchanged.
     */
    public GooglePlayerVO  instanceUserFromPreference(){
        JSONObject json;
        try {
            json = new JSONObject(getFromPreference());
        } catch (JSONException e) {
            LogB.e("JSON ERR", e.toString());
            e.printStackTrace();
            return null;
        }

        GooglePlayerVO userTemp = new GooglePlayerVO(json);
        if(userTemp != null){
            curUser = userTemp;
        }
        return curUser;
    }


    /**
     * The key argument is not used; data is always written under GooglePlayerVO.PERSISTENCE_KEY.
     * commit writes synchronously on the calling thread.
     */
    private void saveToPreference(String key, String data){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(GooglePlayerVO.PERSISTENCE_KEY, data);
        editor.commit();
    }

    /**
     * Returns "" when no player has been saved.
     */
    private String getFromPreference(){
        LogB.i("getFromPreference sp is  ",sp == null ? "sp is null" : sp.toString());


        String rst = sp.getString(GooglePlayerVO.PERSISTENCE_KEY, "");
        LogB.i("getFromPreference rest = ",rst);

        return rst;
    }



}
