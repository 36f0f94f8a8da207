/*
 * After a successful crash report upload, deletes every file in the crash log folder so the same
 * logs are not sent again.
 */
package com.ralrirex.mobile.crashlog;

import com.ralrirex.mobile.http.IHttpCallBack;

import java.io.File;

final class ReportClearCallback implements IHttpCallBack {

    @Override
    public final <T> void onSuccess(String uri, T response) {
        File f = new File(CrashLogManager.crashLogDir);
        String[] files = CrashLogManager.listLogFiles(f);
        for (String file : files) {
            new File(f.getPath(), file).delete();
        }
    }

    /**
     * On failure the files stay for the next upload.
     */
    @Override
    public final <T> void onFailed(String uri, T response) {

    }
}
