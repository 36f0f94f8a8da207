package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * An EditText with a clear icon at its right end while it holds text; tapping the icon empties
 * it and tells the listener.
 */
public class ClearEditText extends EditText implements TextWatcher {
    private Drawable clearDrawable;
    private OnClearContentListener clearContentListener;

    public interface OnClearContentListener {
        /**
         * id is the cleared view's id, so one listener can serve several fields.
         */
        void clear(int id);
    }

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setCompoundDrawables uses the bounds as given, so they must be set to the icon's size
        // first.
        clearDrawable = getResources().getDrawable(ResUtil.getDrawableId(getContext(), "tfz_ic_clear"));
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(this);
        // Sets the initial icon state for text already set by the super constructor.
        updateClearIcon();
    }

    public void setClearContentListener(OnClearContentListener listener) {
        this.clearContentListener = listener;
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the other drawables are kept. Empty or disabled fields show
        // no icon.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 && isEnabled() ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap must end within the icon's width left of the right padding. With width 500,
        // padding 20 and icon 40, x must be at least 440.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            if (clearContentListener != null) {
                clearContentListener.clear(getId());
            }
            // The tap is consumed and not passed on to EditText.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // clearDrawable is null until init runs after the super constructor, so calls made during
        // construction are skipped.
        if (clearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearIcon();
    }
}
