/*
 * Writes one crash trace to a new file in the given folder, named by the current millisecond,
 * copying bytes through a buffer and printing any I/O failure instead of throwing.
 */
package com.ralrirex.mobile.crashlog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class LogFileWriter implements Runnable {

    final String errorMsg;
    final File folder;

    LogFileWriter(String errorMsg, File folder) {
        this.errorMsg = errorMsg;
        this.folder = folder;
    }

    @Override
    public void run() {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new ByteArrayInputStream(errorMsg.getBytes());
            // A second write in the same millisecond gets the same name and replaces the earlier
            // file.
            os = new FileOutputStream(new File(folder, System.currentTimeMillis() + ".txt"));
            // Copies in 1024-byte chunks: a 2500-byte trace takes writes of 1024, 1024 and 452
            // bytes.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
