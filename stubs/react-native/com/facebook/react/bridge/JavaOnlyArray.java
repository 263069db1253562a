// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> mValues = new ArrayList<>();

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        return value instanceof ReadableArray ? ((ReadableArray) value).toArrayList() : value;
    }

    @Override
    public int size() { return mValues.size(); }

    @Override
    public String getString(int index) { return (String) mValues.get(index); }

    @Override
    public int getInt(int index) { return ((Number) mValues.get(index)).intValue(); }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mValues) {
            list.add(toJava(value));
        }
        return list;
    }

    void add(Object value) { mValues.add(value); }

    public void pushString(String value) { mValues.add(value); }

    public void pushInt(int value) { mValues.add(value); }

    public void pushDouble(double value) { mValues.add(value); }

    public void pushBoolean(boolean value) { mValues.add(value); }

    public void pushNull() { mValues.add(null); }

    public void pushMap(ReadableMap value) { mValues.add(value); }

    public void pushArray(ReadableArray value) { mValues.add(value); }

    @Override
    public String toString() {
        // This stub prints JSON, while React Native's JavaOnlyArray prints its backing list's
        // toString.
        return ReactContext.toJson(this);
    }
}
