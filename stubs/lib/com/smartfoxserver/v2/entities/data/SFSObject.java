// Stand-in for the SmartFox data object: its entries, written as JSON.
package com.smartfoxserver.v2.entities.data;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SFSObject implements ISFSObject {

    private final Map<String, Object> data = new LinkedHashMap<String, Object>();

    public static SFSObject newInstance() {
        return new SFSObject();
    }

    @Override
    public void putUtfString(String key, String value) {
        data.put(key, value);
    }

    @Override
    public String toJson() {
        return new JSONObject(data).toString();
    }
}
