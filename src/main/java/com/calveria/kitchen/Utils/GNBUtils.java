/*
 * Parses JSON text with org.json and turns JSONObject and JSONArray trees into nested HashMap and
 * ArrayList values. It also checks whether a network is available. Parse failures print the stack
 * trace and return an empty fallback instead of throwing, so callers get an empty result for
 * malformed input just as for empty input.
 */
package com.calveria.kitchen.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <pre>
 *     desc   : 通用方法类
 * </pre>
 */
public class GNBUtils {

    /**
     * <pre>
     *     desc   : 把字符串转化为Object
     * </pre>
     */
    public static Object parseObject(String jsonString) {
        try {
            // nextValue returns whatever the first token is: a JSONObject, JSONArray, String,
            // Boolean, Number or JSONObject.NULL, so callers must check the type; for example,
            // "[1]" yields a JSONArray.
            return new JSONTokener(jsonString).nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
            // The fallback is a plain Object, neither a JSONObject nor a JSONArray, so instanceof
            // checks on the result fail on bad input.
            return new Object();
        }
    }

    /**
     * <pre>
     *     desc   : 把字符串转换为JSONObject
     * </pre>
     */
    public static JSONObject parseJSONString(String jsonString) {
        try {
            // Accepts only text whose top level is an object; "[1]" throws and yields an empty
            // JSONObject.
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * <pre>
     *     desc   : 把字符串转换为JSONArray
     * </pre>
     */
    public static JSONArray parseJSONArrString(String jsonString) {
        try {
            return new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * <pre>
     *     desc   : 把JSONArray 转换为 ArrayList<Object>
     * <pre/>
     */
    public static ArrayList<Object> parseJSONArray(JSONArray jsonArray) {
        // Converts each element through parseUnknownObject, so nested objects and arrays become
        // maps and lists; an element whose get throws is skipped, making the list shorter than the
        // array.
        ArrayList<Object> response = new ArrayList<>();
        int length = jsonArray.length();

        for (int i = 0; i < length; ++i) {
            try {
                response.add(parseUnknownObject(jsonArray.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * <pre>
     *     desc   : 把JSONObject 转换为 HashMap<String, Object>
     * <pre/>
     */
    public static HashMap<String, Object> parseJSONObject(JSONObject jsonObject) {
        // names() returns null for an object with no keys, which the check below handles by
        // returning an empty map.
        JSONArray jsonArray = jsonObject.names();
        HashMap<String, Object> map = new HashMap<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    String key = jsonArray.getString(i);
                    // Values are converted recursively; for example, {"a":{"b":[1,2]}} becomes a
                    // HashMap whose "a" maps to a HashMap whose "b" maps to an ArrayList [1, 2],
                    // while JSONObject.NULL stays as it is.
                    map.put(key, parseUnknownObject(jsonObject.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * <pre>
     *     desc   : 把jsonString转化为HashMap<String, Object>
     * <pre/>
     */
    public static HashMap<String, Object> parseJSONStringToHashMap(String jsonString) {
        try {
            // Both malformed text and a valid object with no keys give an empty map.
            return parseJSONObject(new JSONObject(jsonString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    /**
     * <pre>
     *     desc   : 把JSONObject/JSONArray转换为HashMap/ArrayList，其他Object原样返回
     * <pre/>
     */
    private static Object parseUnknownObject(Object obj) {
        // Recursion depth matches the nesting depth of the JSON; anything that is not a JSONObject
        // or JSONArray, such as strings, numbers and JSONObject.NULL, is returned unchanged.
        return obj instanceof JSONObject?parseJSONObject((JSONObject)obj):(obj instanceof JSONArray?parseJSONArray((JSONArray)obj):obj);
    }

    /**
     * <pre>
     *     desc   : 判断网络是否可用
     * <pre/>
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network gives false; otherwise the result is the active
        // network's isAvailable.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }

        return false;
    }

}
