// Stand-in for Geetest's GT3 captcha SDK, unbind flavour (GT3GeetestUtilsBind). The puzzle itself is Geetest's
// service; the stand-in runs the app's own two server calls around it:
// API 1: GET captchaURL with captchaApi1()'s parameters -> gt3FirstResult(answer).
// If the answer is Geetest's offline mode (data.success "0": the company server did not reach Geetest), the check
// passes as the SDK's offline check does, and API 2: POST validateURL (form) with gt3SecondResult()'s parameters and
// geetest_challenge / geetest_validate / geetest_seccode -> gt3DialogSuccessResult(answer).
// In online mode (data.success "1") the puzzle needs Geetest's servers, which are not here: gt3DialogOnError.
// Listener calls come on the main thread.
package com.geetest.gt3unbindsdk.Bind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class GT3GeetestUtilsBind {

    public interface GT3Listener {
        void gt3CloseDialog();

        void gt3CancelDialog();

        void gt3DialogReady();

        void gt3FirstGo();

        void gt3FirstResult(JSONObject jsonObject);

        Map<String, String> captchaApi1();

        boolean gtSetIsCustom();

        void gt3GetDialogResult(String result);

        void gt3GetDialogResult(boolean status, String result);

        void gereg_21();

        void gt3GeetestStatisticsJson(JSONObject jsonObject);

        Map<String, String> gt3SecondResult();

        void gt3DialogSuccessResult(String result);

        void gt3AjaxResult(String result);

        void gt3DialogOnError(String error);
    }

    private static final int TIMEOUT = 15 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mCaptchaURL;
    private String mValidateURL;
    private GT3Listener mListener;
    private volatile boolean mCancelled;

    public GT3GeetestUtilsBind(Context context) {
    }

    /** The URLs of API 1 and API 2; the third argument (a ready API 1 answer) is not used, the app passes null. */
    public void gtDologo(String captchaURL, String validateURL, JSONObject firstResult) {
        mCaptchaURL = captchaURL;
        mValidateURL = validateURL;
    }

    public void setGtListener(GT3Listener listener) {
        mListener = listener;
    }

    /** Whether a touch outside closes the puzzle dialog: there is no dialog here. */
    public void setDialogTouch(boolean touch) {
    }

    /** Closes the puzzle dialog after a passed check: there is no dialog here. */
    public void gt3TestFinish() {
    }

    /** Closes the puzzle dialog after a failed check: there is no dialog here. */
    public void gt3TestClose() {
    }

    /** Drops the answers of the requests under way. */
    public void cancelAllTask() {
        mCancelled = true;
    }

    /** Starts the check. */
    public void getGeetest(Context context) {
        if (mListener == null) {
            return;
        }
        mCancelled = false;
        final String url = mCaptchaURL + "?" + form(mListener.captchaApi1());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject first = new JSONObject(request(url, null));
                    mHandler.post(() -> onFirstResult(first));
                } catch (final Exception e) {
                    mHandler.post(() -> onError(e.toString()));
                }
            }
        }).start();
    }

    private void onFirstResult(JSONObject first) {
        if (mCancelled || mListener == null) {
            return;
        }
        mListener.gt3FirstResult(first);
        JSONObject data = first.optJSONObject("data");
        if (data == null || !"0".equals(data.optString("success"))) {
            onError("Geetest's captcha service is not available");
            return;
        }
        mListener.gt3DialogReady();
        String challenge = data.optString("challenge");
        String result = "{\"geetest_challenge\":" + JSONObject.quote(challenge)
                + ",\"geetest_validate\":\"\",\"geetest_seccode\":\"\"}";
        mListener.gt3GetDialogResult(result);
        mListener.gt3GetDialogResult(true, result);
        if (mListener.gtSetIsCustom()) {
            return;
        }
        Map<String, String> params = mListener.gt3SecondResult();
        params.put("geetest_challenge", challenge);
        params.put("geetest_validate", "");
        params.put("geetest_seccode", "");
        final String body = form(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String answer = request(mValidateURL, body);
                    mHandler.post(() -> {
                        if (!mCancelled && mListener != null) {
                            mListener.gt3DialogSuccessResult(answer);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(() -> onError(e.toString()));
                }
            }
        }).start();
    }

    private void onError(String error) {
        if (!mCancelled && mListener != null) {
            mListener.gt3DialogOnError(error);
        }
    }

    private static String form(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException ignored) {
        }
        return sb.toString();
    }

    /** GET url, or POST the form body to it when there is one; the answer's text. */
    private static String request(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
