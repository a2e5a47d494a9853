package com.dorbeno.npl.world;

import com.kipling.sdk.LoginResult;

/**
 * Receives the token, uid and game server address that AndroidURLHandler fetched for a login.
 */
public interface FSDKListener {

	void onLoginCallBack(LoginResult result, String token, String uid, String ip, String port);
}
