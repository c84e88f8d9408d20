/*
 * Single helper for filling request JSON. A skipped null leaves the key absent rather than set to
 * JSON null.
 */
package com.dranorex.finwork.net;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;

public class ServerJsonUtils {

    /** 值为null时不写入；集合写成JSON数组 */
    public static void put(JSONObject json, String key, Object value) throws Exception {
        if (value == null) {
            return;
        }
        json.put(key, value instanceof Collection ? new JSONArray((Collection<?>) value) : value);
    }
}
