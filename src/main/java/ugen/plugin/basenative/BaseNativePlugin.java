/*
 * Exposes native Android services to JavaScript as the React Native module BaseNativePlugin. It
 * opens bundle screens, privacy dialogs and system settings, reads location, app and login state,
 * drives the push service, shows toasts and forwards analytics events. Activities are started from
 * the application context with FLAG_ACTIVITY_NEW_TASK, since no activity is held. Methods that
 * return values do so through a Promise, often as a map built in a JSONObject and converted by
 * JsonConvert.jsonToReact. Two local broadcasts, one for allowing initialization and one for
 * exiting, hand control to receivers elsewhere in the app.
 */
package ugen.plugin.basenative;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bytedance.applog.AppLog;
import com.calveria.kitchen.ActivityStatistics;
import com.calveria.kitchen.CustomerActivity;
import com.calveria.kitchen.Dialog.DialogActivity;
import com.calveria.kitchen.GNBSafeStorage;
import com.calveria.kitchen.R;
import com.calveria.kitchen.ScreenManager.ScreenManager;
import com.calveria.kitchen.Toast.ToastUtil;
import com.calveria.kitchen.Utils.GNBUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.reactnative_multibundler.BundlerManager;

import java.util.List;

import com.calveria.kitchen.JsonConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseNativePlugin extends ReactContextBaseJavaModule {

  /**
   * Last toast made by showToast. hideToast cancels it and sets it back to null. A newer showToast
   * replaces the reference without cancelling the older toast.
   */
  private Toast currentToast = null;
  private Context mContext;
  private BundlerManager mBundlerManger;

  BaseNativePlugin(ReactApplicationContext fContext) {
    // Only the application context is kept, which is why every startActivity call here needs
    // FLAG_ACTIVITY_NEW_TASK.
    mContext = fContext.getApplicationContext();
    // Shared BundlerManager instance, used only to answer checkBundleExists.
    mBundlerManger = BundlerManager.getInstance(fContext);
  }

  @ReactMethod
  public void openBundle(String bundleName, int bundleVersion, String bundleParams) {
    // Starts CustomerActivity in a new task with the bundle name, version and params as extras
    // under its own keys. Nothing is reported back to JavaScript.
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(CustomerActivity.BUNDLE_NAME, bundleName);
    intent.putExtra(CustomerActivity.BUNDLE_VERSION, bundleVersion);
    intent.putExtra(CustomerActivity.BUNDLE_PARAMS, bundleParams);

    intent.setClass(mContext, CustomerActivity.class);
    mContext.startActivity(intent);
  }

  /**
   定位
   */
  @ReactMethod
  public void startLocation(Promise promise) {
    // Uses only the enabled network provider and its last cached fix rather than requesting a new
    // one. The promise resolves "" when there is no network provider or no location permission,
    // {longitude: 0, latitude: 0} when no fix is cached, and the fix's coordinates otherwise.
    LocationManager locationManager = (LocationManager) mContext
            .getSystemService(Context.LOCATION_SERVICE);
    // getProviders(true) lists only enabled providers, so a network provider that is switched off
    // counts as absent.
    List<String> providers = locationManager.getProviders(true);
    String locationProvider = "";
    if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
//  定位提供者:网络定位
      locationProvider = LocationManager.NETWORK_PROVIDER;
    }
    JSONObject map = new JSONObject();
    if (!locationProvider.isEmpty()) {
      // Either fine or coarse permission is enough. Only when both are missing does it resolve
      // empty, because reading the last location without either would throw SecurityException.
      if (ActivityCompat.checkSelfPermission(mContext,
              Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
              ActivityCompat.checkSelfPermission(mContext,
                      Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        promise.resolve("");
        return;
      }
      Location location = locationManager.getLastKnownLocation(locationProvider);
      try{
        if(location == null) {
          map.put("longitude",0);
          map.put("latitude",0);
        } else {

          map.put("longitude",location.getLongitude());
          map.put("latitude",location.getLatitude());
        }
      } catch (JSONException ex) {
        promise.reject("507", "地址获取失败");
        ex.printStackTrace();
      }
    } else {
      try {
        map.put("longitude",0);
        map.put("latitude",0);
      } catch (JSONException ex) {
        promise.reject(ex);
        ex.printStackTrace();
      }
      // 无网络定位提供者时返回空字符串
      promise.resolve("");
      return;
    }
    try {
      // Converts the JSONObject to a bridge map, so JavaScript receives an object with longitude
      // and latitude.
      promise.resolve(JsonConvert.jsonToReact(map));
    } catch (JSONException e) {
      e.printStackTrace();
      promise.reject(e);
    }
  }

  /**
   返回阿里推送的DeviceId
   */
  @ReactMethod
  public void getPushCloudDeviceId(Promise promise) {
    // Resolves at once with whatever device id the push service holds at call time.
    promise.resolve(PushServiceFactory.getCloudPushService().getDeviceId());
  }

  /**
   绑定推送账户，成功返回"1"，失败返回空字符串
   */
  @ReactMethod
  public void bindPushCloudAccout(String account, Promise promise) {
    // The error code and message are dropped, so JavaScript can only tell success from failure.
    PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
      @Override
      public void onSuccess(String response) {
        promise.resolve("1");
      }

      @Override
      public void onFailed(String errorCode, String errorMessage) {
        promise.resolve("");
      }
    });
  }

