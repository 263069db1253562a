/*
 * A lazily created, shared list of live activities. Each CustomerActivity adds itself on create
 * and removes itself on destroy. popAllActivity calls finish on every activity in the list.
 */
package com.calveria.kitchen.ScreenManager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the bundle activities that live, so that they can all be finished at once.
 */
public class ScreenManager {
    private static ScreenManager manager;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ScreenManager getManager() {
        if (manager == null) {
            manager = new ScreenManager();
        }
        return manager;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public void popAllActivity() {
        // The loop works on a copy, so popActivity removing entries cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
