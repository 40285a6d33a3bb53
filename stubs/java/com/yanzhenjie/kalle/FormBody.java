/* Stand-in for Kalle's FormBody: a multipart/form-data body of file parts with upload progress reported on the main thread, because no registry serves Kalle. */
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a multipart body from file parts only in this stub: its builder has just binary(), unlike
 * Kalle's FormBody.Builder, which also takes plain text params alongside the files.
 */
public class FormBody implements RequestBody {

    private final String mBoundary = "KalleBoundary" + System.nanoTime();
    private final Map<String, FileBinary> mBinaries;
    private ProgressBar<FormBody> mProgressBar;

    private FormBody(Builder builder) {
        mBinaries = new LinkedHashMap<>(builder.mBinaries);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void onProgress(ProgressBar<FormBody> progressBar) {
        mProgressBar = progressBar;
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    private byte[] partHead(String key, FileBinary binary) {
        String head = "--" + mBoundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + binary.file().getName() + "\"\r\n"
                + "Content-Type: " + binary.contentType() + "\r\n\r\n";
        return head.getBytes(StandardCharsets.UTF_8);
    }

    private byte[] tail() {
        return ("--" + mBoundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public long length() {
        long length = 0;
        for (Map.Entry<String, FileBinary> e : mBinaries.entrySet()) {
            length += partHead(e.getKey(), e.getValue()).length + e.getValue().file().length() + 2;
        }
        return length + tail().length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        long total = length();
        long written = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        for (Map.Entry<String, FileBinary> e : mBinaries.entrySet()) {
            byte[] head = partHead(e.getKey(), e.getValue());
            out.write(head);
            written += head.length;
            InputStream in = new FileInputStream(e.getValue().file());
            try {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    written += len;
                    lastPercent = report(written, total, lastPercent);
                }
            } finally {
                in.close();
            }
            out.write(new byte[]{'\r', '\n'});
            written += 2;
        }
        byte[] tail = tail();
        out.write(tail);
        written += tail.length;
        report(written, total, lastPercent);
    }

    private int report(long written, long total, int lastPercent) {
        final int percent = (int) (written * 100 / total);
        if (mProgressBar != null && percent != lastPercent) {
            final ProgressBar<FormBody> bar = mProgressBar;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    bar.progress(FormBody.this, percent);
                }
            });
        }
        return percent;
    }

    public static final class Builder {
        private final Map<String, FileBinary> mBinaries = new LinkedHashMap<>();

        private Builder() {
        }

        public Builder binary(String key, FileBinary binary) {
            mBinaries.put(key, binary);
            return this;
        }

        public FormBody build() {
            return new FormBody(this);
        }
    }
}
