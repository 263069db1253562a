/*
 * Drives the ChinaMobilePlugin login page. It checks that accelerated login is rejected without a
 * mobile network, when the privacy dialog is shown, the page's links, and the login buttons.
 * initSdk runs before each test. showLogin can serve an agreement version from a MockWebServer at
 * a fixed address and can store an agree flag; it then opens the page and returns it. Login
 * results reach JS as sampleLogin events under bull_event, matched against LOGIN_EVENT.
 */
package com.calveria.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.calveria.kitchen.Dialog.DialogActivity;
import com.facebook.react.bridge.PromiseImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class LoginTest extends AppTest {
    /**
     * Common prefix of every login event. Tests append the data object and the closing brace and
     * bracket.
     */
    private static final String LOGIN_EVENT = "RCTDeviceEventEmitter.emit [\"bull_event\",{\"event\":\"sampleLogin\",\"data\":";

    @Before
    public void initSdk() throws Exception {
        call("ChinaMobilePlugin", "initSDK", "[]");
    }

    /** Shows the login page with the agreement backend serving version 2.0, or with none when null. */
    private Activity showLogin(String storedFlag, boolean backendUp) throws Exception {
        MockWebServer backend = new MockWebServer();
        if (backendUp) {
            backend.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"result\":{\"version\":\"2.0\"}}"));
            backend.start(InetAddress.getByName("127.0.0.1"), 8765);
        }
        if (storedFlag != null) {
            call("GNBCacheTool", "saveAgreeFlag", "[\"" + storedFlag + "\"]");
        }
        call("ChinaMobilePlugin", "showLogin", "[]");
        Activity page = startNext();
        // Opening the page must already send a loginResult event whose inner JSON string starts
        // with code 600001.
        assertTrue(lastJSCall().startsWith(LOGIN_EVENT + "{\"loginResult\":\"{\\\"code\\\":\\\"600001\\\""));
        if (backendUp) {
            // The page must request exactly the path held in the AGREEMENT_VERSION string
            // resource.
            assertEquals(react.getString(R.string.AGREEMENT_VERSION), backend.takeRequest().getPath());
        }
        Thread.sleep(500);
        backend.shutdown();
        return page;
    }

    private void click(Activity page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    @Test
    public void accelerateLoginRejectsWithoutCarrier() throws Exception {
        PromiseImpl promise = call("ChinaMobilePlugin", "accelerateLogin", "[]");
        // The promise is rejected, with code 600008 and the message "no mobile network".
        assertEquals("600008", promise.code);
        assertEquals("no mobile network", promise.message);
    }

    @Test
    public void privacyCheckFollowsBackendVersionAndStoredFlag() throws Exception {
        // With no stored flag, the dialog opens carrying the served version 2.0. With the backend
        // down it carries 1.0 instead. A stored flag equal to the served version means no dialog
        // starts at all.
        showLogin(null, true);
        assertEquals("2.0", nextStarted().getStringExtra(DialogActivity.AGREEMENT_VERSION_TITLE));
        showLogin(null, false);
        assertEquals("1.0", nextStarted().getStringExtra(DialogActivity.AGREEMENT_VERSION_TITLE));
        showLogin("2.0", true);
        assertNull(nextStarted());
    }

    @Test
    public void pageShowsCustomLayoutAndLinks() throws Exception {
        Activity page = showLogin("2.0", true);
        // The tip text must carry three spans and the policy text one, counted over any span type.
        assertEquals(3, ((Spanned) ((TextView) page.findViewById(R.id.tipText)).getText()).getSpans(0, 99, Object.class).length);
        assertEquals(1, ((Spanned) ((TextView) page.findViewById(R.id.policy_textview)).getText()).getSpans(0, 99, Object.class).length);
        // Each link opens GNBWebViewActivity with its URL resource, user_url or privacy_url, in
        // the WEB_ITEM extra.
        click(page, R.id.user_privacy_textview);
        assertEquals(react.getString(R.string.user_url), nextStarted().getStringExtra(GNBWebViewActivity.WEB_ITEM));
        click(page, R.id.policy_textview);
        assertEquals(react.getString(R.string.privacy_url), nextStarted().getStringExtra(GNBWebViewActivity.WEB_ITEM));
    }

    @Test
    public void loginChoicesNeedTheTickedCheckbox() throws Exception {
        Activity page = showLogin("2.0", true);
        int before = jsCalls().size();
        // Before the checkbox is ticked, a login choice only shows the privacy_select_tip toast
        // and sends nothing to JS; the call count stays the same.
        click(page, R.id.phone_image);
        assertEquals(react.getString(R.string.privacy_select_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(before, jsCalls().size());
        // Ticking the checkbox stores "1" under GN_PRIVACY_AGREE.
        click(page, android.R.id.checkbox);
        assertEquals("1", call("GNBCacheTool", "get", "[\"GN_PRIVACY_AGREE\"]").value);
        // Once ticked, the phone choice sends loginState 1 and the wx choice sends loginState 2.
        click(page, R.id.phone_image);
        assertEquals(LOGIN_EVENT + "{\"loginState\":1}}]", lastJSCall());
        click(page, R.id.wx_image);
        assertEquals(LOGIN_EVENT + "{\"loginState\":2}}]", lastJSCall());
    }

    @Test
    public void loginButtonReportsFailureAndCloseLoginClosesThePage() throws Exception {
        Activity page = showLogin("2.0", true);
        // button1 logs an analytics event for page 100101. Without a mobile network it reports the
        // 600008 failure to JS inside loginResult as an escaped JSON string.
        click(page, android.R.id.button1);
        assertTrue(AppLog.EVENTS.get(AppLog.EVENTS.size() - 1).startsWith("event_app_login_main_all_key {\"page\":\"100101\""));
        assertEquals(LOGIN_EVENT + "{\"loginResult\":\"{\\\"code\\\":\\\"600008\\\",\\\"msg\\\":\\\"no mobile network\\\"}\"}}]",
                lastJSCall());
        call("ChinaMobilePlugin", "closeLogin", "[]");
        assertTrue(page.isFinishing());
    }
}
