package com.ralrirex.mobile.service;

/**
 * (Re)starts the service's ping loop on the main thread, one tick from now.
 */
final class MainThreadTask implements Runnable {
    final TfzConnectSocketService service;

    MainThreadTask(TfzConnectSocketService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Removing first leaves one pending ping, so repeated runs do not stack loops.
        service.handler.removeCallbacks(service.pingTask);
        // 10 * 1000 ms = 10 seconds.
        service.handler.postDelayed(service.pingTask, 10 * 1000);
    }
}
