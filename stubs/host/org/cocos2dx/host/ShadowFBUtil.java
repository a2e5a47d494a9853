// Host stand-in for the native game: receives FBUtil's native callbacks.
package org.cocos2dx.host;

import com.dorbeno.npl.sns.FBUtil;

import org.cocos2dx.ext.Native;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric these bodies replace FBUtil's methods of the same signatures, so each callback
 * is handed to Native.record under its own name instead of reaching the game.
 */
@Implements(FBUtil.class)
public class ShadowFBUtil {

    @Implementation
    protected static void nativeQuickLoginResult(String openid, String uid, String channel, String ext, String ip, String port, String region) {
        Native.record("nativeQuickLoginResult", openid, uid, channel, ext, ip, port, region);
    }

    @Implementation
    protected static void nativeCreatNewGameResult(int result, String openid) {
        Native.record("nativeCreatNewGameResult", result, openid);
    }

    @Implementation
    protected static void nativeFacebookCallBack(String result, String desc, String token, String account, String userName) {
        Native.record("nativeFacebookCallBack", result, desc, token, account, userName);
    }

    @Implementation
    protected static void nativeBindingFBResult(int result, String openid, String userId, String ext, String userName) {
        Native.record("nativeBindingFBResult", result, openid, userId, ext, userName);
    }

    @Implementation
    protected static void nativeUnBindFBResult(int result, String openid) {
        Native.record("nativeUnBindFBResult", result, openid);
    }

    @Implementation
    protected static void nativeThirdPartySwitchResult(int result, String openid, String userName, String userLevel) {
        Native.record("nativeThirdPartySwitchResult", result, openid, userName, userLevel);
    }

    @Implementation
    protected static void nativeGoogleplayCallBack(String result, String desc, String token, String account, String userName) {
        Native.record("nativeGoogleplayCallBack", result, desc, token, account, userName);
    }

    @Implementation
    protected static void nativeBindingGCResult(int result, String openid, String accountId, String ext, String userName) {
        Native.record("nativeBindingGCResult", result, openid, accountId, ext, userName);
    }

    @Implementation
    protected static void nativeUnBindGCResult(int result, String openid) {
        Native.record("nativeUnBindGCResult", result, openid);
    }
}
