package com.teltalio.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ryg.dynamicload.internal.DLPluginManager;
import com.teltalio.lshq.file.download.FileDownloaderControl;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.ApiPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 下载提示和更新提示实体类,核心逻辑类
 */
public class PluginTask implements Runnable {


    private Plugin downloadPlugin;
    private Context mContext;

    private String url;
    private ApiPlugin mApiPlugin;
    private String key;
    private boolean force = false;
    private DBOpenHelper db = null;
    private PluginInfo cachePluginInfo = null;

    private File PluginDir = null;
    private FileDownloaderControl.FileDownLoadListener mFileDownLoadListener;
    private List<Plugin> needDownloadPlugins = null;
    private int downloadIndex = 0;

    public PluginTask(Context context, String url, String key, boolean force, PluginInfo cache, DBOpenHelper db,File dir) {
        this.mContext = context;
        this.url = url;
        this.key = key;
        this.force = force;
        this.cachePluginInfo = cache;
        this.db = db;
        this.PluginDir = dir;
        mApiPlugin = getApiPlugin();
    }


    /**
     * 线程开始
     */

    @Override
    public void run() {
        //开始检测
        doUpdateInfo();
    }

    public boolean needRun() {
        boolean isRun = true;
        if (!force) {
            return isRun;
        }
        if (cachePluginInfo == null) {
            return isRun;
        }
        List<Plugin> dealyPlugins = cachePluginInfo.getPlugins(db.getDb(false));
        List<Plugin> needDownloads = getNeedDlownloadPlugins(dealyPlugins);
        return needDownloads != null && needDownloads.size() > 0;
    }

    /**
     * 获取配置的需要下载的插件
     *
     * @param serverPlugins
     * @return
     */
    private List<Plugin> getNeedDlownloadPlugins(List<Plugin> serverPlugins) {
        return getNeedDlownloadPlugins(PluginDir,db,serverPlugins);
    }
    /**
     * 获取配置的需要下载的插件
     *
     * @param serverPlugins
     * @return
     */
    public static List<Plugin> getNeedDlownloadPlugins(File pluginDir,DBOpenHelper db,List<Plugin> serverPlugins) {
        if (serverPlugins == null || serverPlugins.size() <= 0) {
            return null;
        }
        String key = serverPlugins.get(0).key;
        List<Plugin> localPlugins = Plugin.getList(db.getDb(false), key);
        if (localPlugins == null || localPlugins.size() <= 0) {//本地没有 直接添加 并且返回下载列表= serverPlugins
            Plugin.insert(db.getDb(true), serverPlugins);
            return serverPlugins;
        }
        Map<String, Plugin> localPluginMap = PluginTask.listToMap(localPlugins);
        List<Plugin> retPlugins = new ArrayList<Plugin>();
        for (Plugin p : serverPlugins) {
            String pluginName = p.name;
            //判断localPlugins中是否存在
            if (localPluginMap.containsKey(pluginName)) {
                Plugin localCachePlugin = localPluginMap.get(pluginName);
                //服务器版本比本地版本新 就下载（先把新属性赋值上）
                if (p.version != null &&
                        localCachePlugin.version != null &&
                        p.version.compareTo(localCachePlugin.version) > 0) {
                    // 版本号比本地新，直接下载
                } else if (p.version != null && localCachePlugin.version != null) {
                    //版本号不比本地新的情况 判断name和文件是否可用
                    if (!(p.name.equals(localCachePlugin.name) && new File(pluginDir, localCachePlugin.name).exists())) {
                        //名称不同或者文件不存在 需要新下插件
                    } else {
                        continue;
                    }
                }
                localCachePlugin.version = p.version;
                localCachePlugin.lanuch = p.lanuch;
                localCachePlugin.path = p.path;
                localCachePlugin.type = p.type;
                Plugin.update(db.getDb(true), localCachePlugin);
                retPlugins.add(localCachePlugin);
            } else {
                //本地不包含 直接添加并且下载
                Plugin.insert(db.getDb(true), p);
                retPlugins.add(p);
            }
        }
        return retPlugins;
    }

    private static Map<String, Plugin> listToMap(List<Plugin> plugins) {
        if (plugins == null || plugins.size() <= 0) {
            return null;
        }
        Map<String, Plugin> map = new HashMap<String, Plugin>();
        for (Plugin plugin : plugins) {
            String name = plugin.name;
            if (name == null || name.length() <= 0) {
                continue;
            }
            if (map.containsKey(name)) {
                continue;
            }
            map.put(name, plugin);
        }
        return map;
    }

    private boolean checkLocalInfo() {
        boolean isUpdate = true;//是否需要更新
        if (cachePluginInfo != null && DateUtils.isToday(cachePluginInfo.time)) {
            //本地缓存的数据 时间是当前
            List<Plugin> cachePluginInfos = cachePluginInfo.getPlugins(db.getDb(false));
            downPlugin(cachePluginInfos);
            isUpdate = false;
        }
        return isUpdate;
    }

