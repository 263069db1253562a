/*
 * Hosts the privacy dialog over an empty full-screen RelativeLayout, reading the agreement version
 * from the AGREEMENT_VERSION_TITLE intent extra and passing it to CustomDialog.Builder. A static
 * INSTANCE lets the dialog's buttons reach the live activity; killSelf finishes it and clears that
 * reference, and onDestroy dismisses the dialog. Every touch is passed to Tracker before normal
 * dispatch.
 */
package com.calveria.kitchen.Dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.RelativeLayout;

import com.bytedance.applog.tracker.Tracker;

public class DialogActivity extends Activity{

    /**
     * Set in onCreate and cleared in killSelf; the dialog handlers treat null as nothing left to
     * close.
     */
    public static DialogActivity INSTANCE;

    RelativeLayout parentLayout;
    private static CustomDialog dialog;
    /**
     * Reset to false on each onCreate and set true only by the dialog's confirm button.
     */
    public static Boolean IS_AGREE = false;
    public static String AGREEMENT_VERSION_TITLE = "AGREEMENT_VERSION_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IS_AGREE = false;
        INSTANCE = this;
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏

        // Create a RelativeLayout as the parent of the Dialog
        parentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(parentLayout, p);

        //获取协议版本号
        String agreement_version = getIntent().getStringExtra(AGREEMENT_VERSION_TITLE);
        //Create a Dialog
        dialog = new CustomDialog.Builder(this, agreement_version).create();
        dialog.show();
    }

    public static DialogActivity getDialogActivity() {
        return INSTANCE;
    }


    /**
     * <pre>
     *     desc   : 关闭dialog
     * </pre>
     */
    public void closeDialog() {
        // killSelf runs only while INSTANCE is set, and it clears INSTANCE, so calls after the
        // first do nothing.
        try {
            if (INSTANCE != null) {
                killSelf();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * <pre>
     *     desc   : 结束页面
     * </pre>
     */
    public void killSelf() {
        finish();
        // Cleared after finish so that any further button tap sees null and returns early.
        INSTANCE = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog's window from outliving the activity that owns it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracker sees each touch before the view tree handles it, including touches that are
        // consumed.
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
