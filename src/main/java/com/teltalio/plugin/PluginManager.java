/*
 * Manages plugin packages for the app through one shared instance. On the first init it copies
 * bundled plugin files from the assets into a private "plugin" directory. It queues one update
 * task per key on a three-thread pool and passes each task's state changes on to the listeners
 * registered for that key. Worker threads report through onStateChangeListener, which packs the
 * event into a Bundle and posts it to handle, so listener and init callbacks run on the handler's
 * thread. Tasks queued before init finishes wait in the blocking queue until init's finally block
 * calls schedule. Lookups resolve a key to a PluginInfo row, cached in key2pi, and then to a file
 * in the plugin directory or to a class loaded through DLPluginManager.
 */
package com.teltalio.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.dynamicload.internal.DLPluginPackage;
import com.teltalio.lshq.file.download.FileDownloaderControl;
import com.teltalio.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginManager {

	/**
	 * The ordinals serve as Message.what, so handleMessage can tell task-state messages (TASK)
	 * from init-finished messages (SELF).
	 */
	private enum MessageWhat {
		SELF,TASK;
	}
	private static final String TAG = "PluginManager";
	private static PluginManager instance = null;
	private DBOpenHelper db = null;
	private Context mContext;
	private Handler handle = null;
	private File pluginDirFile = null;
	private String url;
	/**
	 * Tracks the one-time asset copy: IDLE before init, STARTINIT while the copy thread runs, and
	 * INITEND once it has finished, whether or not it failed.
	 */
	enum State {
		IDLE, STARTINIT, INITEND;
	}

	private State state = State.IDLE;

	private PluginManager(Context context) {
		mContext = context;
		taskCache = new HashMap<String, PluginTask>();
		db = DBOpenHelper.getInstance(context);
		// At most three tasks run at once; any further tasks handed over by schedule wait inside
		// the executor.
		mPool = Executors.newFixedThreadPool(3);
		tasks = new LinkedBlockingQueue<PluginTask>();
		key2pi = new HashMap<String, PluginInfo>();
		listeners = new HashMap<String, CopyOnWriteArrayList<UpdateListener>>();
		FileDownloaderControl.getInstance(mContext);
		// The no-argument Handler binds to the Looper of the thread that first calls getInstance,
		// and every listener and init callback runs on that thread.
		handle = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MessageWhat.TASK.ordinal()) {
					processTaskMessage(msg);
				} else {
					// Any message that is not TASK counts as an init-end signal; the State carried
					// in msg.obj is not read.
					if(null!=onInitCalback)
					    onInitCalback.onEnd();
				}
			}

		};
	}

	/**
	 * Unpacks the Bundle built by onStateChangeListener; the state travels as an ordinal and is
	 * turned back into the enum with values().
	 */
	private void processTaskMessage(Message msg) {
		Bundle bundle = (Bundle) msg.obj;
		String key = bundle.getString("key");
		int stateP = bundle.getInt("state");
		Plugin plugin = (Plugin) bundle.getSerializable("Plugin");
		Object obj = bundle.get("obj");
		PluginTask.State state = PluginTask.State.values()[stateP];
		log("key:" + key + "," + state.toString() + "," + (obj == null ? "" : obj.toString()));
		// Null when no listener is registered for the key, which is why each case checks before
		// iterating.
		List<UpdateListener> lists = getListeners(key);
		List<Plugin> plugins = null;
		switch (state) {
		case STARTUPDATINFO:
			if (null != lists) {
				for (UpdateListener listen : lists) {
					listen.onStartUpdatInfo(key);
				}
			}
			break;
		case UPDATEINFOCOMPELETE:
			if (null != obj) {
				// Here obj is the list of plugins to download, and its size is passed on as the
				// download count (0 when obj is absent).
				plugins = (List<Plugin>) obj;
			}
			if (null != lists) {
				for (UpdateListener listen : lists) {
					listen.onStartDownload(key, plugins == null ? 0 : plugins.size());
				}
			}

			break;
		case UPDATEINFOERROR:

			if (null != lists) {
				for (UpdateListener listen : lists) {
					listen.onError(key, obj == null ? "" : obj.toString());
				}
			}
			// The error and complete states call taskDoEnd, which drops the key from taskCache so
			// a later updatePlugin call for that key can queue a new task; the other states leave
			// the key in place.
			taskDoEnd(key);
			break;
		case STARTDOWNLOAD:
			if (null != lists) {
				for (UpdateListener listen : lists) {
					listen.onStartDownloadPlugin(key, plugin, (Long) obj);
				}
			}
			break;
		case DOWNLOADING:
			if (null != lists) {
				for (UpdateListener listen : lists) {
					listen.onDownloading(key, plugin, (Long) obj);
				}
			}
			break;
		case DOWNLOADCOMPELETE:
			if (null != lists) {
				for (UpdateListener listen : lists) {
					// The finished Plugin arrives in obj, not in the "Plugin" bundle entry.
					listen.onDownloadCompelete(key, (Plugin) obj);
				}
			}
			break;
		case DOWNLOADERROR:
			if (null != lists) {
				for (UpdateListener listen : lists) {
					listen.onDownloadError(key, plugin, obj == null ? "" : obj.toString());
				}
			}
			taskDoEnd(key);
			break;
		case COMPELETE:
			if (null != lists) {
				for (UpdateListener listen : lists) {
					listen.onAllDownloadCompelete(key);
				}
			}
			taskDoEnd(key);
			break;
		default:
			break;

		}
	}

	public static interface InitCallback {
		public void onEnd();
	}

	private InitCallback onInitCalback = null;

	public void setOnInitCalback(InitCallback onInitCalback) {
		this.onInitCalback = onInitCalback;
	}

	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static synchronized PluginManager getInstance(Context context) {
		if (null == instance) {
			instance = new PluginManager(context);
		}
		return instance;
	}

	/**
	 * A repeat call made while the copy is running returns at once; a call made after the copy has
	 * finished only posts another init-end message, so a newly set callback still fires.
	 */
	public synchronized void init() {
		log("excuet init"+state);
		if (state == State.STARTINIT) {
			return;
		} else if (state == State.INITEND) {
			sendMessgae(state);
			return;
		}

		state = State.STARTINIT;

		// Copies the plugins bundled in the assets into the plugin directory
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream in = null;
				try {

					AssetManager am = mContext.getAssets();
					in = am.open("plugininit");

					// Reads the whole plugininit asset in one read sized by available(); if len is
					// not positive, all setup is skipped.
					byte[] buffer = new byte[in.available()];
					int len = in.read(buffer);
					in.close();
					if (len > 0) {
						String json = new String(buffer, 0, len);
						if (!TextUtils.isEmpty(json)) {
							log("init plugininit " + json);
							// Names of the files under assets/plugins, matched later against
							// plugin names.
							String[] files = am.list("plugins");
							log("init plugin file size " + (files == null ? 0 : files.length));
							JSONArray array = new JSONArray(json);
							// An entry is skipped when its Key is empty, when its Plugins array is
							// empty or yields no plugins, or when none of its plugins needs
							// downloading.
							for (int i = 0, size = array.length(); i < size; i++) {
								JSONObject obj = array.optJSONObject(i);
								String key = obj.optString("Key");
								if (TextUtils.isEmpty(key))
									continue;
								JSONArray plugins_json = obj.optJSONArray("Plugins");
								if (null == plugins_json || plugins_json.length() <= 0) 
									continue;
								List<Plugin> plugins = Plugin.parse(key, plugins_json);
								if (null == plugins || plugins.size() <= 0)
									continue;
								log("init plugin " + key + ":size " + plugins.size());
								// Only the plugins returned here are candidates for copying from
								// the assets.
								List<Plugin> laterPlugin = PluginTask.getNeedDlownloadPlugins(getPluginDir(), db, plugins);
								if (null == laterPlugin || laterPlugin.size() <= 0)
									continue;// 不需要后期下载
								log("init plugin " + key + " need download size " + laterPlugin.size());
								// Reads straight from the database (cache false). An id of -1
								// marks a new PluginInfo, which is inserted; otherwise the row is
								// updated with the current time.
								PluginInfo pi = getPluginInfo(key, false);
								if (null == pi) {
									pi = new PluginInfo();
								}
								pi.key = key;
								pi.time = new Date().getTime();
								if (pi.id == -1) {
									PluginInfo.insert(db.getDb(true), pi);
								} else {
									PluginInfo.update(db.getDb(true), pi);
								}
								// Keyed by plugin name. For example, a plugin named a.apk is
								// copied only if assets/plugins holds a file named exactly a.apk.
								Map<String, Plugin> maps = new HashMap<String, Plugin>();
								for (int m = 0;m < laterPlugin.size(); m++) {
									maps.put(laterPlugin.get(m).name, laterPlugin.get(m));
								}
								if (files.length > 0) {
									for (int j = 0, jsize = files.length; j < jsize; j++) {
										String fileName = files[j];
										if (maps.containsKey(fileName)) {
											Plugin p = maps.get(fileName);
											if (null == p)
												continue;
											in = am
													.open(new StringBuilder("plugins").append("/").append(fileName).toString());
											copyFileToPluginDir(in, fileName);
											in.close();
											// So-type plugins are also passed to copySoZip with
											// the path of the file just copied.
											if (p.type == Type.So.ordinal()) {
												File privatefile = new File(getPluginDir(), p.name);
												DLPluginManager.getInstance(mContext).copySoZip(privatefile.getAbsolutePath(), false);
											}
											in = null;
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					log(e.toString());
				} finally {
					if (null != in) {
						try {
							in.close();
						} catch (Exception e) {
						}
					}
					// The finally block runs even after an exception, so state always reaches
					// INITEND, the callback is notified and any queued tasks start.
					state = State.INITEND;
					sendMessgae(state);
					schedule();
				}
			}
		}).start();

	}

	/**
	 * Replaces any existing file of the same name and copies the stream in 1 KB chunks until read
	 * returns -1; the caller closes the input stream.
	 */
	private void copyFileToPluginDir(InputStream in, String fileName) throws IOException {
		File dir = getPluginDir();
		File savePath = new File(dir, fileName);
		if (savePath.exists()) {
			savePath.delete();
		}
		savePath.createNewFile();
		FileOutputStream out = new FileOutputStream(savePath);
		byte[] bytes = new byte[1024];
		int num = 0;
		while ((num = in.read(bytes, 0, bytes.length)) > -1) {
			out.write(bytes, 0, num);
		}
		out.flush();
		out.close();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private Map<String, PluginTask> taskCache = null;

	private Map<String, CopyOnWriteArrayList<UpdateListener>> listeners = null;

	/**
	 * Returns the live list for the key, or null when the key has no listeners.
	 */
	public CopyOnWriteArrayList<UpdateListener> getListeners(String key) {
		if (listeners.containsKey(key)) {
			CopyOnWriteArrayList<UpdateListener> list = listeners.get(key);
			log("GetListeners  key:" + key + ",size:" + list.size());
			return list;
		}
		return null;
	}

	/**
	 * Adds the listener under each key from getKeys, ignoring it for a key where it is already
	 * present; with null or empty keys nothing is registered.
	 */
	public void registListener(UpdateListener listener) {
		if (null == listener) {
			return;
		}
		String[] keys = listener.getKeys();
		if (null != keys && keys.length > 0) {
			String l = "";
			for (String key : keys) {
				l += key + ",";
				CopyOnWriteArrayList<UpdateListener> list = null;
				if (!listeners.containsKey(key)) {
					list = new CopyOnWriteArrayList<UpdateListener>();
					listeners.put(key, list);
				} else {
					list = listeners.get(key);
				}
				if (!list.contains(listener)) {
					list.add(listener);
				}
			}
			log("RegistListener---" + keys + ", " + l + ",class:" + listener.toString());
		}
	}

	/**
	 * When the last listener for a key leaves, the key is removed, so getListeners then returns
	 * null for it.
	 */
	public void unRegistListener(UpdateListener listener) {
		if (null == listener) {
			return;
		}
		String[] keys = listener.getKeys();
		if (null != keys && keys.length > 0) {
			String l = "";
			for (String key : keys) {
				l += key + ",";
				if (listeners.containsKey(key)) {
					List<UpdateListener> list = listeners.get(key);
					if (list.contains(listener)) {
						list.remove(listener);
					}
					if (list.size() == 0) {
						listeners.remove(key);
					}
				}
			}
			log("UnRegistListener---" + keys + ", " + l + ",class:" + listener.toString());
		}
	}

	private Map<String, PluginInfo> key2pi = null;

	/**
	 * With cache true, a cached entry is returned as is. Otherwise the database is read and the
	 * cache refreshed; if the database returns null, any cached entry is kept but null is
	 * returned.
	 */
	private synchronized PluginInfo getPluginInfo(String key, boolean cache) {
		PluginInfo pi = null;
		boolean containsKey = key2pi.containsKey(key);
		if (containsKey && cache) {
			pi = key2pi.get(key);
		} else {
			pi = PluginInfo.get(db.getDb(false), key);
			if (null != pi) {
				if (containsKey) {
					key2pi.remove(key);
				}
				key2pi.put(key, pi);
			}
		}
		return pi;
	}

	private synchronized PluginInfo getPluginInfo(String key) {
		return  getPluginInfo(key, true);
	}

	public void updatePlugin(String key) {
		updatePlugin(key, false);
	}

	/**
	 * Under the manager lock, a key that already has a queued or running task is not queued again.
	 * A task whose needRun is false returns before schedule or init runs. While init is in
	 * progress the queued task waits for init's finally block.
	 */
	private void addTask(String key, boolean forcedUpdate) {
		synchronized (this) {
			if (!TextUtils.isEmpty(key) && !taskCache.containsKey(key)) {
			    LogUtil.log("Test", "addTask-------"+state);
			    LogUtil.log("Test", "addTask-------"+taskCache.containsKey(key)+";key"+key);
				PluginTask task = new PluginTask(mContext, url, key, forcedUpdate, getPluginInfo(key), db, getPluginDir());
				if(!task.needRun())
					return;
				task.setOnStateChangeListener(onStateChangeListener);
				try {
					tasks.put(task);
					taskCache.put(key, task);
				} catch (InterruptedException e) {
					e.printStackTrace();
					List<UpdateListener> lists = getListeners(key);
					if (null != lists) {
						for (UpdateListener listen : lists) {
							listen.onError(key, "下载失败，请重试");
						}
					}
					return;
				}
			}
			if (state == State.INITEND) {
				schedule();
			} else if (state == State.IDLE) {
				init();
			}
		}
	}

	private synchronized void remveTask(String key) {
		if (taskCache.containsKey(key)) {
			taskCache.remove(key);
		}
	}

	public void updatePlugin(String key, boolean forcedUpdate) {
		addTask(key, forcedUpdate);
	}

	/**
	 * The state goes into obj, but handleMessage does not read it.
	 */
	private void sendMessgae(State state) {
		Message mesg = new Message();
		mesg.what = MessageWhat.SELF.ordinal();
		mesg.obj = state;
		handle.sendMessage(mesg);
	}

	/**
	 * Called from task threads. A non-null obj must be a String, a Bundle or Serializable, because
	 * any other type fails the Serializable cast.
	 */
	private PluginTask.OnStateChangeListener onStateChangeListener = new PluginTask.OnStateChangeListener() {

		@Override
		public void onStateChange(String key, Plugin p, PluginTask.State state, Object obj) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("key", key);
			bundle.putInt("state", state.ordinal());
			if (null != p) {
				bundle.putSerializable("Plugin", p);
			}
			if (null != obj) {
			    if(obj instanceof String)
			       bundle.putString("obj", obj.toString());
			    else if(obj instanceof Bundle)
			       bundle.putBundle("obj", (Bundle)obj);
			    else 
			       bundle.putSerializable("obj", (Serializable) obj);
			}
			msg.what = MessageWhat.TASK.ordinal();
			msg.obj = bundle;
			handle.sendMessage(msg);
		}
	};

	private ExecutorService mPool = null;
	private LinkedBlockingQueue<PluginTask> tasks = null;

	/**
	 * Hands queued tasks to the pool one by one, recursing until the queue is empty. The size
	 * check comes first so take never blocks while the lock is held.
	 */
	private synchronized void schedule() {
		LogUtil.log("Test", "schedule----------"+state);
		try {
			if (tasks.size() <= 0)
				return;
			PluginTask task = tasks.take();
			if (null == task)
				return;
			mPool.execute(task);
			schedule();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	private void taskDoEnd(String key) {
		remveTask(key);
	}

	@SuppressLint("NewApi")
	public Class loadPlugin(String name) throws Exception {
		log("PluginManager loadPlugin name:" + name);
		PluginInfo pi = getPluginInfo(name);
		if (null == pi) {
			throw new Exception("此功能设备不支持");
		}
		Plugin plugin = pi.CheckPluginIsOk(db.getDb(false), getPluginDir().getAbsolutePath());
		File dexInternalStoragePath = new File(getPluginDir(), plugin.name);
		DLPluginPackage dlpp = DLPluginManager.getInstance(mContext).loadApk(dexInternalStoragePath.getAbsolutePath());
		if (null == dlpp) {
			throw new Exception("加载功能支持包异常");
		}
		return dlpp.classLoader.loadClass(plugin.lanuch);
	}

	/**
	 * Any failure, including an unknown name, makes this return false.
	 */
	public boolean checkPluginIsExist(String name) {
		try {
			PluginInfo pi = getPluginInfo(name);
			if (null == pi) {
				throw new Exception("此功能设备不支持");
			}
			Plugin plugin = pi.CheckPluginIsOk(db.getDb(false), getPluginDir().getAbsolutePath());
			return plugin != null;
		} catch (Exception e) {
			e.printStackTrace();
			log(e.toString());
		}
		return false;
	}

	public Plugin getPlugin(String name) {
		PluginInfo pi = getPluginInfo(name);
		if (null != pi) {
			try {
				return pi.CheckPluginIsOk(db.getDb(false), getPluginDir().getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns the first stored plugin whose type ordinal matches type.
	 */
	public Plugin getPlugin(String key, Type type) {
		PluginInfo pi = getPluginInfo(key);
		if (null != pi) {
			List<Plugin> plugins = pi.getPlugins(db.getDb(false));
			if (null != plugins) {
				for (Plugin p : plugins) {
					if (p.type == type.ordinal()) {
						return p;
					}
				}
			}
		}
		return null;
	}

	public File getPluginFile(String key, Type type) {
		Plugin p = getPlugin(key, type);
		if (null != p) {
			return getPluginFile(p);
		}
		return null;
	}

	/**
	 * Returns null when the plugin's file is not on disk.
	 */
	public File getPluginFile(Plugin p) {
		File dexInternalStoragePath = new File(getPluginDir(), p.name);
		if (dexInternalStoragePath.exists()) {
			return dexInternalStoragePath;
		}
		return null;
	}

	public List<Plugin> getPlugins(String key) {
		return Plugin.getList(db.getDb(false), key);
	}

	/**
	 * Creates files/plugin on first use and reuses that File on later calls.
	 */
	public File getPluginDir() {
		if (null == pluginDirFile) {
			File dir = new File(mContext.getFilesDir(), "plugin");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			pluginDirFile = dir;
		}
		return pluginDirFile;
	}

	private void log(String msg) {
		LogUtil.log(TAG, msg);
	}
}
