/*
 * Checks the privacy dialog opened by showPrivacy, and the allowPrivacy and exitApp calls of
 * BaseNativePlugin. Before each test the SDK is initialised, a local broadcast receiver starts
 * recording the INIT and EXIT actions, and the dialog is opened in DialogActivity, which must show
 * a dialog that cannot be cancelled. Confirming stores the version, sets DialogActivity.IS_AGREE,
 * broadcasts INIT and reports CTACheck passed. Cancelling broadcasts EXIT and finishes
 * MainActivity.
 */
package com.calveria.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calveria.kitchen.Dialog.DialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class PrivacyTest extends AppTest {
    private static final String INIT = "com.calveria.kitchen.can.init";
    private static final String EXIT = "com.calveria.kitchen.exitapp";
    /**
     * Actions in the order they arrived. Tests compare the whole list, so a duplicate broadcast
     * fails them.
     */
    private final List<String> broadcasts = new ArrayList<>();
    private DialogActivity dialogActivity;

    @Before
    public void openDialog() throws Exception {
        call("ChinaMobilePlugin", "initSDK", "[]");
        IntentFilter filter = new IntentFilter(INIT);
        filter.addAction(EXIT);
        LocalBroadcastManager.getInstance(react).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
        call("BaseNativePlugin", "showPrivacy", "[\"2.0\"]");
        dialogActivity = startNext();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Not cancelable, so back or an outside touch cannot dismiss the dialog without a choice.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    private void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    @Test
    public void confirmStoresTheVersionAndLetsTheAppInit() throws Exception {
        // Confirm is clicked twice, yet broadcasts holds INIT only once, so a repeated confirm
        // must not broadcast again.
        click(R.id.privacy_confirm_button);
        click(R.id.privacy_confirm_button);
        assertTrue(dialogActivity.isFinishing());
        // Finishing clears the static reference that getDialogActivity returns.
        assertNull(DialogActivity.getDialogActivity());
        assertEquals("2.0", call("GNBCacheTool", "getAgreeFlag", "[]").value);
        assertTrue(DialogActivity.IS_AGREE);
        assertEquals(List.of(INIT), broadcasts);
        assertEquals("RCTDeviceEventEmitter.emit [\"bull_event\",{\"event\":\"CTACheck\",\"data\":{\"passed\":true}}]",
                lastJSCall());
    }

    @Test
    public void cancelStoresNothingAndExits() throws Exception {
        click(R.id.privacy_cancel_button);
        assertTrue(dialogActivity.isFinishing());
        // Cancel stores nothing: getAgreeFlag answers the empty string, as for a flag that was
        // never saved.
        assertEquals("", call("GNBCacheTool", "getAgreeFlag", "[]").value);
        assertFalse(DialogActivity.IS_AGREE);
        assertEquals(List.of(EXIT), broadcasts);
        // The EXIT broadcast must finish MainActivity too, not only the dialog's activity.
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void policyLinkOpensItsPage() throws Exception {
        click(R.id.policy_privacy);
        GNBWebViewActivity page = startNext();
        assertEquals(react.getString(R.string.privacy_url), page.getIntent().getStringExtra(GNBWebViewActivity.WEB_ITEM));
        // The WebView is the first child of the content view, and it must have loaded privacy_url.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(react.getString(R.string.privacy_url), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void allowPrivacyInitsAndExitAppFinishesMainActivity() throws Exception {
        call("BaseNativePlugin", "allowPrivacy", "[]");
        assertEquals(List.of(INIT), broadcasts);
        // allowPrivacy only broadcasts INIT. MainActivity keeps running until exitApp.
        assertFalse(main.get().isFinishing());
        call("BaseNativePlugin", "exitApp", "[]");
        assertTrue(main.get().isFinishing());
    }
}