/**
   解绑推送
 */
  @ReactMethod
  public void unbindPushCloudAccout() {
    // Both callbacks are empty, so JavaScript gets neither a result nor an error from unbinding.
    PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
      @Override
      public void onSuccess(String response) {

      }

      @Override
      public void onFailed(String errorCode, String errorMessage) {
      }
    });
  }

  /**
   销毁所有bundle activity
   */
  @ReactMethod
  public void popToRootBundle() {
    ScreenManager.getManager().popAllActivity();
  }

  /**
   获取是否在后台
   */
  @ReactMethod
  public void getAlreadyBackground(Promise promise) {
    // Resolves with the flag kept by the ActivityStatistics singleton, as a boolean.
    boolean isAlreadyBackground = ActivityStatistics.getInstance().getAlreadyBackground();
    promise.resolve(isAlreadyBackground);
  }

  /**
   获取App名称与版本号
   */
  @ReactMethod
  public void getAppMessage(Promise promise) {
    // Both values start empty, so an unknown package still resolves to {appName: "", verName: ""}.
    String appName = "";
    String verName = "";
    try {
      verName = mContext.getPackageManager()
              .getPackageInfo(mContext.getPackageName(), 0).versionName;
      // The name is read through the application label's resource id rather than its text.
      int labelRes = mContext.getPackageManager().getPackageInfo(
              mContext.getPackageName(), 0).applicationInfo.labelRes;
      appName = mContext.getResources().getString(labelRes);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    JSONObject map = new JSONObject();
    try {
      map.put("appName",appName);
      map.put("verName",verName);
    } catch (JSONException ex) {

    }
    try {
      promise.resolve(JsonConvert.jsonToReact(map));
    } catch (JSONException e) {
      e.printStackTrace();
      promise.reject(e);
    }
  }

  @ReactMethod
  public void saveAccessToken(String token) {
    // The key is the ACCESS_TOKEN string resource. isLogin reads the same key and
    // CachePlugin.clearUser removes it.
    GNBSafeStorage.save(mContext.getString(R.string.ACCESS_TOKEN), token, mContext);
  }

  /**
   判断是否登录
   */
  @ReactMethod
  public void isLogin(Promise promise) {
    // Login is judged only by whether an access token is stored. The result is the string "1" or
    // "", never a boolean.
    String token = GNBSafeStorage.load(mContext.getString(R.string.ACCESS_TOKEN), mContext);
    String result = "";
    if (token != null && token != "" && !token.isEmpty()) {
      result = "1";
    } else {
      result = "";
    }
    promise.resolve(result);
  }

  @ReactMethod
  public void showToast(String content, String duration) {
    // The duration arrives as seconds in a string, and Toast knows only its short (2 s) and long
    // (3.5 s) lengths, so more than 2 seconds takes the long one; a non-numeric value throws
    // NumberFormatException.
    currentToast = Toast.makeText(mContext.getApplicationContext(), content,
            Integer.valueOf(duration) * 1000 > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    currentToast.show();
  }

  @ReactMethod
  public void hideToast() {
    // Does nothing when no toast is held. Clearing the reference makes a repeated call a no-op
    // too.
    if (this.currentToast != null) {
      this.currentToast.cancel();
      this.currentToast = null;
    }
  }

  @ReactMethod
  public void showPrivacy(String version) {
    Intent intent = new Intent();
    // Opens DialogActivity in a new task, passing the agreement version as its title extra.
    intent.setClass(mContext, DialogActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(DialogActivity.AGREEMENT_VERSION_TITLE, version);
    mContext.startActivity(intent);
  }
  @ReactMethod
  public void allowPrivacy() {
    // The local broadcast stays inside the app process. Only receivers registered with
    // LocalBroadcastManager for this action see it.
    Intent intent = new Intent("com.calveria.kitchen.can.init");
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
  }

  @ReactMethod
  public void showSuccessToast(String content) {
    // The image toast always lasts 2000 ms, whatever the content.
    ToastUtil.showImageToast(mContext ,content, 2000);
  }

  @ReactMethod
  public void openSystemSetting(String settingType) {
    // Matching is exact and case-sensitive. For example, "BLE" opens Bluetooth settings, while
    // "wifi" or any unknown value falls back to the main settings screen. A null settingType
    // throws NullPointerException at the first equals.
    String actionType = Settings.ACTION_SETTINGS;
    if(settingType.equals("BLE")){//蓝牙
      actionType = Settings.ACTION_BLUETOOTH_SETTINGS;
    } else if(settingType.equals("WIFI")) {//WiFi
      actionType = Settings.ACTION_WIFI_SETTINGS;
    } else if(settingType.equals("LOCATION")) {//定位
      actionType = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
    }else{//系统设置
      actionType = Settings.ACTION_SETTINGS;
    }
    final Intent intent = new Intent(actionType);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(intent);

  }

  @ReactMethod
  public void checkBundleExists(String name, int version, Promise promise) {
    // The promise is passed straight on, so BundlerManager alone decides when and how it settles.
    mBundlerManger.checkBundleExists(name, version, promise);
  }

  @Override
  public String getName() {
    // JavaScript reaches this module as NativeModules.BaseNativePlugin.
    return "BaseNativePlugin";
  }

  @ReactMethod
  public void isLocationEnabled(Promise promise) {
    // There are three paths by API level. Android 9 (P) and later ask
    // LocationManager.isLocationEnabled. From 4.4 (KITKAT), the LOCATION_MODE setting is read,
    // where 0 means off. Earlier versions check whether any provider is listed as allowed.
    if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.P){
      LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
      promise.resolve(lm.isLocationEnabled());
    }
    else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
      int locationMode = 0;
      try {

        locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);

      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
        promise.resolve(false);
      }
      promise.resolve(locationMode != 0);

    } else {
      String locationProviders = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
      promise.resolve(!TextUtils.isEmpty(locationProviders));
    }
  }

  @ReactMethod
  public void dataRangerOnEvent(String eventName, String jsonString) {
    try {
      // Any parse or logging failure is swallowed, so a malformed jsonString drops the event
      // without telling JavaScript.
      JSONObject srcObj = GNBUtils.parseJSONString(jsonString);
      AppLog.onEventV3(eventName, srcObj);
    } catch (Exception e){

    }
  }

  @ReactMethod
  public void exitApp() {
    // Sends a local broadcast only. Whatever receiver is registered for this action does the
    // exiting.
    Intent intent = new Intent("com.calveria.kitchen.exitapp");
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
  }
}
