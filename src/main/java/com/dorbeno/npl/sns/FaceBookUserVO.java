/*
 * Holds a Facebook user's name, id and profile link, and converts it to and from JSON using the
 * keys userName, userId and link. PERSISTENCE_KEY is a storage key taken from the class's simple
 * name.
 */
package com.dorbeno.npl.sns;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookUserVO {
	
	public static final String PERSISTENCE_KEY = FaceBookUserVO.class.getSimpleName();
	
	public String userName;
	
	public String userId;
	
	public String link;
	
	public FaceBookUserVO(JSONObject jo){
		
		// A null object leaves all three fields null, while a present object with a missing key
		// gives an empty string through optString.
		if(jo != null){
			this.userName = jo.optString("userName");
			this.userId = jo.optString("userId");
			this.link = jo.optString("link");
		}
	}
	
	
	public static String objToJson(FaceBookUserVO faceBookUser){
		
		JSONObject jo = new JSONObject();
		
		try {
			jo.put("userName", faceBookUser.userName);
			jo.put("userId", faceBookUser.userId);
			jo.put("link", faceBookUser.link);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jo.toString();
	}
	
	
	public FaceBookUserVO(String userName, String userId, String link){
		
		this.userName = userName;
		this.userId = userId;
		this.link = link;
	}

	@Override
	public String toString() {
		return "GoogleUser [userName=" + userName + ", userId=" + userId
				+ ", link=" + link + " ]";
	}
}
