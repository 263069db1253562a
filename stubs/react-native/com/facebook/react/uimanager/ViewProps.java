// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
package com.facebook.react.uimanager;

public class ViewProps {
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
}
