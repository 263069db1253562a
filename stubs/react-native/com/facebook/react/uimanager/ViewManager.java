// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
// The host makes a manager's view, sets its props through the @ReactProp and @ReactPropGroup
// setters by prop name, and sends it commands.
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        // This stub only calls createViewInstance, while React Native's createView also calls
        // addEventEmitters on the new view.
        return createViewInstance(reactContext);
    }

    public void updateProperties(T view, ReadableMap props) {
        for (Map.Entry<String, Object> prop : props.toHashMap().entrySet()) {
            if (prop.getKey().equals(ViewProps.WIDTH) || prop.getKey().equals(ViewProps.HEIGHT)) {
                // Style sizes: React Native's layout gives the view that size as well.
                ViewGroup.LayoutParams params = view.getLayoutParams() != null ? view.getLayoutParams()
                        : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int size = ((Number) prop.getValue()).intValue();
                if (prop.getKey().equals(ViewProps.WIDTH)) {
                    params.width = size;
                } else {
                    params.height = size;
                }
                view.setLayoutParams(params);
            }
            for (Method method : getClass().getMethods()) {
                ReactProp single = method.getAnnotation(ReactProp.class);
                ReactPropGroup group = method.getAnnotation(ReactPropGroup.class);
                Class<?>[] types = method.getParameterTypes();
                try {
                    if (single != null && single.name().equals(prop.getKey())) {
                        // Here a null value for a primitive parameter makes invoke throw, while
                        // React Native passes the default given in @ReactProp.
                        method.invoke(this, view, JavaModuleWrapper.convert(prop.getValue(), types[1]));
                    }
                    int index = group == null ? -1 : Arrays.asList(group.names()).indexOf(prop.getKey());
                    if (index >= 0) {
                        method.invoke(this, view, index, JavaModuleWrapper.convert(prop.getValue(), types[2]));
                    }
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** React Native calls this as it unmounts the view, before its children are dropped. */
    public void onDropViewInstance(T view) {
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, String commandId, ReadableArray args) {
    }

    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
