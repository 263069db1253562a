// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
// The host part: one ReactApplicationContext, and every package's native modules and view
// managers, made once and found by their JS names.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactApplicationContext mContext;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public synchronized ReactApplicationContext getReactContext() {
        if (mContext == null) {
            mContext = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(mContext)) {
                    // A later package's module with the same name silently replaces the earlier
                    // one, where React Native throws unless overriding is allowed.
                    mModules.put(module.getName(), module);
                }
                for (ViewManager manager : reactPackage.createViewManagers(mContext)) {
                    mViewManagers.putIfAbsent(manager.getName(), manager);
                }
            }
        }
        return mContext;
    }

    public ReactInstanceManager getReactInstanceManager() {
        // Makes a new manager on each call; React Native keeps one.
        return new ReactInstanceManager(this);
    }

    public NativeModule getNativeModule(String name) {
        getReactContext();
        return mModules.get(name);
    }

    public ViewManager getViewManager(String name) {
        getReactContext();
        return mViewManagers.get(name);
    }
}
