/*
 * Static helpers over one SharedPreferences file in private mode, looked up on each call. save and
 * remove use apply(), so the disk write happens later, but a load right afterwards already sees
 * the change in memory.
 */
package com.calveria.kitchen;

import android.content.Context;

/**
 * Stored values, in one private preferences file. A key that holds nothing loads as "".
 */
public class GNBSafeStorage {
    private static final String FILE_NAME = "GNBSafeStorage";

    public static void save(String key, String value, Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String load(String key, Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void remove(String key, Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
