/*
 * Sends form-encoded HTTP POST requests through Apache HttpClient in three ways. Requests given to
 * put are drained by one background HandlerThread, started when getInstance first builds the
 * singleton; each goes through sendPost, which adds an auth_time/auth_sign pair. getToken and
 * quickLogin each start their own thread, post the caller's parameters plus a uniqueCode, parse
 * the JSON reply and pass token, uid, ip and port to an FSDKListener. sendPostUrl posts on the
 * calling thread with the same auth pair and then shuts its client down.
 */
package com.dorbeno.npl.util;

import android.util.Log;

import com.kipling.sdk.LoginResult;
import com.dorbeno.npl.world.FSDKListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.dorbeno.util.AOEUtil.MD5;

/**
 * Android 网络请求Handler
 */
public class AndroidURLHandler {

    private static final String TAG = "AndroidURLHandler";
    private static AndroidURLHandler instance = null;
    /**
     * Holds at most 1000 pending requests; put uses add, which throws IllegalStateException when
     * the queue is full instead of waiting.
     */
    private BlockingQueue<URLModel> queue = new ArrayBlockingQueue<URLModel>(1000);
    /** 间隔 单位：毫秒 */
    private static final int SLEEP_TIME = 1000;

    public static AndroidURLHandler getInstance() {

        // init runs only after instance is assigned, because HandlerThread sends each request
        // through instance.sendPost.
        if (instance == null) {
            instance = new AndroidURLHandler();
            instance.init();
        }
        return instance;
    }

    private void init() {
        Thread thread = new Thread(new HandlerThread());
        thread.start();
    }

    /**
     * 扔进队列中
     * @param urlModel
     */
    public void put(URLModel urlModel) {
        // Returns at once; the request is sent later on the HandlerThread, and a failure there is
        // not reported back to the caller.
        queue.add(urlModel);
    }

    /**
     * POST请求<br/>
     * @return
     * @throws Exception
     */
    public String sendPost(String url, Map<String, String> param) throws Exception {
        // 将加密信息放入请求参数中
        if (param == null) {
            param = new HashMap<String, String>();

        }
        // The sign is computed from this same millisecond value, so auth_time and auth_sign come
        // from one clock read. Both keys are written into the caller's map and replace any earlier
        // values.
        Long time = System.currentTimeMillis();
        param.put("auth_time", String.valueOf(time));
        param.put("auth_sign", MD5.getSign(time));

        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);

