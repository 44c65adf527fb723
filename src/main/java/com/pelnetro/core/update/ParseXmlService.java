/*
 * Parses a JSON text whose "data" field holds a JSON object, and flattens that object's top-level
 * keys into a String-to-String map. Any parse failure or a missing "data" field is thrown to the
 * caller.
 */
package com.pelnetro.core.update;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 *
 *         JSON数据解析类
 */
public class ParseXmlService {

    public ParseXmlService() {
    }

    public HashMap<String, String> parseJSON(String inStream) throws Exception {

        HashMap<String, String> hashMap = new HashMap<String, String>();

        JSONObject json = new JSONObject(inStream.trim());

        // "data" is read with getString and parsed again, so it must be an object or a string
        // holding object JSON.
        JSONObject json_data = new JSONObject(json.getString("data"));

        Iterator keys = json_data.keys();

        while (keys.hasNext()) {
            Object key = keys.next();
            String fieldName = key.toString();
            String fielnValue = json_data.getString(fieldName);
            hashMap.put(fieldName, fielnValue);
        }

        return hashMap;

    }
}
