// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule() {
    }

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    public void onCatalystInstanceDestroy() {
    }
}
