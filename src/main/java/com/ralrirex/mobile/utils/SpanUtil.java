package com.ralrirex.mobile.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class SpanUtil {

    /**
     * Public and writable, so it can be replaced directly. getInstance creates one only while it
     * is null.
     */
    public static SpanUtil spanUtil;
    private SpanClickCallback viewClick;

    public static SpanUtil getInstance() {
        if (spanUtil == null) {
            spanUtil = new SpanUtil();
        }
        return spanUtil;
    }

    /**
     * 为指定字符串（第一次出现处）实现点击事件、颜色变化及加粗
     *
     * @param showString  需要显示的文本
     * @param changeStr   需要变色及绑定事件的字符串
     * @param mText       实现该效果的View
     * @param changeColor 字符串显示的颜色
     * @param listener    监听回调
     */
    public void setdataColorAndBold(String showString, String changeStr,  int changeColor,TextView mText,SpanClickCallback listener) {
        // Example: "Agree to the terms" with changeStr "terms" gives start 13 and end 18. The end
        // bound is exclusive.
        int start = showString.indexOf(changeStr);
        int end = changeStr.length() + start;
        LogUtil.e("start = "+start+"  end = "+end);
        SpannableString spannableString = new SpannableString(showString);

        // When changeStr is absent, start is -1 and no spans are added, but the plain text is
        // still set.
        if (start != -1 && end != -1) {
            spannableString.setSpan(new SpanTextClickListener(this,listener,mText), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(changeColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mText.setText(spannableString);
        // A transparent highlight stops the tapped span from showing a colored background.
        mText.setHighlightColor(Color.TRANSPARENT);
        mText.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击
    }

    /**
     * 为指定字符串（第一次出现处）实现点击事件及颜色变化
     *
     * @param showString  需要显示的文本
     * @param changeStr   需要变色及绑定事件的字符串
     * @param mText       实现该效果的View
     * @param changeColor 字符串显示的颜色
     * @param listener    监听回调
     */
    public void setdataColor( String showString, String changeStr,  int changeColor,TextView mText,SpanClickCallback listener) {
        // Same as setdataColorAndBold but without the bold style, and the highlight color is left
        // unchanged.
        int start = showString.indexOf(changeStr);
        int end = changeStr.length() + start;
        LogUtil.e("start = "+start+"  end = "+end);
        SpannableString spannableString = new SpannableString(showString);
        if (start != -1 && end != -1) {
            spannableString.setSpan(new SpanTextClickListener(this,listener,mText), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(changeColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mText.setText(spannableString);
        mText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 拦截超文本中的超链接
     * 将 textView 中 的超链接（即 http://） 替换为带颜色的可点击文本
     */
    public void interceptHyperLink(TextView textView,String targetString) {

        // The movement method is set first, so it stays installed even on the early return below.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        int start = 0;
        int end = 0;

        CharSequence text = textView.getText();
        // For non-Spannable text this block is skipped, and targetString is set later with no
        // spans.
        if (text instanceof Spannable) {
            int len = text.length();
            Spannable spannable = (Spannable) (textView.getText());
            URLSpan[] spans = spannable.getSpans(0, len, URLSpan.class);
            // With no URL spans the method returns and the TextView keeps its current text.
            if (spans.length == 0) {
                //do nothing
                return;
            } else {
                for (URLSpan span : spans) {
                    String url = span.getURL();
                    if (url.indexOf("http://") == 0) {
                        start = spannable.getSpanStart(span);
                        end = spannable.getSpanEnd(span);
                    }
                }
                textView.setText(targetString);

            }
        }
        SpannableString spannableString = new SpannableString(targetString);
        // A found link ends after its start, so end 0 means none was found.
        if (end != 0) {
            // The range is styled as a click-ignoring span, and the ForegroundColorSpan below
            // supplies the link color.
            spannableString.setSpan(new NoOpPlainSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5a05")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }


    /**
     * 为指定的多个字符串颜色变化及点击事件
     * @param showString 显示的文本
     * @param clickColor 指定字符的颜色
     * @param mText      文本控件
     * @param callback   回调
     * @param lookFor    指定字符
     */
    public void setOnClickAndColor(String showString,int clickColor,TextView mText,SpanClickCallback callback,String ... lookFor){
        // With no lookFor strings, the text is set with no spans.
        int length = lookFor.length;
        SpannableString spannableString = new SpannableString(showString);
        int start = 0;
        int end = 0;
        if(length > 0) {
            for (int i = 0; i < length; i++){
                // Only the first occurrence counts. Example: "Read Terms and Privacy" with "Terms"
                // and "Privacy" spans 5–10 as id 0 and 15–22 as id 1.
                start = showString.indexOf(lookFor[i]);
                end = lookFor[i].length() + start;
                if( start != -1 && end != -1) {
                    // The argument index i becomes the id the callback receives. Strings that are
                    // not found are skipped, but their index is still used up.
                    spannableString.setSpan(new SpanItemClickListener(this,clickColor,callback,i), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        mText.setText(spannableString);
        mText.setHighlightColor(Color.TRANSPARENT);
        mText.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击
    }


    /**
     * A non-static inner class, so subclasses must be created with an enclosing SpanUtil
     * (util.super()). Its drawing only turns off the underline and leaves the text color
     * unchanged.
     */
    public class PlainClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
    public class ColorClickableSpan extends ClickableSpan {

        /**
         * Applied in updateDrawState each time the span is drawn.
         */
        int color;
        public ColorClickableSpan(int color){
            this.color = color;
        }

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
    /**
     * Receives the clicked view and an id. That id is a fixed index or a TextView id, depending on
     * the span class that calls it.
     */
    public interface SpanClickListener {
        void onSpanClick(View view, int id);
    }
}
