/*
 * Builds the crash report POST when the HTTP layer asks this parser for a response, sending all
 * saved crash logs and the stored username to the base URL chosen by URLConstant.
 */
package com.ralrirex.mobile.crashlog;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.http.fetcher.HttpFetcher;
import com.ralrirex.mobile.http.parser.ResponseParser;
import com.ralrirex.mobile.http.response.HttpResponse;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

final class CrashLogReportRequest implements ResponseParser {

    @Override
    public final HttpResponse parse(String url) {

        final String errorMsg = CrashLogManager.readAllCrashLogs();
        HttpResponse response = null;
        // With no saved logs the result is null and no request is built; the url argument is never
        // read.
        if(!TextUtils.isEmpty(errorMsg)){
            final String userName = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("username", "");
            final HttpFetcher fetcher = new HttpFetcher();
            final String[] dest = HttpFetcher.splitUrl(URLConstant.url);
            String reportData = ReqMsgUtil.getInstance().putSDKError(errorMsg, userName);
            response = fetcher.buildRequest(dest[0], reportData, "POST", dest[1]);
        }
        return response;
    }
}
