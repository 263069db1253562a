// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
