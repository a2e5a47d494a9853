/*
 * Holds one player's profile as seven public string fields and converts it to and from JSON using
 * the same key names. The JSONObject constructor reads an object, and objToJson writes one back as
 * a string. The static getters return one field, or null when given a null player.
 */
package com.dorbeno.npl.sns.google;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayerVO {
	 // 持久化存储时使用的key
    public static final String PERSISTENCE_KEY = GooglePlayerVO.class.getSimpleName();
    
    public String userName; // 用户姓名
    public String userId; // 属于哪个平台的userID
    public String platform; // 平台
    public String iconUrl;
    public String level;//等级
    public String token; 
    public String displayName;
    
    public GooglePlayerVO(JSONObject jo) {
    	if(jo != null) {
    		// optString turns a missing key into an empty string, while a null jo leaves every
    		// field null.
    		userName = jo.optString("userName");
            userId = jo.optString("userId");
            platform = jo.optString("platform");
            iconUrl = jo.optString("iconUrl");
            level = jo.optString("level");
            token = jo.optString("token");
            displayName = jo.optString("displayName");
    	}
    }
    
    public static String objToJson(GooglePlayerVO vo) {
    	JSONObject jo = new JSONObject();
        try {
        	// org.json drops a key whose value is put as null, so null fields are left out of the
        	// output and read back as empty strings by the JSON constructor.
        	jo.put("userName", vo.userName);
            jo.put("userId", vo.userId);
            jo.put("platform", vo.platform);
            jo.put("iconUrl", vo.iconUrl);
            jo.put("level", vo.level);
            jo.put("token", vo.token);
            jo.put("displayName", vo.displayName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return jo.toString();
    }
    
    public GooglePlayerVO(String userName, String userId, String platform, String iconUrl, String level, String token, String displayName) {
        this.userName = userName;
        this.userId = userId;
        this.platform = platform;
        this.iconUrl = iconUrl;
        this.level = level;
        this.token = token;
        this.displayName = displayName;
    }
    
    @Override
    public String toString() {
        return "GoogleUser [userName=" + userName + ", userId=" + userId + ", platform=" + platform + ", iconUrl=" + iconUrl +
        		", level=" + level + ",tonken =" + token  + ",displayName=" + displayName + "]";
    }
    
    /**
     * 返回用户userId
     * @param user
     * @return
     */
    public static String getUserId(GooglePlayerVO user) {
        // Each static getter accepts a null player and returns null instead of throwing.
        return user == null ? null : user.userId;
    }
    
    /**
     * 返回用户userName
     * @param user
     * @return
     */
    public static String getUserName(GooglePlayerVO user) {
        return user == null ? null : user.userName;
    }
    
    /**
     * 返回用户level
     * @param user
     * @return
     */
    public static String getLevel(GooglePlayerVO user) {
        return user == null ? null : user.level;
    }
    
    /**
     * 返回用户displayName
     * @param user
     * @return
     */
    public static String getDisplayName(GooglePlayerVO user) {
        return user == null ? null : user.displayName;
    }
}
