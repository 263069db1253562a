/*
 * Converts org.json values recursively. Objects and arrays become nested maps and arrays, and each
 * leaf value goes to the put or push call for its type. The two jsonToReact overloads call each
 * other for nesting, so mixed depths work. parseJSONString only forwards to GNBUtils.
 */
package com.calveria.kitchen;

import com.calveria.kitchen.Utils.GNBUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts JSON for React Native: objects to WritableMap and arrays to WritableArray, at every
 * depth.
 */
public class JsonConvert {

    public static WritableMap jsonToReact(JSONObject jsonObject) throws JSONException {
        WritableMap map = Arguments.createMap();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONObject) {
                // A nested object becomes a nested map, built by the same method before it is put.
                map.putMap(key, jsonToReact((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, jsonToReact((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else {
                map.putNull(key);
            }
        }
        return map;
    }

    public static WritableArray jsonToReact(JSONArray jsonArray) throws JSONException {
        WritableArray array = Arguments.createArray();
        // Array elements go through the same type tests in the same order, so an element converts
        // just as an object value with the same content would.
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONObject) {
                array.pushMap(jsonToReact((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(jsonToReact((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else {
                // JSONObject.NULL and any unmatched type become a null element, so the array keeps
                // its length and indexes.
                array.pushNull();
            }
        }
        return array;
    }

    /**
     * Malformed input gives an empty map, as GNBUtils.parseJSONStringToHashMap does.
     */
    public static HashMap<String, Object> parseJSONString(String jsonString) {
        return GNBUtils.parseJSONStringToHashMap(jsonString);
    }
}
