// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /** Numbers become doubles and nested maps Bundles, as React Native's own conversion does. */
    public static Bundle toBundle(ReadableMap map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.toHashMap().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value instanceof Map) {
                bundle.putBundle(entry.getKey(), toBundle(map.getMap(entry.getKey())));
            } else {
                // A Boolean is stored here as a string, while React Native stores it with
                // putBoolean.
                bundle.putString(entry.getKey(), value == null ? null : String.valueOf(value));
            }
        }
        return bundle;
    }

    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        if (bundle == null) {
            return map;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                map.putMap(key, fromBundle((Bundle) value));
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else {
                // Booleans become strings and integers become doubles here, while React Native's
                // fromBundle uses putBoolean and putInt.
                map.putString(key, value == null ? null : String.valueOf(value));
            }
        }
        return map;
    }
}
