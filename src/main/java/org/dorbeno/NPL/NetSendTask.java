/*
 * Sends one extension request with a fixed command and payload over the shared Net.sfsClient on a
 * background thread, and does nothing if no client exists. A NullPointerException during the send
 * releases the client, posts NConnectionLost to native code and asks for garbage collection.
 */
package org.dorbeno.NPL;

import android.os.AsyncTask;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import org.cocos2dx.ext.Native;

import sfs2x.client.requests.ExtensionRequest;

public class NetSendTask extends AsyncTask<Net, Void, Void> {
	private final String cmd;
	private final ISFSObject obj;

	@Override
	protected Void doInBackground(Net... args){
		if( Net.sfsClient!=null){
			try{
				Net.sfsClient.send(new ExtensionRequest(cmd, obj));
			}catch(NullPointerException e){
				Net.getInstance().releaseSfsClient();
				Native.postNotification("NConnectionLost");
				Runtime.getRuntime().gc();
			}
		}
		return null;
	}
	
	public NetSendTask(String cmd, ISFSObject obj){
		this.cmd = cmd;
		this.obj = obj;
	}
}
