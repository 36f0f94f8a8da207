package com.ralrirex.mobile.ui.weight;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler that hands its messages to a callback.
 */
public final class HandlerUtil {

    public interface BaseHandlerCallBack {
        void handleMessageBack(Message msg);
    }

    /**
     * Bound to the main looper whichever thread creates it, so the callback always runs on the
     * main thread.
     */
    public static class BaseHandler extends Handler {
        private final BaseHandlerCallBack callBack;

        public BaseHandler(BaseHandlerCallBack callBack) {
            super(Looper.getMainLooper());
            this.callBack = callBack;
        }

        @Override
        public void handleMessage(Message msg) {
            // Without a callback, messages are dropped.
            if (callBack != null) {
                callBack.handleMessageBack(msg);
            }
        }
    }
}
