package com.ralrirex.game.sdk;

import android.app.Application;

import com.ralrirex.mobile.crashlog.CrashLogManager;

/** The game's application class (or its base): starts the SDK core and keeps crash logs. */
public class TfzApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Sets TfzSDK's application, meta-data and settings before the crash handler is installed.
        TfzSDK.getInstance().onAppCreate(this);
        // The earlier handler is kept and called after the crash log is saved, so the usual crash
        // handling still follows.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                CrashLogManager.saveCrashLog(e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}

