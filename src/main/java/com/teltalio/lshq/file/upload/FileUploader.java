/*
 * Sends a multipart/form-data POST on its own thread: run calls upload, which opens the
 * connection, writes each map entry as a part, and reports start, progress, completion or errors
 * to the listener using path as the tag. Byte-array values become file parts sent in chunks of up
 * to 1024 bytes. Every other value becomes a text part, which is collected in a builder and
 * written after all file parts. The INTERRUPT flag is set by close and cleared by init, and upload
 * checks it before each part and chunk so that close can stop it part way; close also disconnects
 * the shared conn.
 */
package com.teltalio.lshq.file.upload;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * 文件上传工具。
 */
public class FileUploader extends Thread {
    private static final String TAG = "HttpConnection";
    //连接超时和读取时间
    private static final int CONNECTION_TIMEOUT = 1000 * 65;
    private static final int READ_TIMEOUT = 1000 * 65;
    /**
     * The form fields, sent in the map's iteration order; upload dereferences this map, so it must
     * be set before run.
     */
    private Map<String, Object> postParams = null;
    private FileUploadListener listener;
    /**
     * The same connection object that upload uses; close disconnects it and sets this to null.
     */
    public HttpURLConnection conn = null;
    private String url;
    private String path;
    /**
     * Set by close and cleared by init; run skips the upload while it is true.
     */
    private boolean INTERRUPT = false;

    /**
     * No listener or path is given, so this uploader makes no progress or result callbacks.
     */
    public FileUploader(String url, Map<String, Object> postParams) {
        this.url = url;
        this.postParams = postParams;
        setPriority(Thread.MAX_PRIORITY);
    }

    public FileUploader(String url, String path, Map<String, Object> postParams, FileUploadListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
        this.postParams = postParams;
        setPriority(Thread.MAX_PRIORITY);
    }

    /**
     * Disconnects any earlier connection before opening and configuring a new one. On failure,
     * close sets INTERRUPT, so upload reports the error and then also reports a cancel from its
     * finally block.
     */
    private HttpURLConnection getHttpURLConnection(String address) throws Exception {
        try {
            if (conn != null) {
                conn.disconnect();
            }
            URL url = new URL(address);
            conn = (HttpURLConnection) url.openConnection();
            setConnection(conn);
            return conn;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            close();
            throw e;
        } catch (ProtocolException e) {
            e.printStackTrace();
            close();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            close();
            throw e;
        }
    }

    private void setConnection(HttpURLConnection conn) throws ProtocolException {
        conn.setConnectTimeout(CONNECTION_TIMEOUT);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(CONNECTION_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        // Must match the boundary that upload writes between parts; both use the literal *****.
        String BOUNDARY = "*****";
        conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);// 设置边界
    }

    /**
     * 设置参数
     *
     * @param post
     */
    public void setParams(Map<String, Object> post) {
        postParams = post;
    }

    public void init() {
        INTERRUPT = false;
    }

    public void run() {
        log("start upload");
        if (!INTERRUPT) {
            upload();
        }
    }

