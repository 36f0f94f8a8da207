package com.ralrirex.mobile.utils;

import android.media.projection.MediaProjection;

class MediaProjectionStopCallback extends MediaProjection.Callback {

    final MediaProjectionUtils utils;

    MediaProjectionStopCallback(MediaProjectionUtils util) {
        this.utils = util;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Release the display and detach the image listener so no more frames arrive after the
        // projection stops.
        if (MediaProjectionUtils.getVirtualDisplay(utils) != null) {
            MediaProjectionUtils.getVirtualDisplay(utils).release();
        }
        if (MediaProjectionUtils.getImageReader(utils) != null) {
            MediaProjectionUtils.getImageReader(utils).setOnImageAvailableListener(null, null);
        }
        // Unregistering itself prevents repeated onStop calls on this utils instance.
        MediaProjectionUtils.getMediaProjection(utils).unregisterCallback(this);
    }
}
