/*
 * Shows toasts, either plain text or a custom layout centred on screen. Each call builds a new
 * Toast and stores it in a shared static field, replacing the previous one.
 */
package com.calveria.kitchen.Toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calveria.kitchen.R;

public class ToastUtil {
    public static int LENGTH_LONG = Toast.LENGTH_LONG;
    private static int LENGTH_SHORT = Toast.LENGTH_SHORT;
    /**
     * Holds only the most recently shown toast; each show method overwrites it.
     */
    private static Toast toast;

    public static void showTextToast(Context mContext, CharSequence charSequence, int duration) {
        toast = Toast.makeText(mContext, charSequence, duration);
        toast.show();
    }

    /**
     * Inflates custom_image_toast and puts the text into its success_title view. It then uses
     * makeText only to get a toast with the given duration, swaps in the inflated layout and
     * centres it with zero offsets.
     */
    public static void showImageToast(Context mContext, CharSequence charSequence, int duration) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 获取layout
        View layout = inflater.inflate(R.layout.custom_image_toast, null);
        // 获取toast显示的文字
        TextView title = layout.findViewById(R.id.success_title);
        title.setText(charSequence);
        // The text view that makeText creates is replaced by setView below, so the text shows only
        // through success_title.
        toast = Toast.makeText(mContext, charSequence, duration);
        // 设置toast显示的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        // 设置显示的view
        toast.setView(layout);
        toast.show();
    }
}
