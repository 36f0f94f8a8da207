/*
 * Saves stack traces that mention the com.ralrirex. package as text files in a crash folder on
 * external storage, writing each on a background thread. Uploading joins every file in that folder
 * into one report built by CrashLogReportRequest, and ReportClearCallback deletes the files once
 * the post succeeds, so a failed upload leaves them for the next attempt.
 */
package com.ralrirex.mobile.crashlog;

import android.os.Environment;
import android.text.TextUtils;

import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.version.AppVersionInfo;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃日志管理类
 */
public final class CrashLogManager {

    /**
     * Built once at class load from the external storage root and the package name, giving a path
     * like root/Android/data/package/crashLog.
     */
    static String crashLogDir = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data"
            + File.separator + AppVersionInfo.getInstance().getPackageName()+ File.separator + "crashLog";

    public static void uploadCrashLogs(){
        HttpUtils.getInstance().post(new CrashLogReportRequest(), new ReportClearCallback(), CommonBean.class);
    }

    /**
     * Joins each file's text with a trailing newline; any exception while listing or reading
     * yields the empty string, which the report request treats as nothing to send.
     */
    public static String readAllCrashLogs(){
        String errorMsg = "";
        try {
            StringBuilder builder = new StringBuilder();
            final File f = new File(crashLogDir);
            String[] files = listLogFiles(f);
            for(String file : files){
                builder.append(readLogFile(new File(f.getPath(), file)));
                builder.append("\n");
                LogUtil.i("crashLog errorMsg = " + builder);
            }
            errorMsg = builder.toString();
        } catch (Exception e) {
        }
        return errorMsg;
    }

    static String[] listLogFiles(File f){
        if(!f.exists()){
            LogUtil.i("crashLog not exit");
        }
        String[] files = new String[0];
        // A missing folder fails isDirectory, so the result is an empty array.
        if(f.isDirectory()){
            files = f.list();
        }
        return files;
    }

    private static String readLogFile(File f) throws IOException {
        StringBuilder builder = new StringBuilder();
        InputStream is = new FileInputStream(f);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        String line = bufferedReader.readLine();
        while (line != null){
            builder.append(line);
            builder.append("\n");
            line = bufferedReader.readLine();
        }
        bufferedReader.close();
        is.close();

        return builder.toString();
    }

    public static void saveCrashLog(Throwable e){
        String errorMsg = stackTraceToString(e);
        // Traces that do not mention the package prefix are dropped, so only SDK crashes are
        // stored.
        if(errorMsg.contains("com.ralrirex.") && !TextUtils.isEmpty(errorMsg)){//日志保存前判空
            File folder = new File(crashLogDir);
            if(!folder.exists()){
                // If the folder cannot be created, the trace is discarded without a write.
                if(folder.mkdirs()){
                    writeLogFile(errorMsg, folder);
                }
            }else {
                writeLogFile(errorMsg, folder);
            }
        }
    }

    private static void writeLogFile(final String errorMsg, final File folder){
        // Each write runs on its own new thread, so the file may not exist yet when saveCrashLog
        // returns.
        new Thread(new LogFileWriter(errorMsg, folder)).start();
    }

    public static String stackTraceToString(Throwable throwable) {
        StringWriter errors = new StringWriter();
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(errors);
            throwable.printStackTrace(printWriter);
        } catch (Exception e) {
            // If printing the trace throws, the empty string comes back and saveCrashLog stores
            // nothing.
            return "";
        } finally {
            if (printWriter != null)
                printWriter.close();
        }
        return errors.toString();
    }


}
