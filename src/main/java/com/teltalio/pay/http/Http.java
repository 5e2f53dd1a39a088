/*
 * Sends HTTP requests over HttpURLConnection or HttpsURLConnection, with the parameters written as
 * a multipart/form-data body under the fixed boundary "*****". Text values become plain form
 * fields, and byte-array values become file parts sent after them. A 200 reply is read in full as
 * UTF-8 text. Failures are reported as PayException codes: 700 for a malformed URL and 702 for a
 * protocol error. Other setup failures give 400, a non-200 reply gives its HTTP status, and an
 * empty body or read error gives 506. The timeouts stored by setTimeOut apply to every connection
 * opened afterwards.
 */
package com.teltalio.pay.http;

import com.teltalio.util.DataUtil;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

class Http {

    private final String TAG = "HttpConnection";

    /**
     * Defaults are 90000 ms to connect and 100000 ms to read; setTimeOut uses a 30000 ms gap
     * instead of 10000.
     */
    private int CONNECTION_TIMEOUT = 90 * 1000;

    private int READ_TIMEOUT = CONNECTION_TIMEOUT + 10 * 1000;

    /**
     * Only the plain-http connection is stored here, so close() reaches it but not an https
     * connection, which stays local to getHttpURLConnection.
     */
    public HttpURLConnection conn = null;

    public void setTimeOut(int timeOut) {
        this.CONNECTION_TIMEOUT = timeOut;
        this.READ_TIMEOUT = this.CONNECTION_TIMEOUT + 30000;
    }

    private HttpURLConnection getHttpURLConnection(Method method, String urlPath) throws PayException {
        try {
            // Sets a process-wide system property before every connection is opened.
            System.setProperty("https.protocols", "TLSv1.2,TLSv1.1");
            // The https branch is taken when "https" appears anywhere in the URL string, not only
            // in the scheme.
            if (urlPath.contains("https")) {
                URL url = new URL(urlPath);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                setConnection(method, conn);
                return conn;
            } else {
                URL url = new URL(urlPath);
                this.conn = (HttpURLConnection) url.openConnection();
                setConnection(method, this.conn);
                return this.conn;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            close();
            throw new PayException(700);
        } catch (ProtocolException e) {
            e.printStackTrace();
            close();
            throw new PayException(702);
        } catch (IOException e) {
            e.printStackTrace();
            close();
            throw new PayException(400);
        } catch (Exception e) {
            e.printStackTrace();
            close();
            throw new PayException(400);
        }
    }

    /**
     * The boundary in Content-Type must equal the "*****" literal that doRequest writes between
     * parts.
     */
    private void setConnection(Method method, HttpURLConnection conn) throws ProtocolException {
        conn.setConnectTimeout(this.CONNECTION_TIMEOUT);
        conn.setRequestMethod(method.name());
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(this.CONNECTION_TIMEOUT);
        conn.setReadTimeout(this.READ_TIMEOUT);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + "*****");
    }

    /**
     * Reads 1024-char chunks and stops at the first read that returns 0 or -1.
     */
    private String readInputStream(InputStreamReader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[1024];
        int len = 0;
        while (len > -1) {
            len = in.read(buffer);
            if (len <= 0) {
                break;
            }
            sb.append(new String(buffer, 0, len));
        }
        String res = sb.toString();
        LogUtil.log(TAG, res + ",is len:");
        return res;
    }

    /**
     * Clearing the field after disconnecting makes a second call do nothing.
     */
    public void close() {
        if (this.conn != null) {
            LogUtil.log(TAG, "关闭连接!URL:" + this.conn.getURL().toString());
            this.conn.disconnect();
            this.conn = null;
        }
    }

    public String doRequest(String method, String urlPath) throws PayException {
        return "";
    }

