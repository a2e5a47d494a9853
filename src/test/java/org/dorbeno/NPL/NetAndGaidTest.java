package org.dorbeno.NPL;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.concurrent.Callable;

import org.cocos2dx.ext.Native;
import org.cocos2dx.host.StandIns;
import org.dorbeno.util.AOEUtil;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class NetAndGaidTest extends GameBase {

	@Test
	public void connectAndSendReachTheGameServer() throws Exception {
		Net.connect(StandIns.HOST, StandIns.GAME_PORT);
		SFSObject obj = SFSObject.newInstance();
		obj.putUtfString("name", "Ann");
		Net.send("login", obj);
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return StandIns.gameLines.contains("login {\"name\":\"Ann\"}");
			}
		});
	}

	@Test
	public void sendAfterAFailedConnectReportsTheLostConnection() throws Exception {
		Net.connect(StandIns.HOST, 9);
		Net.send("login", SFSObject.newInstance());
		assertEquals("NConnectionLost", await("postNotification")[1]);
		assertNull(Net.sfsClient);
	}

	@Test
	public void gaidIsKeptAndTrackedOnce() throws Exception {
		// Clearing the DBMSendCache entry and the recorded muids makes the count below reflect
		// only these two runs.
		Native.config.remove("DBMSendCache");
		StandIns.adMuids.clear();
		new GetGAIDTask().execute().get();
		new GetGAIDTask().execute().get();
		String id = AdvertisingIdClient.getAdvertisingIdInfo(st).getId();
		assertEquals(id, ST.gaid);
		assertEquals(1, StandIns.adMuids.size());
		assertEquals(AOEUtil.MD5.getMD5Str(id.toUpperCase()), StandIns.adMuids.get(0));
	}
}
