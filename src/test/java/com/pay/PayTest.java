package com.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.calveria.kitchen.AppTest;
import com.pay.alipay.OrderInfoUtil2_0;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Map;
import java.util.TreeMap;

public class PayTest extends AppTest {
    /**
     * Takes the newest Robolectric log entry for the tag; if the tag has no entries, get(-1)
     * throws IndexOutOfBoundsException.
     */
    private String lastLog(String tag) {
        return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
    }

    @Test
    public void aliPayBuildsAnOrderAndIsAnsweredUnpaid() throws Exception {
        // lastOrderInfo is static, so it is cleared first; otherwise an order from an earlier test
        // could pass the checks below.
        PayTask.lastOrderInfo = null;
        call("PayPlugin", "aliPayV2", "[]");
        // The answer is logged from another thread, so this polls up to 40 times at 50 ms, two
        // seconds in all, until the first msp entry appears; if it never appears, the asserts
        // below fail.
        for (int i = 0; i < 40 && ShadowLog.getLogsForTag("msp").isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The order is URL-encoded key=value pairs in sorted key order, so it starts with app_id
        // and then biz_content, and its sign value is empty.
        assertTrue(PayTask.lastOrderInfo.startsWith("app_id=YOUR_ALIPAY_APP_ID&biz_content=%7B%22out_trade_no"));
        assertTrue(PayTask.lastOrderInfo.contains("&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="));
        assertTrue(PayTask.lastOrderInfo.endsWith("&version=1.0&sign="));
        assertTrue(lastLog("msp").contains("resultStatus=6001"));
    }

    @Test
    public void weChatPayGoesToTheSdkWhichRefusesWithoutWeChat() throws Exception {
        // The single argument is a JSON string holding WeChat's pay request fields; the expected
        // log line shows sendReq returning false with every field passed on unchanged.
        call("PayPlugin", "wxPayV2", "[\"{\\\"appid\\\":\\\"wx1\\\",\\\"partnerid\\\":\\\"p1\\\",\\\"prepayid\\\":\\\"pp1\\\","
                + "\\\"package\\\":\\\"Sign=WXPay\\\",\\\"noncestr\\\":\\\"n1\\\",\\\"timestamp\\\":\\\"1700000000\\\",\\\"sign\\\":\\\"s1\\\"}\"]");
        assertEquals("sendReq false appId=wx1 partnerId=p1 prepayId=pp1 package=Sign=WXPay nonceStr=n1 "
                + "timeStamp=1700000000 sign=s1", lastLog("WeChatPayUtil"));
    }

    @Test
    public void signIsVerifiableForRsa2AndRsa() throws Exception {
        // A fresh 1024-bit key pair is made each run; the private key is passed to getSign as
        // Base64 of its PKCS#8 encoding, with no line breaks.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        // Both branches are covered: RSA2 must verify with SHA256withRSA and RSA with SHA1withRSA,
        // and sign_type in the map must name the matching scheme.
        for (boolean rsa2 : new boolean[]{true, false}) {
            Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("app1", rsa2);
            String sign = OrderInfoUtil2_0.getSign(params, key, rsa2);
            Signature verifier = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            verifier.initVerify(pair.getPublic());
            StringBuilder content = new StringBuilder();
            // The signed content is rebuilt here on its own terms: keys in sorted order, joined as
            // key=value with &, and values left raw, without URL encoding.
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                content.append(content.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
            verifier.update(content.toString().getBytes("UTF-8"));
            // substring(5) drops the leading "sign="; the rest is URL-decoded back to Base64 and
            // then decoded to the signature bytes.
            assertTrue(verifier.verify(Base64.decode(URLDecoder.decode(sign.substring(5), "UTF-8"), Base64.DEFAULT)));
            assertEquals(rsa2 ? "RSA2" : "RSA", params.get("sign_type"));
        }
        // A key that cannot be parsed yields just "sign=" instead of throwing.
        assertEquals("sign=", OrderInfoUtil2_0.getSign(new TreeMap<>(), "not a key", true));
    }

    @Test
    public void orderParamsAreSortedAndUrlEncoded() {
        Map<String, String> params = new TreeMap<>();
        params.put("b", "\u4e2d");
        params.put("a", "x y&z=1");
        // Keys come out sorted and values are form-encoded: a space becomes +, & becomes %26, =
        // becomes %3D, and U+4E2D becomes its UTF-8 bytes %E4%B8%AD.
        assertEquals("a=x+y%26z%3D1&b=%E4%B8%AD", OrderInfoUtil2_0.buildOrderParam(params));
    }
}
