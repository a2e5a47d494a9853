package org.dorbeno.util;

import com.dorbeno.npl.sns.FBManager;

public class AOEUtil {

	/**
	 * The md5 helper of the HTTP requests; auth_sign is the md5 of the auth_time with the sign key.
	 */
	public static class MD5 {

		public static String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

		public static String getMD5Str(String str) {
			return FBManager.md5(str);
		}

		public static String getSign(Long time) {
			return getMD5Str(time + SIGN_KEY);
		}
	}
}
