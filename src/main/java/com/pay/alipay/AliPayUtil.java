/*
 * Builds a signed Alipay order string from the app id and RSA2 private key, then submits it
 * through the Alipay SDK's PayTask on a new background thread, hosted by MainActivity's current
 * activity. The SDK result map is written to the log under tag "msp".
 */
package com.pay.alipay;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.calveria.kitchen.MainActivity;

import java.util.Map;

public  class AliPayUtil {


  //******************************************* start 支付宝支付逻辑 ******************************
  /**
   * 支付宝支付业务：入参app_id
   */
  public static final String APPID = "YOUR_ALIPAY_APP_ID";

  /**
   * 商户私钥，pkcs8格式
   */
  public static final String RSA2_PRIVATE = "YOUR_RSA2_PRIVATE_KEY";
  public static final String RSA_PRIVATE = "";

  /**
   * Value placed in msg.what to mark a payment result.
   */
  private static final int SDK_PAY_FLAG = 1;
  private static final int SDK_AUTH_FLAG = 2;



  /**
   * 支付宝支付业务
   *
   */
  public void payV2() {
    //申请的支付宝小程序APPID
    if (TextUtils.isEmpty(APPID)
      || (TextUtils.isEmpty(RSA2_PRIVATE) && TextUtils.isEmpty(RSA_PRIVATE))) {
      // Returns without any callback, so the JavaScript caller gets no signal when configuration
      // is missing.
      return;
    }

    final Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, true);
    //商户私钥
    final String orderInfo = OrderInfoUtil2_0.buildOrderParam(params) + "&" + OrderInfoUtil2_0.getSign(params, RSA2_PRIVATE, true);

    Runnable payRunnable = new Runnable() {

      @Override
      public void run() {
        // The current activity is read when the thread runs, not when payV2 was called.
        PayTask alipay = new PayTask(MainActivity.getCurrentActivity());

        Map<String, String> result = alipay.payV2(orderInfo, true);
        Log.i("msp", result.toString());

        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;

      }
    };

    // 必须异步调用
    Thread payThread = new Thread(payRunnable);
    // Every call starts its own thread, so repeated taps start concurrent payments.
    payThread.start();
  }
//******************************************* end 支付宝支付逻辑 ******************************
}
