/*
 * Builds the privacy-agreement dialog that DialogActivity shows, and wires its four clickable
 * views. Confirm closes the host activity, stores the agreement version under the AGREE_FLAG
 * string key and sets DialogActivity.IS_AGREE. It then sends a local "can.init" broadcast and
 * emits a CTACheck event with passed true to JavaScript. Cancel closes the host and broadcasts an
 * exit action, and the two policy links open GNBWebViewActivity with a URL taken from string
 * resources. Both buttons reach the host only through DialogActivity's static instance, so they do
 * nothing unless that activity has set it.
 */
package com.calveria.kitchen.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.applog.tracker.Tracker;
import com.calveria.kitchen.GNBSafeStorage;
import com.calveria.kitchen.GNBWebViewActivity;
import com.calveria.kitchen.R;
import com.calveria.kitchen.event.CTACheckEvent;
import com.calveria.kitchen.event.ReactEventManager;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Keeps the context used for inflating, reading strings and starting activities, plus the
     * version string that the confirm button saves.
     */
    public static class Builder {
        private Context context;
        /**
         * The constructor always overwrites this default, so a null argument (for example a
         * missing intent extra) replaces the empty string.
         */
        private String agreement_version = "";

        public Builder(Context context, String agreement_version) {
            this.context = context;
            this.agreement_version = agreement_version;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.CustemDialog);
            // The layout is inflated with no parent, so its size comes from the params given to
            // addContentView: full width, height wrapping its content.
            View layout = inflater.inflate(R.layout.privacy_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Back presses and outside taps can't dismiss the dialog, so it closes only through
            // the confirm or cancel handlers or when the host is destroyed.
            dialog.setCancelable(false);
            // findViewById works on the dialog here because addContentView has already attached
            // the inflated layout.
            dialog.findViewById(R.id.privacy_confirm_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    // A second tap before the dialog goes finds the activity already closed.
                    if (DialogActivity.getDialogActivity() == null) {
                        return;
                    }
                    // closeDialog finishes the host and clears its static instance at once, so a
                    // repeated tap stops at the null check above; the host's onDestroy then
                    // dismisses this dialog.
                    DialogActivity.getDialogActivity().closeDialog();
                    // The value stored is the agreement version string itself, not a boolean, so a
                    // later version compare is possible from storage.
                    GNBSafeStorage.save(context.getString(R.string.AGREE_FLAG), agreement_version, context);
                    DialogActivity.IS_AGREE = true;
                    // A LocalBroadcastManager broadcast reaches only receivers registered with it
                    // in this process.
                    Intent intent = new Intent("com.calveria.kitchen.can.init");
                    LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
                    //触发确认通知
                    CTACheckEvent event = new CTACheckEvent();
                    event.setPassed(true);
                    // ReactEventManager.getInstance returns null until initManager has run, so the
                    // React side must be initialised before the user can confirm.
                    ReactEventManager.getInstance().sendEvent(event);
                }
            });
            dialog.findViewById(R.id.privacy_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    // A second tap before the dialog goes finds the activity already closed.
                    if (DialogActivity.getDialogActivity() == null) {
                        return;
                    }
                    // Cancel saves nothing and leaves IS_AGREE false; only the exit broadcast goes
                    // out.
                    DialogActivity.getDialogActivity().closeDialog();
                    Intent intent = new Intent("com.calveria.kitchen.exitapp");
                    LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
                }
            });
            dialog.findViewById(R.id.policy_privacy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    showWebView(context.getString(R.string.privacy_url));
                }
            });
            dialog.findViewById(R.id.user_privacy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    showWebView(context.getString(R.string.user_url));
                }
            });
            return dialog;
        }

        /**
         * Opens GNBWebViewActivity with the URL under its WEB_ITEM extra; the dialog stays open
         * underneath. FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even if the context is not
         * an activity.
         */
        private void showWebView(String url) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(GNBWebViewActivity.WEB_ITEM, url);
            intent.setClass(context, GNBWebViewActivity.class);
            context.startActivity(intent);
        }
    }
}
