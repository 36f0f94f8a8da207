package com.ralrirex.mobile.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads an asset as UTF-8 text. */
public final class AssetsUtil {

    /** The asset's text, or "" when it is missing or unreadable. */
    public static String getString(Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                // All bytes are collected before decoding, so a multi-byte character split across
                // reads stays whole.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toString("UTF-8");
            } finally {
                // Closed even when reading fails; a failed close also yields "".
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
