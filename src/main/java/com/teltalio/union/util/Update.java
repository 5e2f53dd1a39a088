/*
 * Checks for app updates, downloads the new APK and starts its install, keeping the progress in
 * shared preferences so it carries over between runs. checkVersion fetches a JSON version record
 * over HTTP, Version parses it, and UpdateVerion saves the target version and its download state
 * and reloads them lazily as a single instance. An Update instance builds a custom dialog whose
 * buttons install the saved APK, queue a DownloadManager request, cancel, or exit when the version
 * is forced. A Handler runs the steps for each Status message posted through sendHandleMessage.
 * mContext and the version fields are static and shared, so an Update must be constructed before
 * any static helper that reads mContext.
 */
package com.teltalio.union.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Update implements View.OnClickListener {
    private static final int CONNECTION_TIMEOUT = 3 * 1000;
    private static final String TAG = "CheckVersion";
    private static final int DOWNLOAD_NEW_APK = 111111;
    /**
     * Overwritten by every constructor call, so all static helpers use the context of the most
     * recently constructed Update.
     */
    private static Context mContext;
    /**
     * Read by needUpdate() and getFileName as the version on offer.
     */
    private static Version newVersion;
    /**
     * Installed version, refreshed from the package manager by initOldVersion.
     */
    private static Version oldVerion;
    public static String url;
    /**
     * versionName of the installed package, read in the constructor; needInstall compares against
     * it, and it keeps its previous value if the lookup fails.
     */
    private static String verName = "";
    /**
     * Evaluated once at class initialisation as business area ID + new version string +
     * "union.apk", so later changes to those values are not reflected; used as the download file
     * name and as the fallback name.
     */
    public static String fileName = UnionApplication.getBusinessAreaID() + UnionApplication.getNewVersionStr() + "union.apk";
    /**
     * Copied once at class initialisation; checkVersion always requests this value.
     */
    private static String verUrl = UnionApplication.upgradeUrl;
    private static Update update = null;
    /**
     * Volatile so a flag set by cancelLoad on one thread is seen by others.
     */
    private static volatile boolean interruptStatic;
    private AlertDialog dialog;
    private Button btnOk, btnCancel;
    private TextView title;
    private ProgressBar progress;
    private TextView tip, roate;
    private LinearLayout progressLly;
    private ProgressDialog pBar;
    /**
     * Starts IDLE; cancel() only sets interrupt when this is DOWNFILEING.
     */
    private Status status = Status.IDLE;
    /**
     * Set by showsDownLoadDialog; while true, the OK button installs the saved APK instead of
     * starting a download.
     */
    public boolean isUpdate = false;
    public boolean isDownLoad = false;
    /**
     * fileSize becomes the progress bar maximum and size its current value; downLoading treats
     * size == 0 as the first progress update.
     */
    private long fileSize = 0;
    private long size = 0;
    private boolean interrupt = false;
    private boolean isShow = false;
    private boolean isUpdating = false;
    private DownloadManager mDownloadManager;
    /**
     * Matched against the id carried by download-complete broadcasts.
     */
    private long DOWN_ID;


    /**
     * Returning true for the first Back press (repeat count 0) consumes it, so Back cannot close
     * the update dialog; all other keys pass through.
     */
    DialogInterface.OnKeyListener keylistener =
            new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            };
    private ProgressDialog pd = null;
    private UpdatListener listener;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * Update, so every status step runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Status obj = (Status) msg.obj;
            switch (obj) {
                // No break: IDLE calls onStart and then falls through to the DOWNINFO steps,
                // marking the update as running and showing the progress dialog.
                case IDLE:
                    if (listener != null) listener.onStart();
                case DOWNINFO:
                    isUpdating = true;
                    if (isShow) {
                        getProgressDialog().show();
                    }
                    break;
                case DOWNINFOING:
                    break;
                case DOWNINFOEND: {
                    // The next status is queued, so it is handled only after this case has
                    // dismissed the progress dialog.
                    Status s = needUpdate() ? Status.DOWNFILE : Status.NONEEDUPDATE;
                    sendHandleMessage(s);
                    if (isShow) {
                        getProgressDialog().dismiss();
                    }
                }
                break;
                case DOWNINFOERROR: {
                    if (isShow) {
                        getProgressDialog().dismiss();
                    }
                    if (listener != null) listener.onError();
                    break;
                }
                case NONEEDUPDATE: {
                    isUpdating = false;
                    // Reads oldVerion, which the needUpdate() call in DOWNINFOEND has just filled.
                    noNeedUpdate();
                    if (listener != null) listener.onCompelete();
                    break;
                }
                case DOWNFILE: {
                    showsDownLoadDialog();
                    break;
                }
                case DOWNFILEING: {
                    downLoading();
                    break;
                }
                case DOWNFILEND: {
                    isUpdating = false;
                    // Installation goes through the saved UpdateVerion record, which resolves its
                    // own APK file.
                    update();
                    break;
                }
                case DOWNFILEERROR: {
                    isUpdating = false;
                    Toast.makeText(mContext, "对不起，下载异常，请重试！", Toast.LENGTH_LONG).show();
                    downLoadError();
                    if (listener != null) listener.onError();
                    break;
                }
            }
        }
    };
    /**
     * Reacts only to the completion of the download whose id equals DOWN_ID; other downloads are
     * ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 检查下载状态，下载完毕则弹出安装页面
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long longExtra = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (longExtra == DOWN_ID) {
                    showErrorMsg("下载成功");
                    installAPK(mDownloadManager.getUriForDownloadedFile(longExtra));
                }
            }
        }
    };

    /**
     * Stores the context statically for the static helpers and records the installed versionName.
     */
    public Update(Context context) {
        mContext = context;
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * obtainMessage reuses a pooled Message; the status travels in obj and handleMessage casts it
     * back.
     */
    private void sendHandleMessage(Status s) {
        Message msg = handler.obtainMessage();
        msg.obj = s;
        handler.sendMessage(msg);
    }

    /**
     * Creates the shared instance on first use; the context passed on later calls is ignored.
     */
    public static Update getInstance(Context context) {
        if (update == null) {
            update = new Update(context);
        }
        return update;
    }

    /**
     * Reads 4 KB chunks until read returns 0 or -1 and decodes the collected bytes as UTF-8, so a
     * multi-byte character split across chunks is still decoded correctly.
     */
    private static String readInputStream(InputStream in) throws IOException {

        byte[] array = new byte[1024 * 4];
        int len = 0;
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        while (len > -1) {
            len = in.read(array);
            if (len <= 0) {
                break;
            }
            sb.write(array, 0, len);
        }
        return new String(sb.toByteArray(), "UTF8");
    }

    /**
     * Always replaces oldVerion; the "" prefix turns a null versionName into the string "null"
     * instead of leaving it null.
     */
    private static void initOldVersion() {
        oldVerion = new Version();
        try {
            String version = "";
            version = "" + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            oldVerion.setVersion(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog only when the saved record says the download finished, the APK file exists
     * and the installed version differs. The message depends on the force flag, but it is chosen
     * only when the dialog is first built.
     */
    public void showsDownLoadDialog() {
        isUpdate = true;
        if (UpdateVerion.get() != null && UpdateVerion.get().needInstall()) {
            if (dialog == null) {
                if (UpdateVerion.get().ver.isForce()) {
                    initDialog("当前版本过低，已影响正常功能使用");
                } else {
                    initDialog("发现新版本, 是否更新?");
                }
            }
            if (!dialog.isShowing())
                dialog.show();
        }

    }

    /**
     * Resolves the name inside Downloads/<app_name>; if storage is not mounted, getSDPath returns
     * null and the File resolves the bare name alone.
     */
    public static File getLoadFile(String name) {
        return new File(getSDPath(), name);
    }

    /**
     * Sends a GET to verUrl. On HTTP 200 it saves the raw body through onSaveNewVersion and
     * returns the parsed Version if its version is non-empty. It returns null on any other status,
     * on an empty version or on any exception, and the finally block closes the stream and
     * connection in every case.
     */
    public static Version checkVersion() {
        LogUtil.log("getVersion", "开始获取版本");
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(verUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                LogUtil.log("getVersion", "连接成功");
                is = conn.getInputStream();

                try {
                    String readInputStream = readInputStream(is);
                    // Saved before parsing, so even a body without a usable version field is
                    // stored.
                    UnionApplication.onSaveNewVersion(readInputStream, 3);
                    Version version = new Version(readInputStream);
                    if (!version.isNull()) {
                        return version;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("getVersion", "连接异常");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("getVersion", "连接异常");
        } finally {
            if (is != null) {
                try {
                    is.close();
                    LogUtil.log("getVersion", "连接关闭");
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            if (conn != null) {
                conn.disconnect();
                LogUtil.log("getVersion", "断开连接");
            }

        }

        return null;
    }

    /**
     * Installs the saved APK only if hasNewVersion finds a differing stored version whose file is
     * present; otherwise it shows a toast.
     */
    public void LocalUpdate() {
        if (hasNewVersion()) {
            installLocalAPKFile();
        } else {
            showErrorMsg("当前已经是最新版本!");
        }
    }

    /**
     * True only when the stored new version differs from the installed one and the file
     * <areaID><version>union.apk exists in the external storage root.
     */
    public boolean hasNewVersion() {
        boolean flag;
        Version newVersion = getNewVersion();
        Version oldVersion = getOldVersion();
        // getOldVersion never returns null, so this test depends on the stored new version and on
        // isEquals.
        flag = oldVersion != null && newVersion != null && !newVersion.isEquals(oldVersion);
        if (flag) {
            flag = new File(Environment.getExternalStorageDirectory(), UnionApplication.getBusinessAreaID() + newVersion.getVersion() + "union.apk").exists();
        }

        return flag;
    }

    /**
     * Parses the version JSON saved by UnionApplication; returns null when nothing is stored or
     * the record has no version field.
     */
    public Version getNewVersion() {

        Version version;
        String newVersionStr = UnionApplication.getNewVersion();
        if (StringUtil.isEmpty(newVersionStr)) {
            return null;
        }

        version = new Version(newVersionStr);
        if (StringUtil.isEmpty(version.version)) {
            LogUtil.log("Update", "version is null");
            return null;
        }
        LogUtil.log("Update", "newVersion'version is " + version.version);
        return version;
    }

    /**
     * Always returns an object; if the package lookup fails, its version stays null.
     */
    public Version getOldVersion() {
        Version version = new Version();
        try {
            String v = "" + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            version.setVersion(v);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static File getSDPath() {
        return getDownloadFile(mContext);
    }

    /**
     * Returns null when external storage is not mounted; otherwise returns Downloads/<app_name>,
     * creating it if missing without checking whether mkdirs succeeded.
     */
    public static File getDownloadFile(Context context) {
        File sdFile = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);   //获取Download目录
            sdFile = new File(sdFile, context.getResources().getString(R.string.app_name));

            if (!sdFile.exists()) sdFile.mkdirs();
        }
        return sdFile;
    }

    /**
     * Every exception is swallowed, for example when no UpdateVerion record is stored, so the
     * click then does nothing.
     */
    private void installLocalAPKFile() {
        try {
            File file = getLoadFile(UnionApplication.getBusinessAreaID() + UnionApplication.getLoadVersionAPP() + "union.apk");
            update(file);
        } catch (Exception e) {
            //no install
        }
    }

    /**
     * Only sets the shared flag; whatever polls interruptStatic decides when to stop.
     */
    public static void cancelLoad() {
        interruptStatic = true;
    }

    /**
     * Builds the dialog layout in code: a title, a divider, a hidden row with the progress bar and
     * percentage, a tip line and a row with two buttons. It assigns title, progress, roate, tip,
     * btnOk and btnCancel, so downLoading and downLoadError need this to have run first.
     */
    private View initDialogView(String text) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        // The outer container is a fixed 400 px tall.
        LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, 400);
        linearLayout.setLayoutParams(mParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.BLACK);
        linearLayout.setGravity(Gravity.CENTER);

        title = new TextView(mContext);
        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.bottomMargin = 2;
        lp.topMargin = 10;
        title.setTextSize(20);
        title.setTextColor(Color.rgb(244, 244, 244));
        title.setLayoutParams(lp);
        title.setText("版本更新");
        title.setGravity(Gravity.CENTER);

        View line = new View(mContext);
        final LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        lparams.bottomMargin = 20;
        lparams.topMargin = 2;
        line.setLayoutParams(lparams);
        line.setBackgroundColor(Color.rgb(102, 153, 255));

        progressLly = new LinearLayout(mContext);
        progressLly.setOrientation(LinearLayout.HORIZONTAL);
        final LayoutParams proLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        proLp.bottomMargin = 20;
        proLp.topMargin = 10;
        proLp.leftMargin = 10;
        proLp.rightMargin = 10;
        progressLly.setLayoutParams(proLp);
        progressLly.setVisibility(View.GONE);

        progress = new ProgressBar(mContext);
        // Uses reflection to clear ProgressBar's private mOnlyIndeterminate so that
        // setIndeterminate(false) takes effect; setFieldValue throws IllegalArgumentException if
        // the platform class lacks that field.
        setFieldValue(progress, "mOnlyIndeterminate", new Boolean(false));
        progress.setIndeterminate(false);
        progress.setProgressDrawable(mContext.getResources().getDrawable(android.R.drawable.progress_horizontal));
        progress.setIndeterminateDrawable(mContext.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
        progress.setMinimumHeight(5);
        // Zero width with weight 1 lets the bar fill the row except for the percentage text.
        final LayoutParams pParams = new LayoutParams(0, 18);
        pParams.weight = 1;
        progress.setLayoutParams(pParams);


        roate = new TextView(mContext);
        roate.setGravity(Gravity.LEFT);
        // Starts with the dialog text; downLoading replaces it with the percentage.
        roate.setText(text);
        roate.setTextColor(Color.WHITE);
        final LayoutParams rParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rParams.leftMargin = 10;
        roate.setLayoutParams(rParams);



        progressLly.addView(progress);
        progressLly.addView(roate);

        tip = new TextView(mContext);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.WHITE);
        tip.setText(text);
        final LayoutParams tLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tLp.bottomMargin = 20;
        tLp.topMargin = 10;
        tLp.leftMargin = 10;
        tLp.rightMargin = 10;
        tip.setLayoutParams(tLp);

        LinearLayout llBtn = new LinearLayout(mContext);
        llBtn.setOrientation(LinearLayout.HORIZONTAL);

        btnOk = new Button(mContext);
        btnOk.setGravity(Gravity.CENTER);
        btnOk.setTextColor(Color.WHITE);
        btnOk.setText("立即更新");
        btnOk.setBackgroundDrawable(null);
        // Both buttons use weight 1 with zero width, so they split the row equally around the
        // divider.
        final LayoutParams btnLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        btnLp.weight = 1;
        btnOk.setLayoutParams(btnLp);
        btnOk.setOnClickListener(this);


        View split = new View(mContext);
        final LayoutParams lineparams = new LayoutParams(2, LayoutParams.MATCH_PARENT);
        lineparams.bottomMargin = 12;
        lineparams.topMargin = 12;
        split.setLayoutParams(lineparams);
        split.setBackgroundColor(Color.GRAY);

        btnCancel = new Button(mContext);
        btnCancel.setGravity(Gravity.CENTER);
        // Needs a saved UpdateVerion record; showsDownLoadDialog checks for one before building
        // the dialog.
        if(UpdateVerion.get().ver.isForce()){
            btnCancel.setText("退出应用");
        }else {
            btnCancel.setText("取消");
        }

        btnCancel.setTextColor(Color.WHITE);
        btnCancel.setBackgroundDrawable(null);
        final LayoutParams btnLp2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        btnLp2.weight = 1;
        btnCancel.setLayoutParams(btnLp2);
        btnCancel.setOnClickListener(this);

        llBtn.addView(btnOk);
        llBtn.addView(split);
        llBtn.addView(btnCancel);


        linearLayout.addView(title);
        linearLayout.addView(line);
        linearLayout.addView(progressLly);
        linearLayout.addView(tip);
        linearLayout.addView(llBtn);

        return linearLayout;
    }

    /**
     * The custom Dialog builds its content in onCreate; touch-outside, cancel and the key listener
     * together keep it open until a button is pressed.
     */
    private void initDialog(String text) {
        StringBuffer sb = new StringBuffer();
        sb.append(text);
        dialog = new Dialog(mContext, R.style.dialog, sb.toString());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(keylistener);
    }

    /**
     * Refreshes oldVerion on every call and is true when the version strings differ in any way,
     * not only when the new one is higher.
     */
    private boolean needUpdate() {
        boolean needUpdate = false;
        initOldVersion();
        if (oldVerion != null && newVersion != null && !newVersion.isEquals(oldVerion)) {
            needUpdate = true;
        }
        return needUpdate;
    }

    /**
     * Loads the installed version only once and then reuses it; a null argument gives false. For
     * example "1.2" against an installed "1.10" gives true, because any difference counts.
     */
    public static boolean needUpdate(Version newVersion) {
        if (oldVerion == null) {
            initOldVersion();
        }
        boolean needUpdate = false;
        if (newVersion == null) {
            needUpdate = false;
        } else if (oldVerion != null && newVersion != null && !newVersion.isEquals(oldVerion)) {
            needUpdate = true;
        }
        return needUpdate;
    }

    /**
     * Created on first use and then reused, so show and dismiss act on the same dialog.
     */
    private ProgressDialog getProgressDialog() {
        if (pd == null) {
            pd = new ProgressDialog(mContext);
            pd.setMessage("正在获取版本信息...");
        }
        return pd;
    }

    /**
     * Percentage = progress / max × 100 in doubles, truncated: 512 of 2048 gives 25%. The casts to
     * int truncate sizes beyond int range, and if max is 0 the NaN casts to 0.
     */
    private void downLoading() {
        tip.setText("正在下载新版本,请等待");
        if (size == 0) {
            progressLly.setVisibility(View.VISIBLE);
            progress.setMax((int) fileSize);
        }
        progress.setProgress((int) size);
        int process = progress.getProgress();
        int max = progress.getMax();
        int rate = (int) (((double) process / (double) max) * 100);
        roate.setText(rate + "%");
    }

    private void downLoadError() {
        tip.setText("下载出错!");
        btnOk.setText("重新下载");
    }

    /**
     * Null or empty messages are skipped, so no blank toast appears.
     */
    private void showErrorMsg(String msg) {
        if (msg != null && msg.length() > 0) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs oldVerion to be filled; needUpdate() does this before NONEEDUPDATE is posted.
     */
    private void noNeedUpdate() {
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本").append(oldVerion.getVersion()).append("\n 已经是最新版本!");
        Toast.makeText(mContext, sb, Toast.LENGTH_LONG).show();
    }

    /**
     * Delegates to the saved UpdateVerion record; throws NullPointerException if no record is
     * stored.
     */
    private void update(File file) {
        isUpdating = false;
        UpdateVerion.get().install();
    }

    private void update() {
        update(new File(Environment.getExternalStorageDirectory(), fileName));
    }

    /**
     * Closes the dialog if it is showing and reports completion to the listener even though no
     * update took place.
     */
    private void cancel() {
        if (status == Status.DOWNFILEING) interrupt = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (listener != null) listener.onCompelete();
    }

    /**
     * Finds the field anywhere up the class chain, makes it accessible if needed and sets it; a
     * missing field throws IllegalArgumentException, while IllegalAccessException is silently
     * ignored.
     */
    public static void setFieldValue(final Object obj, final String fieldName,
                                     final Object value) {
        final Field field = getDeclaredField(obj, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Could not find field ["
                    + fieldName + "] on target [" + obj + "]");
        }

        makeAccessible(field);

        try {
            field.set(obj, value);
        } catch (IllegalAccessException e) {
        }
    }

    protected static Field getDeclaredField(final Object object,
                                            final String fieldName) {
        return getDeclaredField(object.getClass(), fieldName);
    }

    /**
     * Lists only fields declared directly on the named class; an unknown class or a
     * SecurityException gives an empty list.
     */
    private static List<String> getFieldNames(String fullName) {
        List<String> result = new ArrayList<String>();
        try {
            Class<?> c = Class.forName(fullName);
            Field[] fields = c.getDeclaredFields();
            for (Field f : fields) {
                result.add(f.getName());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Walks from the given class up through its superclasses, returning the first match; fields of
     * Object itself are never searched, and null means no match.
     */
    protected static Field getDeclaredField(final Class<?> clazz,
                                            final String fieldName) {
        Class<?> superClass = clazz;
        while (superClass != Object.class) {
            try {
                return superClass.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                superClass = superClass.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Builds an install intent for the downloaded APK; setDataAndType sets both together, because
     * setData and setType each clear the other.
     */
    private void installAPK(Uri apk) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/vnd.android.package-archive");
        intent.setData(apk);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //kill本应用
        android.os.Process.killProcess(android.os.Process.myPid());

        mContext.startActivity(intent);
        mContext.unregisterReceiver(receiver);//取消下载广播
    }

    /**
     * setAccessible is needed only when the field or its declaring class is not public.
     */
    protected static void makeAccessible(final Field field) {
        if (!Modifier.isPublic(field.getModifiers())
                || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }

    /**
     * A non-forced dialog closes on any button, while a forced one stays open. OK installs the
     * saved APK when isUpdate is set and otherwise downloads url; the other button exits the app
     * if forced or cancels.
     */
    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing() && !UpdateVerion.get().ver.isForce()) dialog.dismiss();
        if (v == btnOk) {
            if (isUpdate) {
                installLocalAPKFile();
            } else if (isDownLoad) {
                downLoadManager(mContext, url);
            } else {
                downLoadManager(mContext, url);
            }

        } else {
            if (UpdateVerion.get().ver.isForce()) {
                isUpdating = false;
                Updatecontroller.forceExit();
            } else {
                cancel();
            }
        }
    }

    /**
     * Returns the given name, otherwise the last path segment of newVersion.url, otherwise
     * fileName. For example "a/b/app.apk" gives "app.apk", while a URL ending in "/" gives an
     * empty segment and so fileName.
     */
    private String getFileName(HttpURLConnection conn, String newFileName) {
        if (newFileName != null && newFileName.length() > 0) {
            return newFileName;
        } else {
            // 如果获取不到文件名称
            String temp = newVersion.url.substring(newVersion.url.lastIndexOf('/') + 1);
            return (temp == null || "".equals(temp.trim())) ? fileName : temp;
        }
    }

    /**
     * Same rule as the instance overload, but takes the segment from the url argument.
     */
    private static String getFileName(HttpURLConnection conn, String url, String newFileName) {
        if (newFileName != null && newFileName.length() > 0) {
            return newFileName;
        } else {
            // 如果获取不到文件名称
            String temp = url.substring(url.lastIndexOf('/') + 1);
            return (temp == null || "".equals(temp.trim())) ? fileName : temp;
        }
    }


    /**
     * Queues a system download over Wi-Fi or mobile data but not while roaming, into
     * Downloads/<app_name>/fileName, the same place getLoadFile resolves. The MIME type comes from
     * the URL extension and is null for unknown extensions.
     */
    @SuppressLint("NewApi")
    public static void downLoadManager(Context mContext, String url) {
        DownloadManager mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        //获取下载文件的MIMEtype
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        //sdcard的目录下的download文件夹
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mContext.getString(R.string.app_name) + "/" + fileName);
        request.setTitle(mContext.getString(R.string.app_name));
        //将下载请求放入队列
        mDownloadManager.enqueue(request);
    }

    /**
     * Keeps the first '/'-separated segment as it is and GB2312-URL-encodes each later one, then
     * turns '+' into %20. For example "dir/b c/d" becomes "dir/b%20c/d", and since split drops
     * trailing empty segments, "a/b/" becomes "a/b".
     */
    public static String encodeGB(String string) {
        String[] temp = string.split("/");
        for (int i = 1; i < temp.length; i++) {
            try {
                temp[i] = URLEncoder.encode(temp[i], "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            temp[0] += ("/" + temp[i]);
        }

        String reString = temp[0];
        reString = reString.replaceAll("\\+", "%20");
        return reString;
    }

    /**
     * One version record: the version string, the download URL and the force flag, read from and
     * written to JSON with force stored as 1 or 0.
     */
    public static class Version {
        private String version;
        private String url;
        private boolean force;

        public Version() {
        }

        /**
         * Writes the same JSON shape the String constructor parses, so UpdateVerion.save and get
         * round-trip it; a null field is left out because JSONObject.put with null removes the
         * key.
         */
        @Override
        public String toString() {
            try {
                JSONObject json = new JSONObject();
                json.put("version", version);
                json.put("url", url);
                json.put("force", force ? 1 : 0);
                setForce(force);
                return json.toString();
            } catch (Exception e) {

            }
            return super.toString();
        }

        /**
         * Malformed JSON leaves every field at its default; missing keys give "" through
         * optString, so isNull then returns true.
         */
        public Version(String json) {
            if (json != null && json.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    this.version = jsonObject.optString("version");
                    this.url = jsonObject.optString("url");
                    this.force = jsonObject.optInt("force") == 1;
                    setForce(force);
                } catch (Exception ex) {
                }
            }
        }

        public boolean isNull() {
            return version == null || version.length() <= 0;
        }

        /**
         * Exact string equality; false when either version string is null.
         */
        public boolean isEquals(Version version) {
            if (this.version == null) {
                return false;
            }
            if (version == null) {
                return false;
            } else {
                return this.version.equals(version.version);
            }

        }

        /**
         * Compares lexicographically, not numerically: "1.10" against "1.9" compares '1' with '9'
         * and returns false. A null version on either side throws NullPointerException.
         */
        public boolean toComper(Version another) {
            // 如果新版本大于当前版本，返回true
            return this.version.compareTo(another.version) > 0;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        public void setForce(boolean force) {
            this.force = force;

        }

        public boolean isForce() {
            return force;
        }
    }

    /**
     * Saved record of one target version and its download state (0 not downloaded, 1 downloading,
     * 2 done, 3 failed), kept as JSON in the "UpdateVerion_UNION" preferences and cached in the
     * static instance.
     */
    public static class UpdateVerion {
        int state;
        long stateModifyTime;
        public Version ver;
        private static UpdateVerion instance;
        // 0：未下载，1：正在下载，2：下载成功，3：下载失败


        public void save(int state) {
            this.state = state;
            this.save();
        }

        public UpdateVerion() {

        }

        /**
         * If the saved record already holds the same version, this object is neither saved nor
         * made the instance, so the existing state is kept; otherwise it is saved with state 0 and
         * replaces the instance.
         */
        public UpdateVerion(Version ver) {
            this.ver = ver;
            UpdateVerion uv = get();
            if (uv != null && uv.ver != null && uv.ver.isEquals(ver)) {

            } else {
                this.save();
                instance = this;
            }
        }

        /**
         * False with no version or when the installed versionName already matches; otherwise it
         * needs state 2 and an APK file on disk.
         */
        public boolean needInstall() {
            if (ver == null) return false;
            if (verName.equals(ver.getVersion())) {
                return false;
            }else {
                LogUtil.log(TAG, "File().exists();" + this.getVersionFile().exists() + ";" + "state:" + state);
                return this.getVersionFile().exists() && state == 2;
            }

        }

        /**
         * Stamps the current time and nests ver as a JSON string; commit writes synchronously, and
         * any exception, such as ver being null, is swallowed without saving.
         */
        public void save() {
            try {
                JSONObject json = new JSONObject();
                json.put("state", this.state);
                json.put("stateModifyTime", new Date().getTime());
                json.put("ver", this.ver.toString());
                SharedPreferences sp = UnionApplication.instance.getSharedPreferences("UpdateVerion_UNION", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = sp.edit();
                e.putString("content", json.toString());
                e.commit();
            } catch (Exception ex) {

            }
        }

        /**
         * Loads from preferences only while no instance is cached; with nothing stored or
         * unparseable content it returns null and tries again on the next call.
         */
        public static UpdateVerion get() {
            if (instance == null) {
                String content = UnionApplication.instance.getSharedPreferences("UpdateVerion_UNION", Context.MODE_PRIVATE).getString("content", "");
                if (TextUtils.isEmpty(content)) return null;
                try {
                    JSONObject json = new JSONObject(content);
                    UpdateVerion o = new UpdateVerion();
                    o.state = json.optInt("state");
                    o.stateModifyTime = json.optLong("stateModifyTime");
                    o.ver = new Version(json.optString("ver"));
                    instance = o;
                } catch (Exception ex) {

                }

            }
            return instance;
        }

        /**
         * True for state 0 or 3, for a state-1 download last changed more than 30 s ago, or for
         * state 2 whose file is gone; for example a state-1 record stamped 45 s ago is downloaded
         * again.
         */
        public boolean needDownload() {
            LogUtil.log("UpdateInfo", "ver:" + ver + "，state:" + state + ",nowTime:" + new Date().getTime() + ",lastTime:" + stateModifyTime + "," + (stateModifyTime < new Date().getTime() - 60000));
            if (this.ver != null)
                return state == 0 || state == 3 || (state == 1 && stateModifyTime < (new Date()).getTime() - 30000) || (state == 2 && !this.getVersionFile().exists());
            return false;
        }

        /**
         * Both the finished state and the file on disk are required, so a deleted APK reads as not
         * ready.
         */
        public boolean isOk() {
            return state == 2 && this.getVersionFile().exists();
        }

        /**
         * Needs ver to be non-null; the result is Downloads/<app_name>/<areaID><version>union.apk.
         */
        public File getVersionFile() {
            return getLoadFile(UnionApplication.getBusinessAreaID() + ver.version + "union.apk");
        }

        public void install() {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //判读版本是否在7.0以上
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //7.0以上
                uri = FileProvider.getUriForFile(mContext, "com.xy.union.provider", this.getVersionFile());
            } else {
                //7.0以下
                uri = Uri.fromFile(this.getVersionFile());
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);

        }


        /**
         * Clears the saved record, deletes the APK only if the state says it finished, and drops
         * the cached instance so get returns null until something is saved again.
         */
        public void clean(){
            SharedPreferences sp = UnionApplication.instance.getSharedPreferences("UpdateVerion_UNION", Context.MODE_PRIVATE);
            SharedPreferences.Editor e = sp.edit();
            e.clear();
            e.commit();
            if (state == 2) {
                this.getVersionFile().delete();
            }
            instance = null;
        }
    }

    /**
     * Steps posted to the handler; DOWNINFOING has no action of its own.
     */
    enum Status {
        IDLE, DOWNINFO, DOWNINFOING, DOWNINFOEND, DOWNINFOERROR, NONEEDUPDATE, DOWNFILE, DOWNFILEING, DOWNFILEND, DOWNFILEERROR
    }

    /**
     * Callbacks fired from the handler and from cancel when a check starts, fails or ends.
     */
    public interface UpdatListener {

        void onStart();

        void onError();

        void onCompelete();
    }


    /**
     * Inner, non-static class so it can reach the outer dialog field and initDialogView;
     * initDialog assigns this object to that field, so init configures itself. mContext must be an
     * Activity for the window manager cast.
     */
    class Dialog extends AlertDialog {
        private String title;
        private Context mContext;

        public Dialog(Context context, int theme, String title) {
            this(context, theme);
            this.title = title;
            mContext = context;
        }


        public Dialog(Context context, int theme) {
            super(context, theme);
        }

        public Dialog(Context context) {
            super(context);
        }

        /**
         * The content view is built here on first show, so the view fields set by initDialogView
         * exist only after the dialog has been shown once.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            init(title);
        }

        /**
         * Sizes the window to the screen width minus 40 px at 80% opacity, with wrap-content
         * height.
         */
        private void init(String title) {
            dialog.setContentView(initDialogView(title));
            WindowManager wm = ((Activity) mContext).getWindowManager();
            Window window = dialog.getWindow();

            Display d = wm.getDefaultDisplay();
            int width = d.getWidth();
            //设置布局
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 0.8f;
            lp.width = width - 40;
            lp.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

    }
}
