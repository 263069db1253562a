/*
 * Exposes one-tap phone-number login to React Native through PhoneNumberAuthHelper. initSDK builds
 * the helper with its token and UI-click listeners, and it must run before accelerateLogin,
 * showLogin or closeLogin, because all three use that helper. showLogin rebuilds the login page's
 * custom layout and UI config, then requests a token. Results come back through the token listener
 * and are forwarded to JavaScript as "sampleLogin" events. A static checkbox flag is shared by the
 * click listener, the checkIsSelected guard on the custom buttons and the privacy check that
 * resets it.
 */
package ugen.plugin.phonenumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.calveria.kitchen.Dialog.DialogActivity;
import com.calveria.kitchen.GNBHttpClient;
import com.calveria.kitchen.GNBSafeStorage;
import com.calveria.kitchen.GNBWebViewActivity;
import com.calveria.kitchen.JsonConvert;
import com.calveria.kitchen.R;
import com.calveria.kitchen.Toast.ToastUtil;
import com.calveria.kitchen.Utils.GNBUtils;
import com.calveria.kitchen.event.GNEvent;
import com.calveria.kitchen.event.ReactEventManager;
import com.calveria.kitchen.logHelper.LogHelper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import java.io.IOException;
import java.math.BigDecimal;

import javax.annotation.Nonnull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * React module registered under the name from getName; each instance holds the auth helper and the
 * screen scale ratio computed at construction.
 */
public class ChinaMobilePlugin extends ReactContextBaseJavaModule {
  /**
   * Created in initSDK and null until then, so the other React methods and the exit broadcast
   * receiver depend on initSDK having run.
   */
  private PhoneNumberAuthHelper mAlicomAuthHelper;
  private TokenResultListener mTokenListener;
  private ReactEventManager mManager;
  private ReactApplicationContext mContext;
  /**
   * Static, so all instances share it. It is set from the SDK's checkbox click (code 700003),
   * reset to false each time the login page opens, and read by checkIsSelected.
   */
  private static Boolean isSelectCheck = false;
  private GNBHttpClient mHttpClient;
  /**
   * Screen height in dp divided by defaultHeight, rounded to two decimals; it scales the page's
   * offsets and sizes.
   */
  private float ratio = 1;
  public static final int defaultHeight = 817;


  public ChinaMobilePlugin(@Nonnull ReactApplicationContext reactContext) {
    super(reactContext);
    mContext = reactContext;
    mManager = ReactEventManager.getInstance();
    mHttpClient = new GNBHttpClient(mContext);
    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
    int phoneHeight = dm.heightPixels;
    float density = dm.density;
    // heightPixels / density is the height in dp, e.g. 1920 px at density 3.0 gives 640 dp, and
    // 640 / 817 ≈ 0.7833. The float division happens before BigDecimal sees the value.
    BigDecimal res = new BigDecimal(phoneHeight / density / defaultHeight);
    // HALF_UP at two places turns 0.7833 into 0.78, so ratio(293) later gives (int) 228.54 = 228.
    res = res.setScale(2, BigDecimal.ROUND_HALF_UP);
    ratio = res.floatValue();
    IntentFilter filter = new IntentFilter("com.calveria.kitchen.exitapp");
    // Any local "com.calveria.kitchen.exitapp" broadcast closes the login page.
    LocalBroadcastManager.getInstance(reactContext).registerReceiver(
            new BroadcastReceiver() {
              @Override
              public void onReceive(Context context, Intent intent) {
                //接收到广播后销毁当前的登录页
                closeLogin();
              }
            }, filter);
  }

  @Nonnull
  @Override
  public String getName() {
    return "ChinaMobilePlugin";
  }

