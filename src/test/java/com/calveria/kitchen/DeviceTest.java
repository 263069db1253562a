/*
 * Checks the device-facing native calls: push device id and account binding, the push notice
 * popup, the WXEntryActivity callback, analytics events, location, system settings screens and
 * toasts. Most tests call BaseNativePlugin methods by name with a JSON argument array. They read
 * the effects through Robolectric shadows of the Android services, or through static state kept by
 * the library classes, such as PushServiceFactory's push service, AppLog.EVENTS and
 * WeChatModule.lastIntent. Work that the activities post is run by idling the main looper's
 * shadow.
 */
package com.calveria.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bytedance.applog.AppLog;
import com.calveria.kitchen.cloudpush.GNBThirdPushPopupActivity;
import com.calveria.kitchen.wxapi.WXEntryActivity;
import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.PromiseImpl;
import com.theweflex.react.WeChatModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceTest extends AppTest {
    @Test
    public void pushDeviceIdAndAccountBinding() throws Exception {
        // Two calls must answer equal ids, so the device id stays the same across calls and is not
        // made anew each time.
        Object id = call("BaseNativePlugin", "getPushCloudDeviceId", "[]").value;
        assertEquals(id, call("BaseNativePlugin", "getPushCloudDeviceId", "[]").value);
        // A non-empty account answers "1" and is stored on the cloud push service. An empty
        // account answers the empty string. unbindPushCloudAccout then clears the stored account
        // to null.
        assertEquals("1", call("BaseNativePlugin", "bindPushCloudAccout", "[\"u7\"]").value);
        assertEquals("u7", PushServiceFactory.getCloudPushService().getAccount());
        assertEquals("", call("BaseNativePlugin", "bindPushCloudAccout", "[\"\"]").value);
        call("BaseNativePlugin", "unbindPushCloudAccout", "[]");
        assertNull(PushServiceFactory.getCloudPushService().getAccount());
    }

    @Test
    public void openedNoticeOpensTheApp() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("orderId", "9");
        // The notice carries a title, a content and an extras map, as a push popup would receive
        // them.
        Intent notice = new Intent(react, GNBThirdPushPopupActivity.class).putExtra(AndroidPopupActivity.TITLE, "t")
                .putExtra(AndroidPopupActivity.CONTENT, "c").putExtra(AndroidPopupActivity.EXTRAS, extras);
        // setup() alone must be enough for the popup to start MainActivity and to finish itself;
        // no click or looper idling is needed.
        GNBThirdPushPopupActivity popup = Robolectric.buildActivity(GNBThirdPushPopupActivity.class, notice).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void weChatCallbackGoesToTheModuleAndCloses() {
        // The activity must hand this exact intent object to WeChatModule (assertSame), and it
        // must stay open until the looper advances.
        Intent callback = new Intent(react, WXEntryActivity.class).putExtra("_wxapi_command_type", 5);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
        assertSame(entry.getIntent(), WeChatModule.lastIntent);
        assertFalse(entry.isFinishing());
        // Advancing the main looper by 100 ms runs the delayed finish. Without this step
        // isFinishing would still be false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void dataRangerEventGoesToAppLog() throws Exception {
        call("BaseNativePlugin", "dataRangerOnEvent", "[\"buy\",\"{\\\"n\\\":1}\"]");
        // Each AppLog entry is the event name, a space, then the parameters as a JSON string, so
        // the newest entry is read from the end of the list.
        assertEquals("buy {\"n\":1}", AppLog.EVENTS.get(AppLog.EVENTS.size() - 1));
    }

    @Test
    public void locationFollowsPermissionProviderAndFix() throws Exception {
        LocationManager locationManager = (LocationManager) react.getSystemService(Context.LOCATION_SERVICE);
        // With the network provider off, startLocation still resolves, with the empty string.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        List<Object> answers = new ArrayList<>();
        // Invoking through JavaModuleWrapper with an anonymous PromiseImpl records every resolve.
        // This proves the disabled-provider path resolves exactly once, with "", rather than
        // several times.
        JavaModuleWrapper.invoke(host.getNativeModule("BaseNativePlugin"), "startLocation", "[]", new PromiseImpl() {
            @Override
            public synchronized void resolve(Object value) {
                answers.add(value);
            }
        });
        assertEquals(List.of(""), answers);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // With the provider on but no location permission, the answer is still empty.
        assertEquals("", call("BaseNativePlugin", "startLocation", "[]").value);
        // Coarse location alone is enough. With no last known fix yet, the answer is a map with
        // longitude and latitude both 0 rather than the empty string.
        shadowOf(MainApplication.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("{\"longitude\":0,\"latitude\":0}", call("BaseNativePlugin", "startLocation", "[]").value.toString());
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLongitude(116.4);
        location.setLatitude(39.9);
        // Once the provider has a last known fix, its coordinates come back unchanged, here 116.4
        // and 39.9.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        assertEquals("{\"longitude\":116.4,\"latitude\":39.9}", call("BaseNativePlugin", "startLocation", "[]").value.toString());
        // isLocationEnabled follows the location manager's overall switch, not the single provider
        // set above.
        shadowOf(locationManager).setLocationEnabled(false);
        assertEquals(false, call("BaseNativePlugin", "isLocationEnabled", "[]").value);
    }

    @Test
    public void systemSettingOpensItsScreen() throws Exception {
        call("BaseNativePlugin", "openSystemSetting", "[\"WIFI\"]");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
        call("BaseNativePlugin", "openSystemSetting", "[\"other\"]");
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void toastsShowAndHide() throws Exception {
        call("BaseNativePlugin", "showToast", "[\"hi\",\"2\"]");
        // The toast is captured before hideToast because ShadowToast only reports the latest one.
        // hideToast must cancel that same instance.
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        call("BaseNativePlugin", "hideToast", "[]");
        assertTrue(shadowOf(toast).isCancelled());
        // The success toast uses a custom view whose R.id.success_title holds the text, and it is
        // centred on screen.
        call("BaseNativePlugin", "showSuccessToast", "[\"saved\"]");
        assertEquals("saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.success_title)).getText());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }
}
