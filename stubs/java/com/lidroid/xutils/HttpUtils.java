/* Stand-in for xUtils' HttpUtils download path: a GET over HttpURLConnection streamed to the target file on a worker thread, resuming with a Range request when asked (a 416 answer means the file is already complete), progress at most once a second, callbacks on the main thread, because no registry serves xUtils. autoRename is not done. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final int TIMEOUT = 15000;

    public HttpUtils() {
    }

    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      boolean autoRename, final RequestCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, new File(target), autoResume, main, callBack);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>());
                        }
                    });
                } catch (final HttpException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }, "xUtils-download");
        thread.setDaemon(true);
        thread.start();
        return new HttpHandler<>();
    }

    private static void fetch(String url, File file, boolean autoResume, Handler main,
                              final RequestCallBack<File> callBack) throws HttpException {
        HttpURLConnection connection = null;
        try {
            long existing = autoResume && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, code + " " + connection.getResponseMessage(), null);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            final long start = append ? existing : 0;
            long length = connection.getContentLengthLong();
            final long total = length < 0 ? -1 : start + length;
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long current = start;
                long lastReport = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    long now = System.currentTimeMillis();
                    if (total > 0 && (now - lastReport >= 1000 || current == total)) {
                        lastReport = now;
                        final long loaded = current;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, loaded, false);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            throw new HttpException(0, e.toString(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
