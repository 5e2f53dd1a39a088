/*
 * Keeps a cache of downloaded images in a "red" folder under the app's files directory and starts
 * background downloads. A singleton holds the context from the first getInstance call. dealCache
 * compares wanted URLs with file names derived from those URLs, deletes files no longer wanted and
 * starts one DownThread per missing URL. DownThread.run hands each URL to WebImage.downImg, and it
 * also carries its own GET helpers for writing a response to a file.
 */
package com.teltalio.union.redstripe;

import android.content.Context;

import com.teltalio.bean.AdvertisingBean;
import com.teltalio.union.customview.WebImage;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RedStripeAsync {
    private Context mContext;
    /**
     * getInstance keeps the context from its first call and ignores any later one, so every method
     * works against that first context's files directory.
     */
    private static RedStripeAsync instance;
    AdvertisingBean mAdvertisingBean;
    private String advertDir = "red";

    private RedStripeAsync(Context context) {
        mContext = context;
    }

    public static RedStripeAsync getInstance(Context context) {
        if (instance == null)
            instance = new RedStripeAsync(context);
        return instance;
    }

    /**
     * Returns the absolute path of each entry in the cache directory, or null rather than an empty
     * list when the directory holds nothing.
     */
    public List<String> getLocalCache() {
        File[] f = getLocalCacheForFile();
        if (f != null && f.length > 0) {
            List<String> list = new ArrayList<String>();
            for (File file : f) {
                list.add(file.getAbsolutePath());
            }
            return list;
        }
        return null;
    }

    /**
     * Creates the cache directory when it is absent or not a directory, then returns all its
     * entries via listFiles.
     */
    public File[] getLocalCacheForFile() {
        File root = mContext.getFilesDir();
        File trandsAdvDir = new File(root, advertDir);
        if (!trandsAdvDir.exists() || !trandsAdvDir.isDirectory())
            trandsAdvDir.mkdir();
        FilenameFilter imgFilter = new FilenameFilter() {

            public boolean accept(File dir, String name) {
                return name != null && (name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg") || name.toLowerCase().endsWith(".bmp"));
            }
        };
        return trandsAdvDir.listFiles();
    }

    public void startAsync(String imgs) {
        downImag(imgs);
    }

    /**
     * Example: imgs = [A, B] and the folder holds name(B) and name(C); imgsReq shrinks to [A], the
     * file name(C) is deleted, and one thread starts for A.
     */
    private void dealCache(List<String> imgs) {
        File[] f = getLocalCacheForFile();
        List<String> imgsReq = null;
        List deleteFiles = new ArrayList();
        imgsReq = new ArrayList<String>();
        imgsReq.addAll(imgs);
        // First pass removes from imgsReq each URL whose derived name already exists as a file,
        // leaving only URLs with nothing cached.
        for (String img : imgs) {
            String md5Name = GenerateFileName(img);
            for (int s = 0; s < f.length; s++) {
                if (md5Name.equals(f[s].getName())) {
                    imgsReq.remove(img);
                }
            }

        }
        // Second pass collects each file whose name matches no requested URL, so images for URLs
        // dropped from the list are deleted.
        for (int s = 0; s < f.length; s++) {
            boolean isFind = false;
            String md5Name = f[s].getName();
            for (String img : imgs) {
                if (GenerateFileName(img).equals(md5Name))
                    isFind = true;
            }
            if (!isFind)
                deleteFiles.add(f[s]);

        }
        for (Object file : deleteFiles) {
            ((File) file).delete();

        }
        if (imgsReq.size() > 0) {
            File root = mContext.getFilesDir();
            File trandsAdvDir = new File(root, advertDir);
            String dir = trandsAdvDir.getAbsolutePath();
            // One thread is started per uncached URL; the path joins the cache directory with the
            // same derived name the loops above compare against.
            for (String req : imgsReq) {
                DownThread downThread = new DownThread();
                downThread.url = req;
                downThread.fileAllName = dir + "/" + GenerateFileName(req);
                downThread.start();
            }

        }
    }

    /**
     * Starts one DownThread for a single URL without looking at or changing the cache directory;
     * startAsync simply forwards here.
     */
    public void downImag(String url) {
        DownThread downThread = new DownThread();
        downThread.url = url;
        downThread.start();
    }

    /**
     * The name is the result of EncrptUtil's encoding of the URL with a fixed key; if that call
     * throws, the MD5 string of the URL is used, so the same URL maps to the same name on each
     * run.
     */
    private String GenerateFileName(String req) {

        String md5Name = "";
        try {
            md5Name = EncrptUtil.onThreeDESedeEcodeHexString(req, "YOUR_3DES_KEY_HERE");

        } catch (Exception e) {
            e.printStackTrace();
            md5Name = EncrptUtil.getMd5String(req);


        }
        return md5Name;
    }

    private class DownThread extends Thread {
        private String url;
        private String fileAllName;
        /**
         * Milliseconds, used for both the connect and the read timeout.
         */
        private static final int CONNECTION_TIMEOUT = 30000;


        /**
         * Runs on its own thread and leaves the fetch to WebImage.downImg with the singleton's
         * context and this thread's url.
         */
        public void run() {
            WebImage.downImg(mContext, url);
        }

        /**
         * Builds a GET with caching off, 30-second timeouts and browser-style headers, then
         * connects before returning so the caller can read the response code at once.
         */
        private HttpURLConnection getConnection(String url) throws IOException {
            URL currentUrl = new URL(url);
            HttpURLConnection conn;
            conn = (HttpURLConnection) currentUrl.openConnection();
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(CONNECTION_TIMEOUT);
            conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");

            conn.setRequestProperty("Referer", url);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty(
                    "User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded" + "*****");
            conn.connect();
            return conn;
        }

        public void downLoadFile(String url, String saveDir) {

            HttpURLConnection conn = null;
            InputStream inputStream = null;
            FileOutputStream fos = null;
            LogUtil.log("RedStripeAsync", "start down" + saveDir);
            try {
                conn = getConnection(url);

                LogUtil.log("RedStripeAsync", "conn.getResponseCode() " + conn.getResponseCode());
                // Any status other than 200 returns before the file is created, so a failed
                // request writes nothing to saveDir.
                if (conn.getResponseCode() != 200) {
                    return;
                }
                File file = new File(saveDir);
                file.deleteOnExit();
                file.createNewFile();
                fos = new FileOutputStream(file);
                // Copies the body in 2048-byte chunks, writing only the l bytes each read
                // returned, until read reports -1 at end of stream.
                byte[] b = new byte[2048];
                int l = 0;
                inputStream = conn.getInputStream();
                while ((l = inputStream.read(b, 0, b.length)) != -1) {
                    fos.write(b, 0, l);
                }
                fos.flush();
                if (fos != null) {
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                LogUtil.log("RedStripeAsync", saveDir + " is downed ");
            } catch (MalformedURLException e) {
                LogUtil.log("RedStripeAsync", saveDir + " is downed exc e" + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                LogUtil.log("RedStripeAsync", saveDir + " is downed exc  " + e.getMessage());
                e.printStackTrace();
            } finally {
                // Runs on success and on failure; the stream may already be closed above, and
                // closing it again is harmless here, then the connection is released.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }


        }

    }
}
