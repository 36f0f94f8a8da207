package com.ralrirex.mobile.utils;

import android.media.projection.MediaProjection;

/**
 * Clears this manager's capture resources when its MediaProjection stops.
 */
class ProjectionStopCallback extends MediaProjection.Callback {

    final ScreenCaptureManager manager;

    ProjectionStopCallback(ScreenCaptureManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Release the display and detach the image listener so no more frames arrive after the
        // projection stops.
        if (manager.virtualDisplay != null) {
            manager.virtualDisplay.release();
        }
        if (manager.imageReader != null) {
            manager.imageReader.setOnImageAvailableListener(null, null);
        }
        // Unregistering itself prevents repeated onStop calls on this manager instance.
        manager.mediaProjection.unregisterCallback(this);
    }
}
