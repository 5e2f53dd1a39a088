/*
 * Sends a form-encoded GET or POST request and returns the response body as a UTF-8 string,
 * turning failures into PayException codes. doRequest gets a configured connection from
 * getHttpURLConnection, which applies headers and timeouts through setConnection. It then writes
 * the parameters built by dealParams and reads the body with readInputStream. Plain-HTTP
 * connections are kept in the static conn, and the previous one is disconnected before the next is
 * opened.
 */
package com.teltalio.union.http;

import android.content.Context;
import android.text.TextUtils;

import com.teltalio.pay.http.PayException;
import com.teltalio.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

class Http {
	
    public enum Method {
        GET,POST
    };
	
	private static final String TAG = "HttpConnection";

	/**
	 * Holds the latest plain-HTTP connection so close() can disconnect it; HTTPS connections are
	 * never stored here.
	 */
	public static HttpURLConnection conn;

	/**
	 * Milliseconds, so both timeouts are 65 seconds.
	 */
	private final static int CONNECTION_TIMEOUT = 65000;

	private final static int READ_TIMEOUT = 65000;

	/**
	 * Returns a configured connection, or null if the URL cannot be parsed or opened; doRequest
	 * turns null into code 500.
	 */
	private static HttpURLConnection getHttpURLConnection(Method method, String url) {
		if (conn != null) {
			close();
		}
		URL u = null;
		try {

			// Any url containing "https" anywhere takes this branch, and the resulting connection
			// stays outside conn.
			if (url.contains("https")) {
				u = new URL(url);
				HttpsURLConnection https = (HttpsURLConnection) u
						.openConnection();
				https.setDoOutput(true);
				https.setDoInput(true);
				setConnection(method, https);
				return https;
			} else {
				u = new URL(url);
				conn = (HttpURLConnection) u.openConnection();
				setConnection(method, conn);
				return conn;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			close();
		} catch (ProtocolException e) {
			e.printStackTrace();
			close();
		} catch (IOException e) {
			e.printStackTrace();
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void setConnection(Method method, HttpURLConnection httpConnection) throws ProtocolException {
		String BOUNDARY = "*****";
		httpConnection.setConnectTimeout(CONNECTION_TIMEOUT);
		httpConnection.setRequestMethod(method.name());
		httpConnection.setDoInput(true);
		httpConnection.setDoOutput(true);
		httpConnection.setUseCaches(false);
		httpConnection.setConnectTimeout(CONNECTION_TIMEOUT);
		httpConnection.setReadTimeout(READ_TIMEOUT);
		httpConnection.setRequestProperty("Connection", "Keep-Alive");
		httpConnection.setRequestProperty("Charset", "UTF-8");
		httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	}

	/**
	 * Reads in 4096-byte chunks until read returns 0 or -1, then decodes everything once, so
	 * multibyte characters split across chunks still decode correctly.
	 */
	private static String readInputStream(InputStream in) throws IOException {
		int len = 0;
		byte[] data = new byte[4096];
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		while (len > -1) {
			len = in.read(data);
			if (len > 0)
				buf.write(data, 0, len);
			else
				break;
		}
		String resultString = new String(buf.toByteArray(), "UTF8");
		LogUtil.log(TAG, resultString);
		return resultString;
	}

	private static void close() {
		if (conn != null) {
			LogUtil.log(TAG, "关闭连接!URL:" + conn.getURL().toString());
			conn.disconnect();
			conn = null;
		}
	}

	/**
	 * The method name is upper-cased before Method.valueOf, so "post" works. Codes: 500 means no
	 * connection or an empty body; 701 means an I/O failure or a non-200 status.
	 */
	public static String doRequest(String method, String url, Map<String, String> params ,Context context) throws PayException {
		LogUtil.log(TAG, url);
		HttpURLConnection headConn = getHttpURLConnection(Method.valueOf(method.toUpperCase()), url);
		if (headConn == null) {
			throw new PayException(500);
		}
		InputStream in = null;
		String result = "";
		OutputStreamWriter out = null;
		try {
			String temp = dealParams(params);
			LogUtil.log(TAG, "URL:" + url + temp);
			// The body is written whenever parameters exist, even for GET, because doOutput is set
			// to true.
			if (temp != null && temp.length() > 0) {
				out = new OutputStreamWriter(headConn.getOutputStream(),
						"UTF-8");
				try {
					out.write(temp);
					out.flush();
				} catch (IOException e) {
					throw new PayException(701);
				} finally {
					out.close();
				}
			}
			in = headConn.getInputStream();
			result = readInputStream(in);
			
			if (headConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new PayException(701);
			} else if (TextUtils.isEmpty(result)) {
				throw new PayException(500);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new PayException(701);
		} 
		finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return result;
	}

	/**
	 * Only values are URL-encoded, and a null value becomes "null", so {a=1, b=x y} yields
	 * "a=1&b=x+y". Order follows the map's key iteration, and an empty map gives "".
	 */
	private static String dealParams(Map<String, String> map) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (!map.isEmpty()) {
			int i = 0;
			for (String key : map.keySet()) {
				if (i == 0) {
					sb.append(key + "=" + URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8"));
				} else {
					sb.append("&" + key + "=" + URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8"));
				}
				i++;
			}
		}
		return sb.toString();
	}

	public static String doRequest(String method, String url ,Context context) throws PayException {
		return "";
	}

}
