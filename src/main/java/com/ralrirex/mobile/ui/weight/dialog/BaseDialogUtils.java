package com.ralrirex.mobile.ui.weight.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrirex.mobile.utils.DisplayUtil;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * Factories of the SDK's plain dialogs.
 */
public class BaseDialogUtils {

    /** A dialog with a spinner and a message; not yet shown. */
    public static Dialog LoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, or the window feature request fails.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DisplayUtil.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setPadding(padding, 0, 0, 0);
        text.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // Matching the parent's height lets CENTER_VERTICAL line the text up with the spinner.
        layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setContentView(layout);
        // Outside taps are ignored, but the back key still cancels the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Shows the optional-update question; it can only be left through one of its two buttons. */
    public static AlertDialog UpdateDialog(Activity activity, String title, String content, String positiveText, String negativeText,
                                           DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // Already shown when returned; with setCancelable(false) neither back nor an outside tap
        // closes it.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative)
                .setCancelable(false).show();
    }

    /** The user and privacy agreement links with agree / refuse buttons. */
    public static AlertDialog.Builder UserProtocolBuilder(Activity activity, String userProtocolUrl, String privacyProtocolUrl,
                                                           DialogInterface.OnClickListener agree, DialogInterface.OnClickListener disagree) {
        TextView text = new TextView(activity);
        int padding = DisplayUtil.dip2px(activity, 20);
        text.setPadding(padding, padding, padding, 0);
        // The string resource takes two format arguments, the user link first and the privacy link
        // second; fromHtml turns them into link spans.
        text.setText(Html.fromHtml(activity.getString(ResUtil.getStringId(activity, "tfz_str_protocol_message"),
                userProtocolUrl, privacyProtocolUrl)));
        // Without LinkMovementMethod the link spans would not react to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // Returned unshown, so the caller can still change it before calling show().
        return new AlertDialog.Builder(activity)
                .setTitle(ResUtil.getStringId(activity, "tfz_str_protocol_title"))
                .setView(text)
                .setPositiveButton(ResUtil.getStringId(activity, "tfz_str_protocol_agree"), agree)
                .setNegativeButton(ResUtil.getStringId(activity, "tfz_str_protocol_refuse"), disagree)
                .setCancelable(false);
    }

    /** A two-button dialog, not yet shown; positiveColor 0 keeps the default button colour. */
    public static AlertDialog CommonDialog(Context context, String title, String message, String negativeText, String positiveText,
                                           DialogInterface.OnClickListener negative, DialogInterface.OnClickListener positive,
                                           final int positiveColor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setNegativeButton(negativeText, negative).setPositiveButton(positiveText, positive);
        // A null or empty message leaves no message area at all.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        final AlertDialog dialog = builder.create();
        if (positiveColor != 0) {
            // getButton returns null until the dialog is shown, so the colour is applied in
            // onShow.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor);
                }
            });
        }
        return dialog;
    }
}
