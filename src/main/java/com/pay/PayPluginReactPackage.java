/*
 * Registers the payment bridge with React Native: when asked for native modules it first
 * initialises ReactEventManager with the context and then returns a single PayPlugin, and when
 * asked for view managers it returns a single FYLive.
 */
package com.pay;

import com.calveria.kitchen.event.ReactEventManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ugen.plugin.live.FYLive;

public class PayPluginReactPackage  implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    //add the manager
    ReactEventManager.initManager(reactContext);
    // A fresh list and PayPlugin are built on every call.
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new PayPlugin(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // Arrays.asList gives a fixed-size list, and each call builds a new FYLive.
    return Arrays.<ViewManager>asList(new FYLive(reactContext));
  }

}
