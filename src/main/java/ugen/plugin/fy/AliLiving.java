/*
 * A native module with only a name. Its constructor is private, so newInstance is the only way to
 * create one.
 */
package ugen.plugin.fy;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Exposed to JS as "AliLiving". It offers no calls yet.
 */
public class AliLiving extends ReactContextBaseJavaModule {

  private AliLiving(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  public static AliLiving newInstance(ReactApplicationContext reactContext) {
    return new AliLiving(reactContext);
  }

  @Override
  public String getName() {
    return "AliLiving";
  }
}
