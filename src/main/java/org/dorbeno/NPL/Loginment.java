/*
 * Static bridge from native callers to login, payment, role-reporting and HTTP hooks. init stores
 * the activity weakly. Each static wrapper then resolves that activity, casts it to ST and
 * forwards its arguments unchanged to the matching call* method on that ST's m_loginment field.
 * Every call* method here is an empty default returning nothing, false or null, so behaviour comes
 * from whatever object m_loginment holds. If the activity has been collected, the wrappers skip
 * the call and return false or null.
 */
package org.dorbeno.NPL;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class Loginment {
	
	/**
	 * Held weakly so this static does not keep the activity alive; it starts null, so init must
	 * run before any static wrapper, each of which dereferences it directly.
	 */
	public static WeakReference<Activity> m_activity = null;
	
	public static int loginTypeRecord = 0;
	
    /**
     * Replaces any earlier reference; the argument must be an ST, because every wrapper casts the
     * referent to ST to reach m_loginment.
     */
    public void init(Activity activity){
    	m_activity = new WeakReference<Activity>(activity);
    }
    
    public void callsendGooglePay(String productcode, String regionCode, String playerId, String channelId, String ExtensionInfo, String openidkey, String orderId, String plevel, String vipLevel){}
    /**
     * The nine arguments are passed through in the same order to callsendGooglePay on the current
     * m_loginment.
     */
    static public void sendGooglePay(String productcode, String regionCode, String playerId, String channelId, String ExtensionInfo, String openidkey, String orderId, String plevel, String vipLevel){
		if( m_activity.get() != null ){
			((ST)m_activity.get()).m_loginment.callsendGooglePay(productcode, regionCode, playerId, channelId, ExtensionInfo, openidkey, orderId,plevel, vipLevel);
		}
    }

    /**
     * Default answer for the bind hook; googlePlayBind hands this value straight back to its
     * caller.
     */
    public boolean callGooglePlayBind(){
		return false;
    }
    static public boolean googlePlayBind(){
		// The result of the instance hook is returned as is; false means either the hook said
		// false or the activity is gone.
		if( m_activity.get() != null ) return ((ST)m_activity.get()).m_loginment.callGooglePlayBind();
		return false;
    }
    
    public boolean callGooglePlaySwitchUser(){
		return false;
    }
    static public boolean googlePlaySwitchUser(){
		if( m_activity.get() != null ) return ((ST)m_activity.get()).m_loginment.callGooglePlaySwitchUser();
		return false;
    }
    
    public boolean callGooglePlayUnBind(){
		return false;
    }
    static public boolean googlePlayUnBind(){
		if( m_activity.get() != null ) return ((ST)m_activity.get()).m_loginment.callGooglePlayUnBind();
		return false;
    }
    
    public void callfacebookLogOn(){}
    /**
     * Fire-and-forget: nothing is returned, so the caller gets no sign of whether a live activity
     * was found.
     */
    static public void facebookLogOn(){
		if( m_activity.get() != null ){
			((ST)m_activity.get()).m_loginment.callfacebookLogOn();
		}
    }
    
    public void callgoogleplayLogOn(){}
    static public void googleplayLogOn(){
		if( m_activity.get() != null ){
			((ST)m_activity.get()).m_loginment.callgoogleplayLogOn();
		}
    }

	public boolean callyybLogin(String openid,String openkey,String pf,String pfkey){
		return false;
    }
	/**
	 * The four credential strings go to callyybLogin unchanged; the boolean comes back from that
	 * hook or is false when no activity is reachable.
	 */
	static public boolean yybLogin(String openid,String openkey,String pf,String pfkey ){
		if( m_activity.get() != null ) return ((ST)m_activity.get()).m_loginment.callyybLogin(openid, openkey, pf, pfkey);
		return false;
    }
    
	public boolean callLogin(){
		return false;
    }
    /**
     * Forwards to callLogin, not to a bind-named hook, so changing callLogin also changes what
     * facebookBind does.
     */
    static public boolean facebookBind(){
		if( m_activity.get() != null ) return ((ST)m_activity.get()).m_loginment.callLogin();
		return false;
    }
    
	public boolean callFaceBookUnbind(){
		return false;
    }
    static public boolean facebookUnbind(){
		if( m_activity.get() != null ) return ((ST)m_activity.get()).m_loginment.callFaceBookUnbind();
		return false;
    }
    
	public boolean callFacebookSwitch(){
		return false;
    }
    static public boolean facebookSwitch(){
		if( m_activity.get() != null ) return ((ST)m_activity.get()).m_loginment.callFacebookSwitch();
		return false;
    }
    
	public boolean callReset(String openid,String openkey,String loginType){
		return false;
    }
    /**
     * Routes to callReset with openid, openkey and loginType in the same order.
     */
    static public boolean faceReset(String openid,String openkey,String loginType){
		if( m_activity.get() != null ) return ((ST)m_activity.get()).m_loginment.callReset(openid, openkey, loginType);
		return false;
    }
    
    public boolean callquikLogin(String openid,String openkey,String loginType,String channelId){
		return false;
    }
    static public boolean quikLogin(String openid,String openkey,String loginType,String channelId){
		if( m_activity.get() != null ) return ((ST)m_activity.get()).m_loginment.callquikLogin(openid, openkey, loginType, channelId);
		return false;
    }
    
	public void calldoYingYongBaoLogin(int check){}
    /**
     * The int is passed through untouched; this class puts no range on it.
     */
    static public void doYingYongBaoLogin(int check){
		if( m_activity.get() != null ){
			((ST)m_activity.get()).m_loginment.calldoYingYongBaoLogin(check);
		}
    }
    
	public void calldoYingYongBaoExit(){}
    static public void doYingYongBaoExit(){
		if( m_activity.get() != null ){
			((ST)m_activity.get()).m_loginment.calldoYingYongBaoExit();
		}
    }
    
	public void callcreatPlayer(String cityName, String roleid, String roleName, String roleGender, String roleLv, String serverName, String serverId, String max, String isMate){}
    /**
     * The nine role fields are forwarded in order; upgradePlayerLevel takes the same list and
     * differs only in which hook it reaches.
     */
    static public void creatPlayer(String cityName, String roleid, String roleName, String roleGender, String roleLv, String serverName, String serverId, String max, String isMate){
		if( m_activity.get() != null ){
			((ST)m_activity.get()).m_loginment.callcreatPlayer(cityName, roleid, roleName, roleGender, roleLv, serverName, serverId, max, isMate);
		}
    }
    
	public void callupgradePlayerLevel(String cityName, String roleid, String roleName, String roleGender, String roleLv, String serverName, String serverId, String max, String isMate){}
    static public void upgradePlayerLevel(String cityName, String roleid, String roleName, String roleGender, String roleLv, String serverName, String serverId, String max, String isMate){
		if( m_activity.get() != null ){
			((ST)m_activity.get()).m_loginment.callupgradePlayerLevel(cityName, roleid, roleName, roleGender, roleLv, serverName, serverId, max, isMate);
		}
    }
    

	public void callupLoadPlayerRoleInfo(String cityName, String roleid, String roleName, String roleGender, String roleLv, String serverName, String serverId, String max, String isMate, String income, String balance){}
    /**
     * Same role fields as creatPlayer, plus income and balance at the end, forwarded in that
     * order.
     */
    static public void upLoadPlayerRoleInfo(String cityName, String roleid, String roleName, String roleGender, String roleLv, String serverName, String serverId, String max, String isMate, String income, String balance){
		if( m_activity.get() != null ){
			((ST)m_activity.get()).m_loginment.callupLoadPlayerRoleInfo(cityName, roleid, roleName, roleGender, roleLv, serverName, serverId, max, isMate, income, balance);
		}
    }

	public String calldoPost(String url, String params, Integer timeout){
		return null;
    }
    /**
     * Stays null if the activity is gone, and is otherwise whatever calldoPost returns (null in
     * this class), so callers cannot tell the two cases apart.
     */
    static public String doPost(String url, String params, Integer timeout){
    	String response = null;
		if( m_activity.get() != null ){
			response = ((ST)m_activity.get()).m_loginment.calldoPost(url, params, timeout);
		}
		return response;
    }
     
    public String callsendGet(String url){
		return null;
    }
    /**
     * Like doPost, a null result can mean either no reachable activity or a hook that returned
     * null.
     */
    static public String sendGet(String url){
		if( m_activity.get() != null ){
			return ((ST)m_activity.get()).m_loginment.callsendGet(url);
		}
		return null;
    }

    public void callshowFuQuang(){}
    static public void showFuQuang(){
		if( m_activity.get() != null ){
			((ST)m_activity.get()).m_loginment.callshowFuQuang();
		}
    }
    
    public void callsendYingYongBaoPay(String product_gold_one,String ServerId,String UserId,String amt,String app_orderno,String appmetadata,String callbcakUrl,String paytoken,String paywayString,String appmetadataSignature){}
    /**
     * The ninth argument is named paywayStr here but fills the paywayString slot of the hook; all
     * ten arguments keep their order.
     */
    static public void sendYingYongBaoPay(String product_gold_one,String ServerId,String UserId,String amt,String app_orderno,String appmetadata,String callbcakUrl,String paytoken,String paywayStr,String appmetadataSignature){
		if( m_activity.get() != null ){
			((ST)m_activity.get()).m_loginment.callsendYingYongBaoPay(product_gold_one, ServerId, UserId, amt, app_orderno, appmetadata, callbcakUrl, paytoken, paywayStr, appmetadataSignature);
		}
    }
    
    public void callCreatNewGame(){}
    static public void creatNewGame(){
		if( m_activity.get() != null ){
			((ST)m_activity.get()).m_loginment.callCreatNewGame();
		}
    }
    
    public void callSwitchToNewGame(int type){}
    /**
     * The type value is handed on unchanged to callSwitchToNewGame.
     */
    static public void switchToNewGame(int type){
		if( m_activity.get() != null ){
			((ST)m_activity.get()).m_loginment.callSwitchToNewGame(type);
		}
    }
}
