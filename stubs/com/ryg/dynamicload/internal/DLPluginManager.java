// Stand-in for dynamic-load-apk's DLPluginManager (com.ryg.dynamicload.internal), as the app uses it: loadApk opens
// a plug-in package for its classes, copySoZip unpacks the native libraries (.so) of a zip into the app's
// "pluginlib" folder. On the JVM a plug-in package is a jar of classes, so it is opened with a URLClassLoader
// (the app's class loader as parent) where the library used a DexClassLoader.
package com.ryg.dynamicload.internal;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DLPluginManager {

    private static final String TAG = "DLPluginManager";
    private static DLPluginManager sInstance;

    private final Context mContext;
    private final Map<String, DLPluginPackage> mPackagesHolder = new HashMap<String, DLPluginPackage>();

    private DLPluginManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DLPluginManager(context);
        }
        return sInstance;
    }

    /** The plug-in package at dexPath, or null when there is none. */
    public synchronized DLPluginPackage loadApk(String dexPath) {
        DLPluginPackage pluginPackage = mPackagesHolder.get(dexPath);
        if (pluginPackage != null) {
            return pluginPackage;
        }
        File file = new File(dexPath);
        if (!file.isFile()) {
            return null;
        }
        try {
            pluginPackage = new DLPluginPackage(new URLClassLoader(new URL[]{file.toURI().toURL()}, mContext.getClassLoader()));
        } catch (MalformedURLException e) {
            Log.e(TAG, "loadApk " + dexPath, e);
            return null;
        }
        mPackagesHolder.put(dexPath, pluginPackage);
        return pluginPackage;
    }

    /** Unpacks the .so files of the zip at soZipPath into the app's "pluginlib" folder, then deletes the zip if asked. */
    public void copySoZip(String soZipPath, boolean deleteZip) {
        File libDir = mContext.getDir("pluginlib", Context.MODE_PRIVATE);
        try (ZipFile zip = new ZipFile(soZipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory() || !name.endsWith(".so") || name.contains("..")) {
                    continue;
                }
                File target = new File(libDir, name.substring(name.lastIndexOf('/') + 1));
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "copySoZip " + soZipPath, e);
            return;
        }
        if (deleteZip) {
            new File(soZipPath).delete();
        }
    }
}
