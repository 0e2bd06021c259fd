/*
 * Streams a file as an upload body in 8 KB chunks and tells the listener the percentage after each
 * chunk. It calls onFinish once the whole file is written, or onError before rethrowing a read or
 * write failure. The declared length and the percentage both come from the file's length.
 */
package com.cynorix.dptracker.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** A file part of an upload that reports its progress to the screen sending it. */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    private final File file;
    private final UploadCallbacks listener;

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Progress is the share of bytes written so far. For a 20000-byte file, the first
                // 8192-byte chunk gives 100*8192/20000 = 40. The product is computed in long, and
                // a reported length of 0 gives 100 instead of dividing by zero.
                listener.onProgressUpdate(total == 0 ? 100 : (int) (100 * uploaded / total));
            }
        } catch (IOException e) {
            listener.onError();
            // Rethrowing after onError lets the HTTP call itself fail too, so the caller hears of
            // the error twice: through the listener and through the call.
            throw e;
        }
        listener.onFinish();
    }
}
