/*
 * Keeps one SmartFox client in a static field, together with the last server address and port.
 * connect replaces the client and starts a NetTask, and send starts a NetSendTask for each
 * message; both tasks are given the singleton.
 */
package org.dorbeno.NPL;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.SmartFox;

/**
 * The link to the game server: connect and send run on NetTask and NetSendTask over the shared
 * sfsClient.
 */
public class Net {

	private static Net instance = null;

	public static SmartFox sfsClient = null;

	private static String ip = "";

	private static int port = 0;

	public static Net getInstance() {
		if (instance == null) {
			instance = new Net();
		}
		return instance;
	}

	public static String getIP() {
		return ip;
	}

	public static int getPort() {
		return port;
	}

	static public void connect(String ip, int port) {
		Net.ip = ip;
		Net.port = port;
		// The old client is disconnected and dropped before the new one is made, so a reconnect
		// does not leave the previous connection open.
		getInstance().releaseSfsClient();
		sfsClient = new SmartFox();
		new NetTask().execute(getInstance());
	}

	static public void send(String cmd, ISFSObject obj) {
		new NetSendTask(cmd, obj).execute(getInstance());
	}

	public void releaseSfsClient() {
		if (sfsClient != null) {
			sfsClient.disconnect();
			sfsClient = null;
		}
	}
}
