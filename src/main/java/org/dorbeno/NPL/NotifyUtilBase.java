/*
 * Base class of static notification hooks; getParseNotifyToken returns an empty string and every
 * other method does nothing.
 */
package org.dorbeno.NPL;

import android.content.Intent;

public class NotifyUtilBase {

    public NotifyUtilBase(){
    }
    
    static public void sendParseChannel( String channel ){
    }
    
	static public String getParseNotifyToken(){
		return "";
	}
	
	static public void sendParseLang( String lang ){
	}
	
	static public void trackAppOpened( Intent intent ){
	}
    
    static public void sendTest(){
    }
}
