/*
 * A plain holder for the seven prepay fields, filled by fastjson from the JSON sent by JavaScript.
 */
package com.pay.wechat;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * WeChat's app prepay parameters, as the JSON from JavaScript carries them.
 */
public class PrepayVo {
  public String appid;
  public String partnerid;
  public String prepayid;
  /**
   * "package" is a Java keyword, so the JSON key is mapped to packageValue.
   */
  @JSONField(name = "package")
  public String packageValue;
  public String noncestr;
  public String timestamp;
  public String sign;
}
