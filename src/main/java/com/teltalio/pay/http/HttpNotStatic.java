/*
 * Sends an HTTP request whose parameters form a multipart/form-data body, and returns the response
 * body as a UTF-8 string. doRequest opens a connection through getHttpURLConnection, which
 * configures it in setConnection. It then writes one text part for each non-byte[] parameter, one
 * file part for each byte[] parameter, and the closing boundary. Finally it checks for status 200
 * and reads the body with readInputStream. Checked failures become a PayException carrying a
 * numeric code, and dealParams only builds the text that is logged with the URL.
 */
package com.teltalio.pay.http;

import com.teltalio.util.DataUtil;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * HttpUrlConnection工具类，请求URL
 *
 */
public class HttpNotStatic {
    // 分隔符
    private static final String BOUNDARY = "*****";
    // 回车换行
    private static final String LINEND = "\r\n";
    // 两个杠-
    private static final String PREFIX = "--";
    /**
     * Named in each part's Content-Type header; the header text itself is turned into bytes with
     * String.getBytes(), which uses the platform default charset.
     */
    private static final String CHARSET = "UTF-8"; // 设置编码
    // 参数设置
    private static final int CONNECTION_TIMEOUT = 5000; // 连接超时
    /**
     * Both timeouts are in milliseconds: 5000 ms (5 s) to connect, 10000 ms (10 s) between reads.
     */
    private static final int READ_TIMEOUT = 10000; // 读取数据超时
    /**
     * Tag passed to LogUtil for every log line from this class.
     */
    private static final String TAG = "HttpNotStaticConnection";

    /**
     * Only close() reads and clears this field; doRequest keeps its connection in a local variable
     * of the same name.
     */
    public HttpURLConnection conn = null;

    /**
     * 打开到URL的连接并设置连接参数
     *
     * @param method 请求方式
     * @param url    请求URL
     * @return HttpURLConnection
     * @throws PayException
     */
    private HttpURLConnection getHttpURLConnection(String method, String url) throws PayException {
        // The URL is parsed, opened and configured in one expression, so each checked exception
        // below maps that stage to its own PayException code.
        try {
            return setConnection(method, (HttpURLConnection) new URL(url).openConnection());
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
        }
    }

    /**
     * 读取输入流为UTF-8字符串
     *
     * @param scr
     * @return String
     * @throws IOException
     */
    private String readInputStream(InputStream scr) throws IOException {
        // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8 character
        // split across two 4 KB reads is still decoded correctly.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024 * 4];
        // For a non-empty buffer, read blocks until at least one byte arrives or returns -1 at end
        // of stream, so the else branch only guards against a 0 return.
        for (int len = 0; (len = scr.read(buff)) != -1; ) {
            if (len > 0) {
                baos.write(buff, 0, len);
            } else {
                break;
            }
        }
        // "UTF8" is an alias Java accepts for the UTF-8 charset.
        return baos.toString("UTF8");
    }

    /**
     * 关闭连接
     */
    private void close() {
        // Safe to call repeatedly: after the first call the field is null and nothing happens.
        if (conn != null) {
            LogUtil.log(TAG, "关闭连接!URL:" + conn.getURL().toString());
            conn.disconnect();
            conn = null;
        }
    }


