/*
 * Runs the app update flow: a version check at most once per day in the background, then a choice
 * between downloading the package, offering install of one already fetched, and clearing the
 * stored record. On Wi-Fi the download starts at once; on other networks a confirm dialog asks
 * first, with stronger wording for forced updates. One FileDownloaderControl and its listener are
 * created lazily and reused. The listener records state codes through Update.UpdateVerion, drives
 * the progress dialog, and offers a retry after an error or a cancel.
 */
package com.teltalio.union.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.teltalio.lshq.file.download.FileDownloaderControl;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.NetworkUtils;
import com.teltalio.union.util.Update;
import com.teltalio.union.util.Updatecontroller;
import com.teltalio.union.view.CommomDialog;
import com.teltalio.union.view.UpdateProgressDialog;
import com.teltalio.util.StringUtil;

import java.io.File;

public class UpdateVersionController {
    public static UpdateVersionController instance;
    private Context mContext;

    /**
     * Reuses the instance only for the same Context object; any other Context gets a new instance
     * with no downloader or dialog yet.
     */
    public static UpdateVersionController getUpVersionController(Context context) {
        if (instance == null || instance.mContext != context) {
            instance = new UpdateVersionController(context);
        }
        return instance;
    }

    public UpdateVersionController(Context context) {
        this.mContext = context;
    }

    /**
     * When checkNewVersionIsToday is false, the version is fetched off the main thread and
     * loadFilter runs in onPosExcute afterwards; otherwise loadFilter runs at once on whatever
     * record UpdateVerion.get() already holds.
     */
    public void updateVersion() {
        if (!UnionApplication.checkNewVersionIsToday()) {
            CustomerAsyncTask.commit(new CustomerAsyncTask(mContext) {

                @Override
                public void doInBack() {
                    // 获取版本更新
                    Update.Version v = Update.checkVersion();
                    new Update.UpdateVerion(v);
                }

                @Override
                public void onPosExcute() {
                    loadFilter();
                }
            });
        } else {
            loadFilter();
        }

    }

    private Update update;

    /**
     * With no record nothing happens; if no update is needed the record is cleaned; otherwise it
     * either downloads (forced updates swap in the stronger prompt) or, when isOk, shows the
     * install dialog.
     */
    private void loadFilter() {
        Update.UpdateVerion m = Update.UpdateVerion.get();
        if (m != null) {
            if (Update.getInstance(mContext).needUpdate(m.ver)) {
                if (m.needDownload()) {
                    String force = "当前版本过低，已影响正常功能使用";
                    String content = "当前网络环境是否下载新的版本？";
                    if (m.ver.isForce()) {
                        content = force;
                    }
                    downLoad(m.ver.getUrl(), m.ver.getVersion(), m.ver.isForce(), content);
                    Log.i("aasd", " m.ver.getVersion()=" + m.ver.isForce());
                } else if (m.isOk()) {
                    update = new Update(mContext);
                    update.showsDownLoadDialog();
                }
            } else {
                m.clean();
            }
        }
    }

    /**
     * Does nothing without a network. The Wi-Fi branch skips showProgress, so updateProgressDialog
     * may stay null and the listener then skips its dialog work, including the install prompt in
     * onComplete.
     */
    private void downLoad(final String urlStr, final String version, final boolean isForce, String content) {
        if (UnionApplication.NetWorkIsAlive(mContext)) {
            if (NetworkUtils.getNetworkType(mContext) != ConnectivityManager.TYPE_WIFI) {
                CommomDialog dialog = new CommomDialog(mContext, R.style.dialog, content, isForce, new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, boolean exit) {
                        if (confirm) {
                            showProgress(urlStr, version);
                            startDownLoad(urlStr, version, isForce);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setTitle("提示").show();
            } else {
                startDownLoad(urlStr, version, isForce);
            }
        }
    }

    private UpdateProgressDialog updateProgressDialog;
    private FileDownloaderControl.FileDownLoadListener mFileDownLoadListener;
    private FileDownloaderControl fdc = null;
    /**
     * Set in onStart and used as the divisor for percent: 2,500,000 of 10,000,000 bytes gives 25,
     * and a zero size would make the long division throw.
     */
    private long filesize;
    /**
     * Set when the user cancels; onComplete reads and resets it, treating that completion as a
     * failure.
     */
    private boolean downLoadCancel = false;

    /**
     * The dialog is built once, so its cancel listener keeps the urlStr of the first call; the key
     * listener swallows Back so only the dialog's own cancel can stop the download.
     */
    private void showProgress(final String urlStr, final String version) {
        if (updateProgressDialog == null) {
            updateProgressDialog = new UpdateProgressDialog(mContext, R.style.dialog, new UpdateProgressDialog.UpdateCancelListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (fdc != null) {
                        fdc.cancel(urlStr);
                        downLoadCancel = true;
                    }
                }
            });
        }
        updateProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        updateProgressDialog.show();
    }

