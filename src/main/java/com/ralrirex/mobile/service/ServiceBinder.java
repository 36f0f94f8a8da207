package com.ralrirex.mobile.service;

import android.os.Binder;

/**
 * Binder handed to the SDK's ServiceConnection; it keeps the bound service.
 */
final class ServiceBinder extends Binder {
    /**
     * Holds the service for as long as the binder lives.
     */
    final TfzConnectSocketService service;

    ServiceBinder(TfzConnectSocketService service) {
        this.service = service;
    }
}
