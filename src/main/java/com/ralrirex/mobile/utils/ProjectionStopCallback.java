package com.ralrirex.mobile.utils;

import android.media.projection.MediaProjection;

class ProjectionStopCallback extends MediaProjection.Callback {

    final ScreenCaptureManager utils;

    ProjectionStopCallback(ScreenCaptureManager util) {
        this.utils = util;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Release the display and detach the image listener so no more frames arrive after the
        // projection stops.
        if (utils.virtualDisplay != null) {
            utils.virtualDisplay.release();
        }
        if (utils.imageReader != null) {
            utils.imageReader.setOnImageAvailableListener(null, null);
        }
        // Unregistering itself prevents repeated onStop calls on this utils instance.
        utils.mediaProjection.unregisterCallback(this);
    }
}
