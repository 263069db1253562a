/*
 * Registers the app's native modules and its single view manager with React Native.
 * createNativeModules first initializes ReactEventManager with the context, then adds eight
 * modules, among them BaseNativePlugin, CachePlugin, GNBLogPlugin and GNBMQTTNativePlugin. Each
 * call builds a new list of module objects.
 */
package ugen.plugin.basenative;

import com.calveria.kitchen.event.ReactEventManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ugen.plugin.fy.AliLiving;
import ugen.plugin.live.FYLive;
import ugen.plugin.phonenumber.ChinaMobilePlugin;
import ugen.plugin.videomerge.VideoModule;

public class BaseNativePluginReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // ReactEventManager gets this context before any module is constructed.
        ReactEventManager.initManager(reactContext);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BaseNativePlugin(reactContext));
        //热更新Java组件
        modules.add(new HotUpdatePlugin(reactContext));
        modules.add(new GNBMQTTNativePlugin(reactContext));
        modules.add(new CachePlugin(reactContext));
        //阿里云
        modules.add(AliLiving.newInstance(reactContext));
        modules.add(new GNBLogPlugin (reactContext));
        modules.add(new ChinaMobilePlugin(reactContext));
        modules.add(new VideoModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list holding the FYLive manager alone.
        return Arrays.<ViewManager>asList(new FYLive(reactContext));
    }
}
