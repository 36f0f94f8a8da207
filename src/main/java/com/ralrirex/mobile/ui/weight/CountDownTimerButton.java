package com.ralrirex.mobile.ui.weight;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Disables a "get code" button for 60 seconds, showing the seconds left, then restores it.
 */
public class CountDownTimerButton {
    private final Button button;
    private final CharSequence text;
    private final CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, e.g. 59999 ms shows "59s".
            button.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            button.setText(text);
            button.setEnabled(true);
        }
    };

    public CountDownTimerButton(Button button) {
        this.button = button;
        // The original label is captured now and restored when the timer finishes.
        this.text = button.getText();
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }
}
