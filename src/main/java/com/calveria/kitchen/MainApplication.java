/*
 * The app's Application class. Its ReactNativeHost supplies the two native packages. onCreate
 * stores the instance statically, installs a process-wide uncaught exception handler, and
 * registers ActivityStatistics for activity lifecycle callbacks.
 */
package com.calveria.kitchen;

import android.app.Application;

import com.calveria.kitchen.ExceptionHandler.GNBUncatchExceptionHandler;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.pay.PayPluginReactPackage;

import java.util.Arrays;
import java.util.List;

import ugen.plugin.basenative.BaseNativePluginReactPackage;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Set in onCreate and null before it. WeChatPayUtil reads it as its context.
     */
    public static MainApplication application;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new BaseNativePluginReactPackage(), new PayPluginReactPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Thread.setDefaultUncaughtExceptionHandler(new GNBUncatchExceptionHandler());
        // Registered before any activity starts, so every start and stop is counted.
        registerActivityLifecycleCallbacks(ActivityStatistics.getInstance());
    }
}
