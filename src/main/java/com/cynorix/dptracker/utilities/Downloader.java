package com.cynorix.dptracker.utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into the given target. Callers run it on the main thread and use the file on
 * the next line, so the download runs on a worker thread and this waits for it; failures are
 * logged and leave the file as it was.
 */
public class Downloader {

    public static void DownloadFile(final String fileUrl, final File target) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final File temp = new File(target.getPath() + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1)
                            out.write(buffer, 0, read);
                    } finally {
                        connection.disconnect();
                    }
                    if (!temp.renameTo(target))
                        throw new IOException("Could not move downloaded file to " + target);
                } catch (Exception e) {
                    temp.delete();
                    e.printStackTrace();
                }
            }
        });
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
