/*
 * payV2 copies each PrepayVo field into a PayReq and registers the app id with the Open SDK. It
 * then sends the request and logs whether it was handed over, along with the request fields.
 */
package com.pay.wechat;

import android.util.Log;

import com.calveria.kitchen.MainApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays through the WeChat Open SDK; WeChat itself answers the app later, through WXEntryActivity.
 */
public class WeChatPayUtil {
  private static final String TAG = "WeChatPayUtil";

  public void payV2(PrepayVo prepay) {
    // MainApplication.application must already be set, which MainApplication.onCreate does before
    // this can run.
    IWXAPI api = WXAPIFactory.createWXAPI(MainApplication.application, prepay.appid);
    api.registerApp(prepay.appid);
    PayReq request = new PayReq();
    request.appId = prepay.appid;
    request.partnerId = prepay.partnerid;
    request.prepayId = prepay.prepayid;
    request.packageValue = prepay.packageValue;
    request.nonceStr = prepay.noncestr;
    request.timeStamp = prepay.timestamp;
    request.sign = prepay.sign;
    // true only means the request was handed over. The payment outcome is not known at this point.
    boolean sent = api.sendReq(request);
    Log.i(TAG, "sendReq " + sent + " appId=" + request.appId + " partnerId=" + request.partnerId
            + " prepayId=" + request.prepayId + " package=" + request.packageValue + " nonceStr="
            + request.nonceStr + " timeStamp=" + request.timeStamp + " sign=" + request.sign);
  }
}
