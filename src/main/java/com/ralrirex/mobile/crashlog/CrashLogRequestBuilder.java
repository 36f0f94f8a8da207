/*
 * Reads all saved crash logs and, when any exist, returns the error request HttpFetcher builds
 * from them and the stored username; otherwise null.
 */
package com.ralrirex.mobile.crashlog;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.http.fetcher.HttpFetcher;
import com.ralrirex.mobile.http.parser.ResponseParser;
import com.ralrirex.mobile.http.response.HttpResponse;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

final class CrashLogRequestBuilder implements ResponseParser {

    @Override
    public HttpResponse parse(String s) {

        final String errorMsg = CrashLogManager.readAllCrashLogs();
        HttpResponse response = null;
        if(!TextUtils.isEmpty(errorMsg)){
            final String userName = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("username", "");
            // Unlike CrashLogReportRequest, target and method are left to buildErrorRequest, and
            // the string argument is ignored.
            response = new HttpFetcher().buildErrorRequest(errorMsg, userName);
        }
        return response;
    }

}
