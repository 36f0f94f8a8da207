/*
 * Shows messages through one shared Toast with a custom layout. The Toast is built from the
 * application context on the first call and reused afterwards by changing the text of its view.
 * Repeats of the last message are limited to one per 2000 ms, timed by static timestamps.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast
 */
public final class ToastUtil {

    //计时器
    private static long previousTime = 0;
    private static long currentTime = 0;
    //用于判断是否是相同调用
    private static String lastMessage;
    protected static Toast toast = null;
    private static View toastView = null;

    public static void showToast(Context context, String message) {
        if (context == null)
            return;

        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
            toastView = LayoutInflater.from(context.getApplicationContext()).inflate(ResUtil.getLayoutId(context.getApplicationContext(), "tfz_layout_toast"), null);
            TextView toastTip = toastView.findViewById(ResUtil.getId(context.getApplicationContext(), "tfz_toast_tip"));
            toastTip.setText(message);
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
            previousTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();

            // Different text is swapped into the shared view and shown at once.
            if (message.equals(lastMessage)) {
                // The same message shows again only after a short toast's 2000 ms.
                if (currentTime - previousTime > 2000) {
                    toast.show();
                }
            } else {
                lastMessage = message;
                //更改内容
                ResUtil.getId(context, "tfz_toast_tip");
                TextView toastTip =  (toastView.findViewById(ResUtil.getId(context, "tfz_toast_tip")));
                toastTip.setText(message);
                toast.show();
            }
        }
        // Runs on every call, so on the reuse path the next same-message window starts from this
        // call, whether or not it showed.
        previousTime = currentTime;
    }

    /**
     * Resolves the resource string with the given context, then delegates.
     */
    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

}