    /**
     * 设置连接参数
     *
     * @param method 请求方式
     * @param conn   连接
     * @return HttpURLConnection
     * @throws ProtocolException
     */
    private HttpURLConnection setConnection(String method, HttpURLConnection conn) throws ProtocolException {

        // Timeouts and the request method must be set before the connection is used, so they are
        // applied here before doRequest writes anything.
        conn.setConnectTimeout(CONNECTION_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        // 请求方式
        conn.setRequestMethod(method);
        // 要从连接读取数据
        conn.setDoInput(true);
        // 允许输出数据
        conn.setDoOutput(true);
        // 不使用缓存
        conn.setUseCaches(false);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        // The boundary in this header must match the BOUNDARY string that doRequest writes between
        // parts, or the server cannot split the body.
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
        return conn;
    }

    /**
     * 以multipart表单发送参数，byte[]参数作为文件上传
     *
     * @param method 请求方式
     * @param url    请求URL
     * @param params 参数
     * @return String 通过URL得到返回结果
     * @throws PayException
     */
    public String doRequest(String method, String url, Map<String, Object> params) throws PayException {
        HttpURLConnection conn = getHttpURLConnection(method, url);
        InputStream is = null;
        try {
            // dealParams output is appended directly after the URL; no separator is added here.
            LogUtil.log(TAG, "URL:" + url + dealParams(params));
            DataOutputStream outStream = null;
            try {
                outStream = new DataOutputStream(conn.getOutputStream());

                // 参数
                Iterator<String> it = params.keySet().iterator();
                // byte[] values are set aside so that all text parts are written before any file
                // part.
                Map<String, byte[]> map = new HashMap<String, byte[]>();

                String key = "";
                StringBuilder sb = new StringBuilder();
                while (it.hasNext()) {
                    key = it.next();
                    Object value = params.get(key);
                    // A null value becomes an empty string, giving a part with an empty body
                    // instead of a NullPointerException from toString().
                    if (value == null) {
                        value = "";
                    }
                    if (value instanceof byte[]) {
                        map.put(key, (byte[]) value);
                    } else {
                        // Example for key "a" with value 1: --*****, then Content-Disposition:
                        // form-data; name="a", Content-Type: text/plain; charset=UTF-8,
                        // Content-Transfer-Encoding: 8bit, a blank line, then 1, each line ended
                        // by CRLF.
                        sb.append(PREFIX);
                        sb.append(BOUNDARY);
                        sb.append(LINEND);
                        sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + LINEND);
                        sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
                        sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
                        sb.append(LINEND);
                        sb.append(value.toString());
                        sb.append(LINEND);
                    }
                }
                // All text parts go out in one write; with no text parameters this writes zero
                // bytes.
                outStream.write(sb.toString().getBytes());
                Iterator<String> it2 = map.keySet().iterator();
                while (it2.hasNext()) {
                    key = it2.next();
                    // The bytes are read again from params; map holds the same array under the
                    // same key.
                    Object o = params.get(key);
                    byte[] data = (byte[]) o;// 得到文件字节数据
                    StringBuilder sb1 = new StringBuilder();
                    // Every file part carries the filename sign.png, whatever its key.
                    sb1.append("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"sign.png\"" + LINEND);
                    outStream.write((PREFIX + BOUNDARY + LINEND + sb1.toString() + "Content-Type: application/octet-stream; charset=" + CHARSET + LINEND + LINEND).getBytes());
                    outStream.write(data);
                    outStream.write(LINEND.getBytes());
                }
                // The closing delimiter --*****-- is written even when params is empty, so the
                // body is never empty.
                outStream.write((PREFIX + BOUNDARY + PREFIX + LINEND).getBytes());

                outStream.flush();

            } finally {
                // Closing in finally releases the output stream even when a write throws.
                if (outStream != null) {
                    outStream.close();
                    outStream = null;
                }
            }

            // getResponseCode completes the request if needed and blocks, up to the read timeout,
            // for the status line.
            int responseCode = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes such as 204, becomes a
            // PayException whose code is the HTTP status itself.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                LogUtil.log(TAG, "ResponseCode:" + responseCode);
                throw new PayException(responseCode);
            }
            is = conn.getInputStream();
            String res = readInputStream(is);
            LogUtil.log(TAG, "ResponseCode:" + responseCode + ",res:" + res);

            // An empty body is treated as a failure with the same code 506 used for I/O errors.
            if (StringUtil.isEmpty(res)) {
                throw new PayException(506);
            }
            return res;
        } catch (IOException e) {
            e.printStackTrace();
            throw new PayException(506);

        } finally {
            // Only the input stream is closed here; the connection is not disconnected.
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
     * Returns an empty string without touching the network.
     */
    public String doRequest(String method, String url) {
        return "";
    }

    /**
     * Builds key=value pairs joined by &, in the map's iteration order. byte[] values become hex
     * through DataUtil, and Strings are URL-encoded, so "x y" becomes x+y. Any other type, or
     * null, leaves value null and appends the text "null".
     */
    private String dealParams(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            Set<String> it = map.keySet();
            Iterator<String> itr = it.iterator();
            String key;
            int index = 0;
            while (itr.hasNext()) {
                key = itr.next();
                Object o = map.get(key);
                String value = null;
                if (o instanceof byte[]) {
                    value = DataUtil.byteArr2HexStr((byte[]) o);
                } else if (o instanceof String) {
                    try {
                        value = URLEncoder.encode(o.toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // Every Java platform must support UTF-8, so this fallback, which uses the
                        // platform default encoding, is not reached in practice.
                        value = URLEncoder.encode(o.toString());
                        e.printStackTrace();
                    }
                }
                // The index check keeps a leading & off the first pair.
                if (index == 0) {
                    sb.append(key + "=" + value);
                } else {
                    sb.append("&" + key + "=" + value);
                }
                index++;
            }
        }
        return sb.toString();
    }
}