    public String doRequest(String method, String urlPath, Map<String, Object> params) throws PayException {
        String expFileName, pic;
        HttpURLConnection conn;
        LogUtil.log(TAG, urlPath);
        // The method string is upper-cased before lookup, so "post" works; a name other than GET
        // or POST throws IllegalArgumentException before any connection is opened.
        Method _method = Method.valueOf(method.toUpperCase());
        DataOutputStream os = null;
        InputStreamReader input = null;
        // This call is outside the try, so its PayException reaches the caller directly.
        conn = getHttpURLConnection(_method, urlPath);
        InputStream is = null;
        try {

            String logUrl = "URL:" + urlPath;

            // The log line uses dealParams, so it shows URL-encoded strings and hex-encoded byte
            // arrays.
            LogUtil.log(TAG, logUrl + dealParams(params));

            os = new DataOutputStream(conn.getOutputStream());
            Iterator<String> iterator = params.keySet().iterator();
            StringBuilder tempText = new StringBuilder();
            Map<String, byte[]> pictureParam = new HashMap<>();
            // Null values are sent as empty text fields. Each text part is the boundary line,
            // Content-Disposition with the key, text/plain, 8bit, a blank line, then the value and
            // CRLF.
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = params.get(key);
                if (value == null) {
                    value = "";
                }
                if (value instanceof byte[]) {
                    pictureParam.put(key, (byte[]) value);
                } else {
                    tempText.append("--" + "*****" + "\r\n");
                    tempText.append("Content-Disposition: form-data; name=\"" + key
                            + "\"" + "\r\n");
                    tempText.append("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");
                    tempText.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                    tempText.append("\r\n");
                    tempText.append(value.toString() + "\r\n");
                }
            }
            // getBytes() uses the platform default charset, which on Android is UTF-8, matching
            // the declared charset.
            os.write(tempText.toString().getBytes());

            // Byte-array parts always come after all text parts. Each is labelled filename
            // "sign.png" whatever its key and is written as raw bytes followed by CRLF.
            Iterator<String> pictures = pictureParam.keySet().iterator();
            while (pictures.hasNext()) {
                String key = pictures.next();
                Object value = params.get(key);
                if (value instanceof byte[]) {
                    expFileName = "Content-Disposition: form-data; name=\""
                            + key + "\"; filename=\"sign.png\"" + "\r\n";
                    pic = "--*****" + "\r\n"
                            + expFileName
                            + "Content-Type: application/octet-stream; charset="
                            + "UTF-8" + "\r\n" + "\r\n";
                    os.write(pic.getBytes());
                    os.write((byte[]) value);
                    pic = "\r\n";
                    os.write(pic.getBytes());
                }

            }
            // The closing delimiter is "--*****--", which ends the multipart body.
            pic = "--" + "*****" + "--" + "\r\n";
            os.write(pic.getBytes());
            os.flush();
            os.close();
            os = null;

            // getResponseCode completes the exchange; any status other than 200, including other
            // 2xx codes, becomes a PayException carrying that status.
            int ResponseCode = conn.getResponseCode();
            if (ResponseCode != HttpURLConnection.HTTP_OK) {
                LogUtil.log(TAG, "ResponseCode:" + ResponseCode);
                throw new PayException(ResponseCode);
            }
            is = conn.getInputStream();
            input = new InputStreamReader(is, "UTF-8");
            String res = readInputStream(input);
            LogUtil.log(TAG, "ResponseCode:" + ResponseCode + ",res:" + res);
            if (StringUtil.isEmpty(res)) {
                throw new PayException(506);
            }
            return res;
        } catch (PayException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw new PayException(506);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PayException(506);
        } finally {
            // the output stream is still open only when writing the body failed
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a log string only, joining pairs with '&', so {"a":"x y"} gives "a=x+y". Byte arrays
     * are hex-encoded, and values of other types, such as Integer, appear empty.
     */
    public static String dealParams(Map<String, Object> params) {
        StringBuilder requestLog = new StringBuilder();
        if (!params.isEmpty()) {
            Set<String> sets = params.keySet();
            int index = 0;
            for (String key : sets) {
                String value;
                Object object = params.get(key);
                if (object instanceof byte[]) {
                    value = DataUtil.byteArr2HexStr((byte[]) object);
                } else if (object instanceof String) {
                    value = URLEncoder.encode(object.toString());
                } else {
                    value = "";
                }
                if (index == 0) {
                    requestLog.append(key + "=" + value);
                } else {
                    requestLog.append("&" + key + "=" + value);
                }
                index++;
            }
        }
        return requestLog.toString();
    }

    /**
     * Names are used directly as the HTTP request method and are looked up from strings with
     * valueOf.
     */
    public enum Method {
        GET, POST
    }
}
