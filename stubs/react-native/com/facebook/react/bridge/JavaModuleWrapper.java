// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
// Calls a module's @ReactMethod by name with JSON arguments, as JavaScript's calls arrive; a
// Promise parameter gets the promise given. The method may be package-private.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

public class JavaModuleWrapper {

    public static void invoke(NativeModule module, String methodName, String jsonArguments, Promise promise)
            throws JSONException {
        JSONArray arguments = new JSONArray(jsonArguments == null || jsonArguments.isEmpty() ? "[]" : jsonArguments);
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0, next = 0; i < types.length; i++) {
                values[i] = types[i] == Promise.class ? promise : convert(arguments.opt(next++), types[i]);
            }
            method.setAccessible(true);
            try {
                method.invoke(module, values);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        throw new IllegalArgumentException("No @ReactMethod " + module.getName() + "." + methodName);
    }

    public static Object convert(Object json, Class<?> type) {
        Object value = fromJson(json);
        // Only int and double parameters are narrowed here, so a float parameter makes invoke
        // fail. React Native's argument extractors also fill float parameters.
        if (value instanceof Number && (type == int.class || type == Integer.class)) {
            return ((Number) value).intValue();
        }
        if (value instanceof Number && (type == double.class || type == Double.class)) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    /** JSON objects become WritableMaps and arrays WritableArrays, as the bridge hands them over. */
    public static Object fromJson(Object json) {
        if (json instanceof JSONObject) {
            JavaOnlyMap map = new JavaOnlyMap();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            JavaOnlyArray list = new JavaOnlyArray();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.opt(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