        if (param != null) {
            Iterator<Map.Entry<String, String>> iter = param.entrySet().iterator();
            List<NameValuePair> paramList = new ArrayList<NameValuePair>();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            UrlEncodedFormEntity entity;
            entity = new UrlEncodedFormEntity(paramList, "UTF-8");
            post.setEntity(entity);
            // The response is not read, and the method returns null, so the caller gets nothing
            // back from the server.
            client.execute(post);
        }
        return null;
    }

    /**
     * POST请求，在新线程中获取token并回调listener<br/>
     */
    public void getToken(final String url, final LoginResult result, final Map<String, String> param, final FSDKListener listener) {
        Log.d(TAG, url);
        Log.d(TAG, HQJacksonManager.getInstance().toJson(param));
       
        try {
            // With null parameters no thread is started and the listener is never called.
            if (param != null) {
               
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        HttpClient client = new DefaultHttpClient();
                        HttpPost post = new HttpPost(url);

                        Long time = System.currentTimeMillis();
                        // Puts the current time in milliseconds into the caller's map as
                        // uniqueCode, from the worker thread.
                        param.put("uniqueCode", String.valueOf(time));

                        Iterator<Map.Entry<String, String>> iter = param.entrySet().iterator();
                        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
                        while (iter.hasNext()) {
                            Map.Entry<String, String> entry = iter.next();
                            paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                        }

                        UrlEncodedFormEntity entity;
                        try {
                            // Built without a charset argument, unlike the UTF-8 entity in
                            // sendPost; if building it fails, the post is sent with no body.
                            entity = new UrlEncodedFormEntity(paramList);

                            post.setEntity(entity);
                        } catch (UnsupportedEncodingException e1) {
                            Log.e(TAG, "222222222:" + e1.getMessage());
                            e1.printStackTrace();
                        }

                        try {
                            Log.i(TAG, "wo qu  qing  qiu  le ");
                            HttpResponse response = client.execute(post);
                            String tokenJson = inputStreamToString(response.getEntity().getContent());
                            Log.d(TAG, "tokenJson length:" + tokenJson.length());
                            Object body = HQJacksonManager.getInstance().jsonDecodeObject(tokenJson);
                            // A reply whose top level is not a JSON object is treated as an empty
                            // map, which leaves all four values as empty strings.
                            Map<String, Object> content = body instanceof Map ? (Map<String, Object>) body : new HashMap<String, Object>();
                            String token = "";
                            String uid = "";
                            String ip = "";
                            String port ="";
                            Log.i(TAG, "madanmadandmansdfm");
                            // Each value becomes text through string concatenation, so a key
                            // missing from content arrives as the text "null". For example,
                            // {"content":{"token":"t1","uid":42}} gives token "t1", uid "42", ip
                            // "null" and port "null"; with no content key all four stay empty.
                            Map<String, Object> jsonMap = (Map<String, Object>) content.get("content");
                            if(jsonMap != null) {
                                token = "" + jsonMap.get("token");
                                uid = "" + jsonMap.get("uid");
                                port = "" + jsonMap.get("port");
                                ip = "" + jsonMap.get("ip");
                            }
                            // Arguments go in the order token, uid, ip, port, while the fields
                            // above are read with port before ip.
                            listener.onLoginCallBack(result, token, uid, ip, port);
                            
                        } catch (ClientProtocolException e3) {
                            e3.printStackTrace();
                            listener.onLoginCallBack(result, "", "", "", "");
                        } catch (IOException e3) {
                            e3.printStackTrace();
                            listener.onLoginCallBack(result, "", "", "", "");
                        }
                    }
                });
                thread.start();

            }
        } catch (Exception e) {
            Log.d(TAG, "1111111:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * POST请求 ： 一键登录
     */
    @Deprecated
    public void quickLogin(final String url, final LoginResult result, final Map<String, String> param, final FSDKListener listener) {
        Log.d(TAG, url);
        Log.d(TAG, HQJacksonManager.getInstance().toJson(param));
       
        try {
            if (param != null) {
               
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        HttpClient client = new DefaultHttpClient();
                        HttpPost post = new HttpPost(url);

                        Long time = System.currentTimeMillis();
                        param.put("uniqueCode", String.valueOf(time));

                        Iterator<Map.Entry<String, String>> iter = param.entrySet().iterator();
                        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
                        while (iter.hasNext()) {
                            Map.Entry<String, String> entry = iter.next();
                            paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                        }

                        UrlEncodedFormEntity entity;
                        try {
                            entity = new UrlEncodedFormEntity(paramList);

                            post.setEntity(entity);
                        } catch (UnsupportedEncodingException e1) {
                            Log.e(TAG, "222222222:" + e1.getMessage());
                            e1.printStackTrace();
                        }

                        try {
                            Log.i(TAG, "wo qu  qing  qiu  le ");
                            HttpResponse response = client.execute(post);
                            String tokenJson = inputStreamToString(response.getEntity().getContent());
                            Log.d(TAG, "tokenJson length:" + tokenJson.length());
                            Object body = HQJacksonManager.getInstance().jsonDecodeObject(tokenJson);
                            Map<String, Object> content = body instanceof Map ? (Map<String, Object>) body : new HashMap<String, Object>();
                            String token = "";
                            String uid = "";
                            String ip = "";
                            String port ="";
                            Log.i(TAG, "madanmadandmansdfm");
                            Map<String, Object> jsonMap = (Map<String, Object>) content.get("content");
                            if(jsonMap != null) {
                                token = "" + jsonMap.get("token");
                                uid = "" + jsonMap.get("uid");
                                port = "" + jsonMap.get("port");
                                ip = "" + jsonMap.get("ip");
                            }
                            listener.onLoginCallBack(result, token, uid, ip, port);
                            
                        } catch (ClientProtocolException e3) {
                            e3.printStackTrace();
                            listener.onLoginCallBack(result, "", "", "", "");
                        } catch (IOException e3) {
                            e3.printStackTrace();
                            listener.onLoginCallBack(result, "", "", "", "");
                        }
                    }
                });
                thread.start();

            }
        } catch (Exception e) {
            Log.d(TAG, "1111111:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Joins the lines with their line breaks removed, decoded with the platform default charset;
     * if reading fails partway, the text read so far is returned.
     */
    private String inputStreamToString(InputStream is) {
        String line = "";
        String result = "";

        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        try {
            while ((line = rd.readLine()) != null) {
                result += line;
            }
        } catch (IOException e) {
            Log.d(TAG, "222222222:" + e.getMessage());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 发送带认证参数的post请求
     * @param uri 请求地址
     * @param param post请求参数
     */
    public static void sendPostUrl(String uri, Map<String, String> param) {
        // Blocks the calling thread until the server answers or the request fails.
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost;
        httpPost = new HttpPost(uri);
        //提交两个参数认证
        Long time = System.currentTimeMillis();
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            // The caller's map is copied into a new list, so unlike sendPost it is left unchanged;
            // auth_time and auth_sign are appended after the caller's pairs.
            if (param != null) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    parameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }
            parameters.add(new BasicNameValuePair("auth_time", String.valueOf(time)));
            parameters.add(new BasicNameValuePair("auth_sign", MD5.getSign(time)));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "UTF-8");
            httpPost.setEntity(entity);
            client.execute(httpPost);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting down the connection manager releases this call's client whether or not the
            // post succeeded.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * 从队列中取出请求并提交POST的线程
     */

    class HandlerThread implements Runnable {
        @Override
        public void run() {

            // The outer loop never exits, so this thread keeps serving the queue once it is
            // started.
            while (true) {
                try {
                    while (true) {
                        // Waits up to 5 seconds for a request. On timeout the inner loop ends, the
                        // finally block sleeps SLEEP_TIME (1000 ms), and polling starts again.
                        URLModel urlModel = queue.poll(5, TimeUnit.SECONDS);
                        if (urlModel == null) {
                            break;
                        }
                        try {
                            instance.sendPost(urlModel.getUrl(), urlModel.getParam());
                        } catch (Exception e) {
                            // A failed request is dropped rather than put back; the 1000 ms pause
                            // spaces out a run of failures.
                            Thread.sleep(SLEEP_TIME);
                        }
                    }
                } catch (InterruptedException e) {
                    try {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException ie) {

                    }
                } finally {
                    try {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException ie) {

                    }
                }
            }
        }
    }

}
