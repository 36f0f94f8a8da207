package com.ralrirex.mobile.service;

import com.ralrirex.mobile.utils.LogUtil;

/**
 * After the socket was stopped: closes the service's dialog if one is showing.
 */
final class SocketStoppedTask implements Runnable {
    final TfzConnectSocketService service;

    SocketStoppedTask(TfzConnectSocketService service) {
        this.service = service;
    }

    /**
     * Clears the field even when the dialog is not showing, so the service never keeps a dismissed
     * dialog.
     */
    @Override
    public void run() {
        LogUtil.i("socket stopped");
        if (service.dialog != null && service.dialog.isShowing()) {
            service.dialog.dismiss();
        }
        service.dialog = null;
    }
}
