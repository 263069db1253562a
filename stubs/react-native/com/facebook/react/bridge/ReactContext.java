// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
// getJSModule gives an object that records, in order, every call that Java makes to JavaScript.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<String> mJSCalls = Collections.synchronizedList(new ArrayList<>());
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    static String toJson(Object value) {
        Object java = JavaOnlyArray.toJava(value);
        String json = java instanceof String ? JSONObject.quote((String) java) : String.valueOf(JSONObject.wrap(java));
        return json.replace("\\/", "/");
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        // Each call is only appended to mJSCalls and returns null. In React Native the call goes
        // through the bridge to JavaScript.
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                new Class<?>[]{moduleInterface}, (proxy, method, args) -> {
                    recordJSCall(moduleInterface.getSimpleName(), method.getName(), args);
                    return null;
                }));
    }

    public void recordJSCall(String module, String method, Object... args) {
        List<Object> values = new ArrayList<>();
        for (Object arg : args) {
            values.add(JavaOnlyArray.toJava(arg));
        }
        mJSCalls.add(module + "." + method + " " + toJson(values));
    }

    /** Every call to JavaScript so far, as "Module.method [arguments as JSON]". */
    public List<String> getJSCalls() {
        synchronized (mJSCalls) {
            return new ArrayList<>(mJSCalls);
        }
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public void runOnUiQueueThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
