// Stand-in for the SmartFox data object API.
package com.smartfoxserver.v2.entities.data;

public interface ISFSObject {

    void putUtfString(String key, String value);

    String toJson();
}