    private void upload() {
        DataOutputStream dos = null;
        String CHARSET = "UTF-8";
        String BOUNDARY = "*****";
        String mimeType = "Content-Type: application/octet-stream; charset=";
        String textType = "Content-Type: text/plain; charset=";
        try {
            HttpURLConnection conn = getHttpURLConnection(url);
            dos = new DataOutputStream(conn.getOutputStream());

            // Each text part is deferred into builder, so every file part reaches the stream
            // before any text part.
            Set<String> keys = postParams.keySet();
            StringBuilder builder = new StringBuilder();
            for (String key : keys) {
                // Returning here skips the closing boundary; the finally block still closes the
                // stream and reports the cancel.
                if (INTERRUPT) return;
                Object value = postParams.get(key);
                if (value == null) {
                    value = "";
                }
                if (value instanceof byte[]) {
                    byte[] data = (byte[]) value;
                    // Every file part is given the file name sign.png, whatever its key.
                    String content = "Content-Disposition: form-data; name=\"" + key + "\"; filename=\"sign.png\"\r\n";
                    String temp = "--" + BOUNDARY + "\r\n" + content + mimeType + CHARSET + "\r\n" + "\r\n";
                    dos.write(temp.getBytes());

                    int length = data.length;
                    // onStart gets this array's byte length, so with several byte-array values it
                    // fires once per array.
                    if (listener != null) {
                        listener.onStart(path, length);
                    }
                    int start = 0;
                    int end = 0;
                    while (start < length) {
                        if (INTERRUPT) return;
                        // For example, 2500 bytes go out as 1024, 1024 and 452, and onUploading
                        // receives the running totals 1024, 2048 and 2500.
                        int max = length - start;
                        if (max >= 1024) {
                            max = 1024;
                        }
                        end = start + max;
                        byte[] buffer = Arrays.copyOfRange(data, start, end);
                        dos.write(buffer);
                        if (listener != null) {
                            listener.onUploading(path, end);
                        }

                        start = end;
                    }
                    // CRLF ends the part body before the next boundary line.
                    dos.write("\r\n".getBytes());
                } else {
                    String content = "Content-Disposition: form-data; name=\"" + key + "\"\r\n";
                    builder.append("--");
                    builder.append(BOUNDARY);
                    builder.append("\r\n");
                    builder.append(content);
                    builder.append(textType + CHARSET + "\r\n");
                    builder.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                    builder.append("\r\n");
                    builder.append(value.toString());
                    builder.append("\r\n");
                }
            }
            String end_data = builder.toString();
            dos.write(end_data.getBytes());//写入请求的字符串信息

            // The boundary followed by two dashes marks the end of the whole body.
            String endData = "--" + BOUNDARY + "--" + "\r\n";//数据结束标志
            dos.write(endData.getBytes());
            dos.flush();

            // The body is read before the status. For error statuses getInputStream throws, which
            // lands in the IOException branch, so only other non-200 codes reach the check below.
            InputStream inputStream = conn.getInputStream();
            String ret = readInputStream(inputStream);
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (listener != null) {
                    listener.onError(path, "上传失败!");
                }
            } else if (listener != null) {
                listener.onCompelete(path, ret);
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(path, "连接中断!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(path, "下载失败");
            }
        } finally {
            if (dos != null) try {
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after every other outcome, so a cancelled upload can receive two onError calls,
            // or onCompelete followed by onError.
            if (INTERRUPT && listener != null) {
                listener.onError(path, "用户取消上传");
            }
        }
    }

    /**
     * 输入流数据读取
     *
     * @param inputStream inputStream
     * @return String
     * @throws IOException
     */
    private String readInputStream(InputStream inputStream) throws IOException {
        // Collects bytes in 4 KB reads until end of stream, then decodes the whole body as UTF-8;
        // the stream is not closed here.
        byte[] buffer = new byte[1024 * 4];
        int len = 0;
        ByteArrayOutputStream builder = new ByteArrayOutputStream();
        while (len > -1) {
            len = inputStream.read(buffer);
            if (len > 0) {
                builder.write(buffer, 0, len);
            } else {
                break;
            }
        }
        String ret = new String(builder.toByteArray(), "UTF8");
        log(ret);
        return ret;
    }

    public void close() {
        // The flag is set before disconnecting so the upload loop stops at its next check; a
        // second call only sets the flag again, because conn is already null.
        INTERRUPT = true;
        if (conn != null) {
            log("关闭连接!URL:" + conn.getURL().toString());
            conn.disconnect();
            conn = null;
        }
    }

    private void log(String msg) {
        // Logs at error level with path as a prefix; path is null when the two-argument
        // constructor was used.
        Log.e(TAG, "tag:" + path + ",msg:" + msg);
    }

    /**
     * Callbacks run on the uploader thread; onUploading receives the cumulative byte count for the
     * current array.
     */
    interface FileUploadListener {
        void onStart(String path, long maxSize);

        void onUploading(String path, long currentSize);

        void onCompelete(String path, String result);

        void onError(String path, String msg);
    }
}
