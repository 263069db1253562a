// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
// Gives the host's one context.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public class ReactInstanceManager {
    private final ReactNativeHost mHost;

    ReactInstanceManager(ReactNativeHost host) {
        mHost = host;
    }

    public ReactContext getCurrentReactContext() {
        // Creates the context on first use; React Native returns null until its instance has
        // started.
        return mHost.getReactContext();
    }
}
