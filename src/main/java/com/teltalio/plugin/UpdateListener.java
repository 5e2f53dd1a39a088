package com.teltalio.plugin;

/**
 * 更新监听实体类
 */
public interface UpdateListener {
    String[] getKeys();

    void onStartUpdatInfo(String key);

    void onError(String key, String message);

    void onStartDownload(String key,int count);

    void onDownloadCompelete(String key, Plugin plugin);

    void onStartDownloadPlugin(String key, Plugin plugin, long totalByts);

    void onDownloading(String key, Plugin plugin, long downloadByts);

    void onDownloadError(String key, Plugin plugin, String message);

    void onAllDownloadCompelete(String key);
}
