/*
 * Finds the app's channel and sub-channel and caches them in one shared instance. Both getters
 * first call readChannelFromApk, which reads a channel entry from the installed APK. When that
 * entry is non-empty, it splits it at the first '/' into both fields as a side effect. Only when
 * the entry yields nothing do the getters read tfz350Config.ini from assets and split it the same
 * way. Failures leave an empty string.
 */
package com.ralrirex.mobile.info;

import com.ralrirex.mobile.version.AppVersionInfo;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.AssetsUtil;
import com.ralrirex.mobile.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelInfo {

    private String channel;
    private String subChannel;
    private String rawContent;
    /**
     * Set once a lookup has left subChannel empty, so later calls return at once instead of
     * reading the APK and assets again.
     */
    private boolean subChannelEmpty = false;
    private static ChannelInfo instance;

    public static ChannelInfo getInstance() {
        if (instance == null) {
            // The lock is the AppVersionInfo class object, not ChannelInfo's own.
            synchronized (AppVersionInfo.class) {
                if (instance == null) {
                    instance = new ChannelInfo();
                }
            }
        }

        return instance;
    }

    public final String getChannel() {
        // An empty value counts as unresolved, so a channel that came out as "" is looked up again
        // on each call.
        if (TextUtils.isEmpty(channel)) {
            try {
                rawContent = readChannelFromApk();
                // A non-empty APK entry has already set channel inside readChannelFromApk.
                if (TextUtils.isEmpty(rawContent)) {
                    String content = AssetsUtil.getString(TfzSDK.getInstance().getApplication(), "tfz350Config.ini");
                    // Example: "abc/xyz" gives "abc"; content with no '/' makes substring throw,
                    // and the catch sets "".
                    channel = content.substring(0, content.indexOf("/")).trim();
                }
            } catch (Throwable ignore) {
                // Also reached when the APK entry has no '/', since that split throws out to here.
                channel = "";
            }
        }
        return channel;
    }

    public final String getSubChannel() {
        if (TextUtils.isEmpty(subChannel)) {
            try {
                if(subChannelEmpty){
                    return subChannel;
                }
                rawContent = readChannelFromApk();
                if (TextUtils.isEmpty(rawContent)) {
                    String content = AssetsUtil.getString(TfzSDK.getInstance().getApplication(), "tfz350Config.ini");
                    // Everything after the first '/', trimmed as in the APK path. With no '/',
                    // indexOf gives -1, so the whole content is used.
                    subChannel = content.substring(content.indexOf("/") + 1, content.length()).trim();
                }
                // Example: "abc/" leaves "" here and sets the flag.
                if(TextUtils.isEmpty(subChannel)){
                    subChannelEmpty = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // The flag stays unset on this path, so a later call tries again.
                subChannel = "";
            }
        }
        return subChannel;
    }


    /**
     * Opens the APK at sourceDir as a zip and joins the lines of META-INF/channel with no
     * separator. It returns "" when the entry is absent or reading fails.
     */
    private String readChannelFromApk() {
        ZipFile zipFile = null;
        StringBuilder stringBuilder = new StringBuilder();
        long start = System.currentTimeMillis();
        try {
            zipFile = new ZipFile(TfzSDK.getInstance().getApplication().getApplicationInfo().sourceDir);
            ZipEntry entry = zipFile.getEntry("META-INF/channel");
            if (entry != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry)));
                String line = "";
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line);
                }
                br.close();
            }
            zipFile.close();

        } catch (Throwable e) {
            e.printStackTrace();
            // Needed because an exception can skip the close above.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        String content = stringBuilder.toString();
        if (!TextUtils.isEmpty(content)) {
            // "abc/x/y" gives channel "abc" and subChannel "x/y"; this split is outside the try,
            // so content without '/' throws to the caller.
            channel = content.substring(0, content.indexOf("/")).trim();
            subChannel = content.substring(content.indexOf("/") + 1).trim();
        }

        long elapsedMs = System.currentTimeMillis() - start;
        LogUtil.d("getChannel1 time " + elapsedMs + " content " + content);
        LogUtil.d("getChannel1 channel " + channel + " subChannel: " + subChannel);
        return content;
    }

}