  /**
   * Installs the same listener both at getInstance and through setAuthListener, turns on SDK
   * logging and registers the click listener for SDK-owned controls. Calling it again replaces the
   * listener and the helper reference.
   */
  @ReactMethod
  public void initSDK() {
    mTokenListener = new TokenResultListener() {
      @Override
      public void onTokenSuccess(String ret) {
        // The result is handled on the React UI queue thread, so the privacy check and the event
        // run there rather than on the SDK's callback thread.
        mContext.runOnUiQueueThread(new Runnable() {
          @Override
          public void run() {
            Log.e("xxxxxx", "onTokenSuccess:" + ret);
            // Stays null if the SDK string is not valid token JSON; each code check below guards
            // against that.
            TokenRet tokenRet = null;
            try {
              tokenRet = TokenRet.fromJson(ret);
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (tokenRet != null && "600024".equals(tokenRet.getCode())) {
              //终端支持认证
              Log.d("ChinaMobilePlugin","终端自检成功");
            }

            if (tokenRet != null && "600001".equals(tokenRet.getCode())) {
              //唤手机端授权页成功
              Log.d("ChinaMobilePlugin","唤起授权页成功");
              // Only this code starts the privacy-version check, which also resets the checkbox
              // flag.
              checkShowPrivacy();

            }
            if (tokenRet != null && "700002".equals(tokenRet.getCode())){
              Log.d("UNSelectCheck","tokenRet:"+tokenRet.toString());
            }
            if (tokenRet != null && "600000".equals(tokenRet.getCode())) {
              Log.d("ChinaMobilePlugin","获取token成功");
              Log.d("ChinaMobilePlugin","tokenRet:"+tokenRet.toString());
            }

            // Whatever the code, the whole TokenRet goes to JavaScript as a JSON string under
            // loginResult in a sampleLogin event, and then the loading indicator is hidden.
            JSONObject returnObject = new JSONObject();
            try {
              returnObject.put("loginResult", tokenRet.toJsonString());
              sendEvent("sampleLogin", JsonConvert.jsonToReact(returnObject));
            } catch (JSONException e) {
            }
            mAlicomAuthHelper.hideLoginLoading();
          }
        });
      }

      @Override
      public void onTokenFailed(String ret) {
        // Unlike the success path, the failure path sends the raw SDK string directly on the
        // callback thread without parsing it into a TokenRet.
        Log.e("xxxxxx", "onTokenFailed:" + ret);
        LogHelper.write("onTokenFailed:" + ret, "onTokenFailed");
        JSONObject returnObject = new JSONObject();
        try {
          returnObject.put("loginResult", ret);
          sendEvent("sampleLogin", JsonConvert.jsonToReact(returnObject));
        } catch (JSONException e) {
        }
        mContext.runOnUiQueueThread(new Runnable() {
          @Override
          public void run() {
            Log.d("ChinaMobilePlugin","获取失败");
          }
        });
        mAlicomAuthHelper.hideLoginLoading();
      }
    };
    // 获取实例 需要传入上下文，Context
    mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, mTokenListener);
    mAlicomAuthHelper.setAuthListener(mTokenListener);
    mAlicomAuthHelper.getReporter().setLoggerEnable(true);
    mAlicomAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET");
    // Code 700002 runs the checkbox guard and logs an analytics event, and code 700003 records and
    // persists the checkbox state. Other codes and a null payload are ignored.
    mAlicomAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
      @Override
      public void onClick(String code, Context context, String jsonObj) {
        Log.d("xxxx", code + "----" + jsonObj);
        if (jsonObj != null) {
          try {
            JSONObject jsonObject = new JSONObject(jsonObj);
            if ("700002".equals(code)) {
              checkIsSelected();
              JSONObject properties = new JSONObject();
              properties.put("page", "100101");
              properties.put("action", "click");
              properties.put("block", "1");
              AppLog.onEventV3("event_app_login_main_all_key", properties);
            }
            if ("700003".equals(code)) {
              isSelectCheck = jsonObject.getBoolean("isChecked");
              // Stored as "1" or "0" under GN_PRIVACY_AGREE so the choice is kept in storage.
              GNBSafeStorage.save("GN_PRIVACY_AGREE", isSelectCheck ? "1" : "0", mContext);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Pre-fetches the login page with a 3000 ms timeout. The promise resolves true when the SDK
   * reports a non-empty vendor and false for an empty one.
   */
  @ReactMethod
  public void accelerateLogin(final Promise promise) {
    mAlicomAuthHelper.accelerateLoginPage(3000, new PreLoginResultListener() {
      @Override
      public void onTokenSuccess(final String vendor) {
        promise.resolve(!TextUtils.isEmpty(vendor));
        LogHelper.write("vendor:" + vendor + "\n", "accelerateLogin success");
      }

      @Override
      public void onTokenFailed(String vendor, String ret) {
        try {
          // The failure string is parsed with fastjson so the promise can be rejected with its
          // code and msg. If parsing fails or yields no object, the catch rejects with that
          // exception instead.
          com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSONObject.parseObject(ret);
          promise.reject(result.getString("code"), result.getString("msg"));
        }catch (Exception e){
          promise.reject(e);
        }
        LogHelper.write("vendor:" + vendor + "\n" + "ret:" + ret, "accelerateLogin fail");
      }
    });
  }

  /**
   * Order matters: the page config must be in place before getLoginToken opens the page. The token
   * or failure arrives later at mTokenListener, not as a return value.
   */
  @ReactMethod
  public void showLogin() {
    //获取token
    configLoginTokenPort();
    // 5000 is the timeout in milliseconds for the token request.
    mAlicomAuthHelper.getLoginToken(mContext, 5000);

  }

  /**
   * Also called from the exit broadcast receiver; it hides the loading indicator before quitting
   * the page.
   */
  @ReactMethod
  public void closeLogin() {
    mAlicomAuthHelper.hideLoginLoading();
    mAlicomAuthHelper.quitLoginPage();
  }


  /**
   * 隐私政策页面
   */
  private void checkShowPrivacy() {
    // Reset so each opening of the page starts with the box treated as unchecked until the SDK
    // reports a click.
    isSelectCheck = false;
    final String flag = GNBSafeStorage.load(mContext.getString(R.string.AGREE_FLAG), mContext);
    String agreeUrl = mContext.getString(R.string.host) + mContext.getString(R.string.AGREEMENT_VERSION);
    // With a 200 response, the dialog opens whenever the server version differs from the stored
    // one, e.g. stored "2.0" and server "2.1" shows 2.1. On network failure, a non-200 code or
    // malformed JSON, it falls back to "1.0" only when nothing was stored, so a user who agreed
    // before sees nothing.
    mHttpClient.normalRequest(agreeUrl, "GET", null, null, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (TextUtils.isEmpty(flag)) {
          showPrivacy("1.0");
        }
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        JSONObject result = GNBUtils.parseJSONString(response.body().string());
        try {
          if (result.getString("code").equals("200")) {
            JSONObject data = result.getJSONObject("result");
            String version = data.getString("version");
            if (!version.equals(flag)) {
              showPrivacy(version);
            }
          } else {
            if (TextUtils.isEmpty(flag)) {
              showPrivacy("1.0");
            }
          }
        } catch (JSONException e) {
          if (TextUtils.isEmpty(flag)) {
            showPrivacy("1.0");
          }
        }
      }
    });
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application context
   * rather than from an activity. The version travels as an extra to the dialog.
   */
  private void showPrivacy(String version) {
    Intent intent = new Intent();
    intent.setClass(mContext, DialogActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(DialogActivity.AGREEMENT_VERSION_TITLE, version);
    mContext.startActivity(intent);
  }

  /**
   * Events are dropped silently when no ReactEventManager instance was obtained.
   */
  private void sendEvent(String eventName, WritableMap eventData) {
    GNEvent event = new GNEvent(eventName);
    event.setData(eventData);
    if (mManager != null) {
      mManager.sendEvent(event);
    }
  }

  /**
   * Shows a two-second toast when the box is unchecked and returns the flag, so callers proceed
   * only when it is true.
   */
  private Boolean checkIsSelected() {
    if (!isSelectCheck) {
      ToastUtil.showTextToast(mContext, mContext.getString(R.string.privacy_select_tip), 2 * 1000);
    }
    return isSelectCheck;
  }

  /**
   * Opens the given URL in the app's web view activity, again with NEW_TASK because the context is
   * not an activity.
   */
  private void showWebView(String url) {
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(GNBWebViewActivity.WEB_ITEM, url);
    intent.setClass(mContext, GNBWebViewActivity.class);
    mContext.startActivity(intent);
  }

  private void configLoginTokenPort() {
    int screenOrientation;
    // Only API level 26 uses SCREEN_ORIENTATION_BEHIND, which takes the orientation of the
    // activity underneath; every other level locks to sensor portrait.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
    } else {
      screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }
    // Earlier configs are removed first so that repeated showLogin calls do not stack duplicate
    // custom layouts.
    mAlicomAuthHelper.removeAuthRegisterXmlConfig();
    mAlicomAuthHelper.removeAuthRegisterViewConfig();
    mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.custom_logo_view, new AbstractPnsViewDelegate() {
              @Override
              public void onViewCreated(View view) {
                TextView tipText = (TextView) findViewById(R.id.tipText);
                String slogan = getContext().getString(R.string.logo);
                SpannableString slogan1 = new SpannableString(slogan);
                // Spans index the slogan directly: the first four characters get 40 px and the
                // last four get 64 px in bold. The logo string must have at least four characters,
                // or setSpan throws.
                slogan1.setSpan(new AbsoluteSizeSpan(40), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                slogan1.setSpan(new AbsoluteSizeSpan(64), slogan1.length() - 4, slogan1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                slogan1.setSpan(new StyleSpan(Typeface.BOLD), slogan.length() - 4, slogan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipText.setText(slogan1);

                TextView textView = (TextView) findViewById(R.id.user_privacy_textview);
                String str1 = " " + mContext.getString(R.string.privacy_user) + " ";
                SpannableString ss = new SpannableString(str1);
                // Characters 1 to 4, after the leading space, are painted opaque white. The padded
                // string needs at least five characters, so privacy_user must have at least three.
                ss.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 255, 255)), 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView textView2 = (TextView) findViewById(R.id.policy_textview);
                String str2 = " " + mContext.getString(R.string.privacy_policy) + " ";
                SpannableString ss2 = new SpannableString(str2);
                // The same span rule applies to privacy_policy.
                ss2.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 255, 255)), 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView2.setText(ss2);
                textView.setText(ss);
                View view2 = findViewById(R.id.tipLayout);    //tipLayout 是自定义布局中控件的 id
                // Scales the custom block's width, height and top margin by ratio, e.g. a 300 px
                // width at ratio 0.78 becomes 234. The cast requires the parent to supply margin
                // layout params.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
                lp.width = (int) (lp.width * ratio);
                lp.height = (int) (lp.height * ratio);
                lp.topMargin = (int) (lp.topMargin * ratio);
                view2.setLayoutParams(lp);
                findViewById(R.id.user_privacy_textview).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    Tracker.onClick(v);
                    showWebView(mContext.getString(R.string.user_url));
                  }
                });

                findViewById(R.id.policy_textview).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    Tracker.onClick(v);
                    showWebView(mContext.getString(R.string.privacy_url));
                  }
                });


