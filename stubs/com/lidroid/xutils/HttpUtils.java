// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils): download() fetches a URL on a background thread into a
// file, and reports progress, success or failure to its RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final int TIMEOUT = 15 * 1000;

    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        throw new HttpException(code + " " + conn.getResponseMessage());
                    }
                    final long total = conn.getContentLengthLong();
                    long current = 0;
                    long lastReport = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= 300) {
                                lastReport = now;
                                final long loaded = current;
                                main.post(() -> callBack.onLoading(total, loaded, false));
                            }
                        }
                    }
                    final long loaded = current;
                    main.post(() -> {
                        callBack.onLoading(total, loaded, false);
                        callBack.onSuccess(new ResponseInfo<File>(file));
                    });
                } catch (final Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    main.post(() -> callBack.onFailure(error, e.getMessage()));
                }
            }
        }).start();
    }
}
