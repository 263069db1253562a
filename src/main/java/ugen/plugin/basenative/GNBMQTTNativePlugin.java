/*
 * Exposes a single GNBMQTTClient, built with the React context in the constructor, to JavaScript
 * as the module MQTTPlugin. startListener and unbindAccount are forwarded to it.
 */
package ugen.plugin.basenative;

import com.calveria.kitchen.mqtt.GNBMQTTClient;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class GNBMQTTNativePlugin extends ReactContextBaseJavaModule {

  private GNBMQTTClient mMQTT;

  private ReactApplicationContext mContext;

  GNBMQTTNativePlugin(ReactApplicationContext fContext) {
    this.mContext = fContext;

    mMQTT = new GNBMQTTClient(fContext);
  }

  /**
   注册订阅通道
   */
  @ReactMethod
  public void startListener() {
    mMQTT.startListener();
  }

  /**
   unsubscribe MQTT
   */
  @ReactMethod
  void unbindAccount() {
    mMQTT.unbindAccount();
  }


  @Override
  public String getName() {
    return "MQTTPlugin";
  }
}