                // phone_image and wx_image send sampleLogin with loginState 1 or 2 respectively,
                // but only after checkIsSelected confirms the checkbox; otherwise the user sees
                // only the toast.
                findViewById(R.id.phone_image).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    Tracker.onClick(v);
                    if (checkIsSelected()) {
                      JSONObject returnObject = new JSONObject();
                      try {
                        returnObject.put("loginState", 1);
                        sendEvent("sampleLogin", JsonConvert.jsonToReact(returnObject));
                      } catch (JSONException e) {
                      }
                    }
                  }
                });

                findViewById(R.id.wx_image).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    Tracker.onClick(v);
                    if (checkIsSelected()) {
                      JSONObject returnObject = new JSONObject();
                      try {
                        returnObject.put("loginState", 2);
                        sendEvent("sampleLogin", JsonConvert.jsonToReact(returnObject));
                      } catch (JSONException e) {
                      }
                    }
                  }
                });
              }
            }).build());
    // Vertical offsets and the button's width and height pass through ratio() so they follow
    // screen height; colors, text sizes and image names are fixed.
    AuthUIConfig abstractPageConfig = new AuthUIConfig.Builder().setNavHidden(true)
            .setLogoHidden(true).setSwitchAccHidden(true).setCheckboxHidden(false)
            .setCheckedImgPath("check_selected").setUncheckedImgPath("check_unselected").
                    setSloganHidden(true).setLightColor(false).setLogBtnToastHidden(true)
            .setLogBtnTextSize(14).setLogBtnBackgroundPath("login_btn")
            .setStatusBarColor(Color.rgb(46, 176, 149)).setLogBtnTextColor(Color.rgb(46, 176, 149)).setNumberSize(20)
            .setNumberColor(Color.rgb(255, 255, 255))
            .setPrivacyBefore(this.getReactApplicationContext().getString(R.string.agree))
            .setAppPrivacyColor(Color.argb(153, 255, 255, 255), Color.rgb(255, 255, 255))
            .setScreenOrientation(screenOrientation)
            .setPageBackgroundPath("login_bg")
            .setNumFieldOffsetY(ratio(293))
            .setLogBtnOffsetY(ratio(329))
            .setPrivacyOffsetY(ratio(401))
            .setLogBtnText(this.getReactApplicationContext().getString(R.string.login))
            .setLogBtnWidth(ratio(235))
            .setLogBtnHeight(ratio(40))
            .setWebNavColor(Color.rgb(46, 176, 149))
            .setWebViewStatusBarColor(Color.rgb(46, 176, 149))
            .create();

    mAlicomAuthHelper.setAuthUIConfig(abstractPageConfig);
  }

  /**
   * Truncates toward zero after scaling, e.g. 329 × 0.78 = 256.62 gives 256.
   */
  private int ratio(int height) {
    return (int) (height * ratio);
  }


  /**
   * Only delegates to the base class.
   */
  @Override
  public void onCatalystInstanceDestroy() {
    super.onCatalystInstanceDestroy();
  }
}
