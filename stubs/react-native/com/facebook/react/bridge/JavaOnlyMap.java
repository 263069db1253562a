// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    @Override
    public String getString(String name) {
        return (String) mValues.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mValues.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            map.put(entry.getKey(), JavaOnlyArray.toJava(entry.getValue()));
        }
        return map;
    }

    void put(String key, Object value) { mValues.put(key, value); }

    public void putString(String key, String value) { mValues.put(key, value); }

    public void putInt(String key, int value) { mValues.put(key, value); }

    public void putDouble(String key, double value) { mValues.put(key, value); }

    public void putBoolean(String key, boolean value) { mValues.put(key, value); }

    public void putNull(String key) { mValues.put(key, null); }

    public void putMap(String key, ReadableMap value) { mValues.put(key, value); }

    public void putArray(String key, ReadableArray value) { mValues.put(key, value); }

    @Override
    public String toString() {
        // This stub prints JSON in insertion order, while React Native's JavaOnlyMap prints its
        // backing HashMap's toString.
        return ReactContext.toJson(this);
    }
}
