/*
 * A native module with only a name. Its constructor is package-private, so only code in
 * ugen.plugin.basenative can create it.
 */
package ugen.plugin.basenative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Exposed to JS as "HotUpdatePlugin". It offers no calls yet.
 */
public class HotUpdatePlugin extends ReactContextBaseJavaModule {

  HotUpdatePlugin(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "HotUpdatePlugin";
  }
}
