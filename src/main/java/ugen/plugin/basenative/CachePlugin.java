/*
 * Exposes GNBSafeStorage to JavaScript as the module GNBCacheTool, keyed by string names. Fixed
 * keys come from string resources: AGREE_FLAG for the agreement status, USER_MESSAGE for the user
 * data, and ACCESS_TOKEN and REFRESH_TOKEN. clearUser removes both tokens together with the user
 * data. The generic methods take any name the caller chooses, and set/get do the same as
 * safeStorageSave/safeStorageGet. Reads resolve with whatever load returns, with no default
 * applied.
 */
package ugen.plugin.basenative;

import android.content.Context;

import com.calveria.kitchen.GNBSafeStorage;
import com.calveria.kitchen.R;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class CachePlugin extends ReactContextBaseJavaModule {

  private Context mContext;

  CachePlugin(ReactApplicationContext fContext) {
    // Keeps the React context itself, which serves both for resource strings and as the storage
    // context.
    mContext = fContext;
  }

  /**
   save agreement status
   */
  @ReactMethod
  public void saveAgreeFlag(String status) {
    GNBSafeStorage.save(mContext.getString(R.string.AGREE_FLAG), status, mContext);
  }

  /**
   get agreement status
   */
  @ReactMethod
  public void getAgreeFlag(Promise promise) {
    String status = GNBSafeStorage.load(mContext.getString(R.string.AGREE_FLAG), mContext);
    promise.resolve(status);
  }

  /**
   delete agreement status
   */
  @ReactMethod
  public void removeAgreeFlag() {
    GNBSafeStorage.remove(mContext.getString(R.string.AGREE_FLAG), mContext);
  }

  /**
   保存值
   */
  @ReactMethod
  public void safeStorageSave(String name, String value) {
    GNBSafeStorage.save(name, value, mContext);
  }
  /**
   获取值
   */
  @ReactMethod
  public void safeStorageGet(String name, Promise promise) {
    // Resolves with load's result unchanged, so a missing name gives JavaScript whatever
    // GNBSafeStorage returns for it.
    String value = GNBSafeStorage.load(name, mContext);
    promise.resolve(value);
  }

  /**
   保存值
   */
  @ReactMethod
  public void set(String name, String value) {
    GNBSafeStorage.save(name, value, mContext);
  }
  /**
   获取值
   */
  @ReactMethod
  public void get(String name, Promise promise) {
    String value = GNBSafeStorage.load(name, mContext);
    promise.resolve(value);
  }
  /**
   删除值
   */
  @ReactMethod
  public void remove(String name) {
    GNBSafeStorage.remove(name, mContext);
  }

  /**
   清除Token与用户数据
   */
  @ReactMethod
  public void clearUser() {
    // Removing ACCESS_TOKEN clears the key that BaseNativePlugin.isLogin checks. The refresh token
    // and user data are removed along with it.
    GNBSafeStorage.remove(mContext.getString(R.string.ACCESS_TOKEN), mContext);
    GNBSafeStorage.remove(mContext.getString(R.string.REFRESH_TOKEN), mContext);
    GNBSafeStorage.remove(mContext.getString(R.string.USER_MESSAGE), mContext);
  }
  /**
   保存用户数据
   */
  @ReactMethod
  public void saveUser(String userString) {
    GNBSafeStorage.save(mContext.getString(R.string.USER_MESSAGE), userString, mContext);
  }

  /**
   获取用户数据
   */
  @ReactMethod
  public void getUser(Promise promise) {
    String savedUserString = GNBSafeStorage.load(mContext.getString(R.string.USER_MESSAGE), mContext);
    promise.resolve(savedUserString);
  }

  @Override
  public String getName() {
    return "GNBCacheTool";
  }
}
