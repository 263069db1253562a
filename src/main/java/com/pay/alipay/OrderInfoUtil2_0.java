/*
 * Builds and signs a payment order. buildOrderParamMap makes the parameters, buildOrderParam
 * encodes them as a query string, and getSign signs the same pairs unencoded and returns the
 * "sign=" part. Both sort keys the same way, so the signed text and the sent text list the
 * parameters in the same order.
 */
package com.pay.alipay;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Builds and signs the order string of an Alipay app payment (alipay.trade.app.pay).
 */
public class OrderInfoUtil2_0 {

  /**
   * The public parameters of the order, with biz_content holding a fresh out_trade_no, the amount
   * and the subject.
   */
  public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2) {
    // TreeMap keeps keys sorted. The builders sort again anyway, so any map passed to them works.
    Map<String, String> params = new TreeMap<>();
    params.put("app_id", appId);
    params.put("method", "alipay.trade.app.pay");
    params.put("charset", "utf-8");
    params.put("sign_type", rsa2 ? "RSA2" : "RSA");
    // Locale.CHINA only sets the formatting symbols. The time zone is the device default.
    params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
    params.put("version", "1.0");
    // A random UUID with its dashes removed gives 32 hex characters, so each call has a new
    // out_trade_no.
    params.put("biz_content", "{\"out_trade_no\":\"" + UUID.randomUUID().toString().replace("-", "")
            + "\",\"total_amount\":\"0.01\",\"subject\":\"Kitchen order\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
    return params;
  }

  /**
   * key=value pairs joined by &, in key order, each value URL-encoded.
   */
  public static String buildOrderParam(Map<String, String> params) {
    List<String> pairs = new ArrayList<>();
    for (String key : sortedKeys(params)) {
      // URLEncoder uses form encoding. For example, "Kitchen order" becomes "Kitchen+order" and
      // ":" becomes "%3A".
      pairs.add(key + "=" + encode(params.get(key)));
    }
    return String.join("&", pairs);
  }

  /**
   * "sign=" and the URL-encoded Base64 signature of the sorted, unencoded pairs: SHA256withRSA for
   * rsa2, else SHA1withRSA, with a PKCS#8 private key in Base64. A key that does not parse gives an
   * empty signature.
   */
  public static String getSign(Map<String, String> params, String privateKey, boolean rsa2) {
    List<String> pairs = new ArrayList<>();
    for (String key : sortedKeys(params)) {
      // The signed text uses the raw values, joined the same way, for example
      // "app_id=x&biz_content={...}&charset=utf-8".
      pairs.add(key + "=" + params.get(key));
    }
    try {
      PrivateKey key = KeyFactory.getInstance("RSA")
              .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
      Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
      signature.initSign(key);
      signature.update(String.join("&", pairs).getBytes("UTF-8"));
      // NO_WRAP keeps the Base64 on one line. encode then turns its "+", "/" and "=" into %2B, %2F
      // and %3D.
      return "sign=" + encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    } catch (Exception e) {
      // Any failure, such as bad Base64, a key that does not parse or a missing algorithm, ends
      // here.
      e.printStackTrace();
      return "sign=";
    }
  }

  private static List<String> sortedKeys(Map<String, String> params) {
    List<String> keys = new ArrayList<>(params.keySet());
    Collections.sort(keys);
    return keys;
  }

  private static String encode(String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Every Java runtime supports UTF-8, so this branch does not run in practice. If it did, the
      // value would be returned unencoded.
      return value;
    }
  }
}
