package com.bytedance.applog;

/** Stand-in for ByteDance AppLog's ILogger (not the vendor's code). */
public interface ILogger {
    void log(String msg, Throwable t);
}