    private ApiPlugin getApiPlugin() {
        if (mApiPlugin == null) {
            if (url == null || url.length() <= 0) {
                return null;
            }
            mApiPlugin = new ApiPlugin(mContext, url);
            mApiPlugin.setFileDownloaderControl(FileDownloaderControl.getInstance(mContext));
            getFileDownLoadListener();
        }
        return mApiPlugin;
    }

    private FileDownloaderControl.FileDownLoadListener getFileDownLoadListener() {
        if (mFileDownLoadListener == null) {
            mFileDownLoadListener = new FileDownloaderControl.FileDownLoadListener() {
                @Override
                public void onStart(String url, long fileSize) {
                    sendState(State.STARTDOWNLOAD, fileSize);
                }

                @Override
                public void onError(String url, String msg) {
                    sendState(State.DOWNLOADERROR, msg);
                }

                @Override
                public void onDownloading(String url, long progress) {
                    sendState(State.DOWNLOADING, progress);
                }

                @Override
                public void onComplete(String url) {
                    dealDownloadResult();
                }
            };
        }
        return mFileDownLoadListener;
    }

    /**
     * 处理线程中下载结果
     */
    private void dealDownloadResult() {
        if (downloadPlugin.type == Type.So.ordinal()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File plugin = new File(PluginDir, downloadPlugin.name);
                    DLPluginManager loader = DLPluginManager.getInstance(mContext);
                    loader.copySoZip(plugin.getAbsolutePath(), false);
                    sendState(State.DOWNLOADCOMPELETE);
                    downPlugin();
                }
            }).start();
        } else {
            sendState(State.DOWNLOADCOMPELETE);
            downPlugin();
        }
    }

    /**
     * 下载流程 开始获取服务器上的最新数据
     */

    private void doUpdateInfo() {
        if (!checkLocalInfo()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendState(State.STARTUPDATINFO);
                try {
                    Response response = getApiPlugin().config(key);
                    if (response == null) {
                        sendState(State.UPDATEINFOERROR, "服务器未返回数据");
                    } else if (response.flag == Response.FLAG.FAIL) {
                        sendState(State.UPDATEINFOERROR, response.errorMessage);
                    } else {
                        if (cachePluginInfo == null) {
                            cachePluginInfo = new PluginInfo();
                        }
                        cachePluginInfo.key = key;
                        cachePluginInfo.time = new Date().getTime();
                        if (response.data != null) {
                            List<Plugin> fromeNetPlugins = Plugin.parse(key, (JSONArray) response.data);
                            cachePluginInfo.ps = fromeNetPlugins;
                        }
                        //更新缓存
                        if (cachePluginInfo.id == -1) {
                            PluginInfo.insert(db.getDb(true), cachePluginInfo);
                        } else {
                            PluginInfo.update(db.getDb(true), cachePluginInfo);
                        }
                        downPlugin(cachePluginInfo.ps);
                    }
                } catch (Exception e) {
                    sendState(State.UPDATEINFOERROR, "请求失败");
                }
            }
        }).start();
    }


    interface OnStateChangeListener {
        void onStateChange(String key, Plugin plugin, State state, Object obj);
    }


    private OnStateChangeListener onStateChangeListener;
    private State state = State.STARTUPDATINFO;

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    private void downPlugin(List<Plugin> plugins) {
        needDownloadPlugins = getNeedDlownloadPlugins(plugins);
        sendState(State.UPDATEINFOCOMPELETE, needDownloadPlugins);
        if (needDownloadPlugins != null && needDownloadPlugins.size() > 0)
            downPlugin();
    }

    private void downPlugin() {
        if (downloadIndex < needDownloadPlugins.size()) {
            Plugin p = needDownloadPlugins.get(downloadIndex++);
            downPlugin(p);
        } else {
            sendState(State.COMPELETE, "已下载所有插件" + downloadIndex);
        }
    }

    public void downPlugin(Plugin plugin) {
        downloadPlugin = plugin;
        if (TextUtils.isEmpty(downloadPlugin.name) || TextUtils.isEmpty(downloadPlugin.path)) {
            //无name或无ptah 直接下载下一个
            downPlugin();
            return;
        }
        File temp = new File(PluginDir, downloadPlugin.name);
        if (temp.exists()) {
            temp.delete();
        }
        ApiPlugin apiPlugin = getApiPlugin();
        apiPlugin.download(downloadPlugin.path, PluginDir, downloadPlugin.name, getFileDownLoadListener());
    }

    /**
     * 通知状态变化
     */

    private void sendState(State state) {
        sendState(state, null);
    }

    private void sendState(State state, Object obj) {
        this.state = state;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(key, downloadPlugin, state, obj);
        }
    }

    enum State {
        STARTUPDATINFO,
        UPDATEINFOCOMPELETE,
        UPDATEINFOERROR,
        STARTDOWNLOAD,
        DOWNLOADING,
        DOWNLOADERROR,
        DOWNLOADCOMPELETE,
        COMPELETE
    }

}