    /**
     * fdc and its listener are created once, so the captured urlStr, version and isForce come from
     * the first call; later calls only queue new downloads.
     */
    private void startDownLoad(final String urlStr, final String version, final boolean isForce) {
        if (fdc == null) {
            mFileDownLoadListener = new FileDownloaderControl.FileDownLoadListener() {
                @Override
                public void onStart(String url, long filesize) {
                    UpdateVersionController.this.filesize = filesize;
                }

                @Override
                public void onError(String url, String message) {
                    Update.UpdateVerion.get().save(3);
                    if (updateProgressDialog != null) {
                        updateProgressDialog.dismiss();
                        Log.i("aasd", "test=" + isForce);
                        showReDownLoad(urlStr, version, "下载失败,是否重新下载？", isForce);
                    }
                }

                @Override
                public void onDownloading(String url, long progress) {
                    Update.UpdateVerion.get().save(1);
                    if (updateProgressDialog != null) {
                        updateProgressDialog.updateProgree((int) (progress * 100 / filesize));
                    }
                }

                @Override
                public void onComplete(String url) {
                    if (updateProgressDialog != null) {
                        updateProgressDialog.dismiss();
                    }
                    if (!downLoadCancel) {
                        Update.UpdateVerion.get().save(2);
                        if (updateProgressDialog != null) {
                            new Update(mContext).showsDownLoadDialog();
                        }
                    } else {
                        // Clearing the flag here stops the next download's completion from being
                        // treated as cancelled too.
                        downLoadCancel = false;
                        Update.UpdateVerion.get().save(3);
                        if (Update.UpdateVerion.get().needDownload()) {
                            showReDownLoad(urlStr, version, "", isForce);
                        }
                    }
                }
            };
            fdc = new FileDownloaderControl(mContext, mFileDownLoadListener);
        }
        File sdPath = getSDPath();
        File saveFile = Update.UpdateVerion.get().getVersionFile();
        // An old file is deleted first so the new download starts from an empty target.
        if (saveFile.exists()) {
            saveFile.delete();
        }
        fdc.addFileToDownLoadQueue(urlStr, sdPath, saveFile.getName());
    }

    /**
     * Returns the external storage root only when media is mounted, else null, and startDownLoad
     * passes that null on as the target directory.
     */
    public File getSDPath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory();//获取跟目录
        }
        return null;
    }

    /**
     * An empty content falls back to a default prompt. Confirming restarts the download with a
     * progress dialog, declining with exit set calls Updatecontroller.forceExit, and declining
     * otherwise just closes.
     */
    private void showReDownLoad(final String urlStr, final String version, String content, final boolean isForce) {
        if (StringUtil.isEmpty(content)) {
            content = "是否重新下载新的版本？";
        }

        CommomDialog dialog = new CommomDialog(mContext, R.style.dialog, content, isForce, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, boolean exit) {
                if (confirm) {
                    showProgress(urlStr, version);
                    startDownLoad(urlStr, version, isForce);
                } else if (!confirm && exit) {
                    Updatecontroller.forceExit();
                }
                dialog.dismiss();
            }
        });
        dialog.setTitle("提示").show();
    }
}
