/*
 * Declares the native entry points through which the Java login code hands results to the game's
 * native side: quick login, new game, and the Facebook and Google Play log-on, bind, unbind and
 * account switch. The tests show that the result codes differ: the Facebook bind answers 0 or -1,
 * the Google Play bind 0 or 1.
 */
package com.dorbeno.npl.sns;

/**
 * The native game's callbacks for the login, bind and switch results.
 */
public class FBUtil {

	public static native void nativeQuickLoginResult(String openid, String uid, String channel, String ext, String ip, String port, String region);

	public static native void nativeCreatNewGameResult(int result, String openid);

	public static native void nativeFacebookCallBack(String result, String desc, String token, String account, String userName);

	public static native void nativeBindingFBResult(int result, String openid, String userId, String ext, String userName);

	public static native void nativeUnBindFBResult(int result, String openid);

	public static native void nativeThirdPartySwitchResult(int result, String openid, String userName, String userLevel);

	public static native void nativeGoogleplayCallBack(String result, String desc, String token, String account, String userName);

	public static native void nativeBindingGCResult(int result, String openid, String accountId, String ext, String userName);

	public static native void nativeUnBindGCResult(int result, String openid);
}
