/*
 * Exposes payment actions to React Native JavaScript: aliPayV2 starts an Alipay payment with no
 * arguments, and wxPayV2 takes a JSON string, turns it into a PrepayVo and hands it to
 * WeChatPayUtil. Both pay helpers are created once in the constructor and reused by every call on
 * this module instance.
 */
package com.pay;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pay.alipay.AliPayUtil;
import com.pay.wechat.PrepayVo;
import com.pay.wechat.WeChatPayUtil;
import com.reactnative_multibundler.BundlerManager;

public class PayPlugin  extends ReactContextBaseJavaModule {

  private Context mContext;
  private BundlerManager mBundlerManger;
  private Toast currentToast = null;
  private AliPayUtil aliPayUtil;
  private WeChatPayUtil wxPayUtil;


  /**
   * Package-private, so instances come from code in com.pay, such as PayPluginReactPackage.
   */
  PayPlugin(ReactApplicationContext reactContext) {
    this.mContext = reactContext.getApplicationContext();
    this.mBundlerManger = BundlerManager.getInstance(reactContext);
    this.aliPayUtil = new AliPayUtil();
    this.wxPayUtil = new WeChatPayUtil();
  }

  @ReactMethod
  public void aliPayV2() {
    aliPayUtil.payV2();
  }

  @ReactMethod
  public void wxPayV2(String payParamStr) {
    // fastjson fills PrepayVo by matching JSON keys to its properties, so the JavaScript caller
    // must use those field names.
    PrepayVo payParam  = JSON.parseObject(payParamStr, PrepayVo.class);
    wxPayUtil.payV2(payParam);
  }

  @Override
  public String getName() {
    // JavaScript reaches this module under this name, so changing it breaks existing callers.
    return "PayPlugin";
  }
}
