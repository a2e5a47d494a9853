// Stand-in for the kipling SDK's LoginResult: handed through to the FSDKListener as it is.
package com.kipling.sdk;

public class LoginResult {
}
