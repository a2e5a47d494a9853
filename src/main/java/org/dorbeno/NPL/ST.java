package org.dorbeno.NPL;

import android.app.Activity;
import android.os.Bundle;

import com.dorbeno.npl.PayGoogle;
import com.dorbeno.npl.sns.FBManager;
import com.dorbeno.npl.sns.GoogleLoginMent;
import com.dorbeno.npl.sns.google.GoogleManager;

/**
 * The main activity: joins the logins, the payment and the ad id task on create.
 */
public class ST extends Activity {

	private static ST instance = null;

	public static String gaid = "";

	public Loginment m_loginment = null;

	public Payment m_payment = null;

	private final PublishImpl publishImpl = new PublishImpl();

	public static ST getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		GoogleLoginMent loginment = new GoogleLoginMent();
		loginment.init(this);
		m_loginment = loginment;
		FBManager.inst().init(this, loginment, savedInstanceState);
		GoogleManager.inst().init(this, loginment, savedInstanceState);

		m_payment = new PayGoogle();
		m_payment.init(this);

		new GetGAIDTask().execute();
	}

	public PublishImpl getPublishImpl() {
		return publishImpl;
	}

	/**
	 * The publish settings of this build: Google Play, global market.
	 */
	public static class PublishImpl {
		public String getPublish_Region() {
			return "market_global";
		}
	}
}
