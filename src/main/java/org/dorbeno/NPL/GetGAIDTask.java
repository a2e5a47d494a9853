/*
 * Reads the advertising ID on a background thread and stores it in ST.gaid. When the ID is
 * non-empty, the task hands it to native code 30 seconds later. On a first run, with the
 * DBMSendCache config empty and the region "market_global", it sets that config and sends one HTTP
 * GET carrying an MD5 of the upper-cased ID. It logs the response body on a 200. Any exception is
 * caught and only logged, so the task always returns null.
 */
package org.dorbeno.NPL;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.ext.Native;
import org.dorbeno.util.AOEUtil;

public class GetGAIDTask extends AsyncTask<Object, Void, Void> {
	protected Void doInBackground(Object... args) {
		try {
			String gaid = AdvertisingIdClient.getAdvertisingIdInfo(ST.getInstance()).getId();
			
			Log.d("SLG", "SLG read gaid" + gaid);

			// This is written before the emptiness check, so a null or empty ID still overwrites
			// any earlier value.
			ST.gaid = gaid;
			
			if( gaid != null && !"".equals(gaid) ){
				// The runnable reads ST.gaid when it fires, not the local variable, so a write to
				// ST.gaid within the 30000 ms wins.
				Executors.newSingleThreadScheduledExecutor().schedule(new Runnable(){
					@Override
					public void run(){
						Native.nativeSetGaid(ST.gaid);
					}
				}, 30000 , TimeUnit.MILLISECONDS);
				
				boolean bDBMSendCache = "".equals(Native.nativeGetConfig("DBMSendCache"));
				if( bDBMSendCache && "market_global".equals( ST.getInstance().getPublishImpl().getPublish_Region() ) ){
					// The flag is set before the request is made, so a request that fails or times
					// out is not sent again on later runs.
					Native.nativeSetConfig("DBMSendCache", "1");
					
					String muid = AOEUtil.MD5.getMD5Str(ST.gaid.toUpperCase());
					String url = "http://ad.doubleclick.net/ddm/activity/src=YOUR_FLOODLIGHT_SRC;cat=YOUR_ACTIVITY_TAG;type=invmedia;dc_muid="
								+ muid + ";ord=" + String.valueOf(System.currentTimeMillis());
					Log.d("SLG", "SLG DBM "+url);

					URL obj = new URL(url);
					HttpURLConnection con = (HttpURLConnection) obj.openConnection();
					con.setConnectTimeout(30000);
					con.setReadTimeout(30000);
 
					int responseCode = con.getResponseCode();
					Log.d("SLG", "SLG DBM "+String.valueOf(responseCode));
 
					// Only 200 reads and logs the body; any other code was already logged above
					// and is otherwise ignored.
					switch( responseCode ){
						case HttpURLConnection.HTTP_OK :
							BufferedReader in = new BufferedReader(	new InputStreamReader(con.getInputStream()));
							String inputLine;
							StringBuffer response = new StringBuffer();
		 
							while ((inputLine = in.readLine()) != null) {
								response.append(inputLine);
							}
							in.close();
						 
				        	Log.d("SLG", "SLG DBM "+response.toString());
						break;
					}
				}
			}
		}catch(Exception e){
			Log.d("SLG", "SLG read gaid error "+e.getMessage() );
		} 
        return null;
	}
}
