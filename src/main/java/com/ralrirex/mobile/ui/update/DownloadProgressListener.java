package com.ralrirex.mobile.ui.update;

/**
 * Progress of an apk download: the total length first, then the bytes read so far.
 */
public interface DownloadProgressListener {
    /**
     * count is the total number of bytes so far, not the size of the last chunk.
     */
    void onProgress(int count);

    /**
     * -1 when the server did not send a length.
     */
    void onContentLength(long length);
}
