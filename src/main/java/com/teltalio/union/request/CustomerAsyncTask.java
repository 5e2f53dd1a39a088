/*
 * Runs a subclass's doInBack off the main thread and reports its start and end back through a
 * Handler, which shows a progress dialog when a message was set and dismisses it afterwards.
 * excute posts the prepare state, flags any earlier thread as stopped so its completion is not
 * reported, and then starts a new thread. The same background steps can also run through run()
 * when the task is queued on the shared thread pool with commit. If a pull-to-refresh view is
 * given, a key event on the dialog finishes its header and footer loading.
 */
package com.teltalio.union.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.threadpool.Task;
import com.teltalio.threadpool.ThreadPool;

public abstract class CustomerAsyncTask extends Task {
    private ProgressDialog dialog;
    private String msg;
    /**
     * Thread from the latest excute call; it is replaced, and the old one flagged stopped, on each
     * new call.
     */
    private ExcuteThread mExcuteThread;
    /**
     * State codes are used as Message.what; the handler acts only on 1 and 3, so 2 is sent but
     * nothing happens for it.
     */
    private final int STATE_PREPARE = 1;
    private final int STATE_INBACK = 2;
    private final int STATE_POSTEXCUTE = 3;
    /**
     * Static, so every instance and every commit call share one pool.
     */
    private static ThreadPool pool = ThreadPool.getInstance();
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private Context mContext;

    protected Context getContext() {
        return mContext;
    }

    public CustomerAsyncTask(Context context) {
        mContext = context;
    }

    public CustomerAsyncTask(Context context, AbPullToRefreshView abPullToRefreshView) {
        mContext = context;
        this.mAbPullToRefreshView = abPullToRefreshView;
    }

    /**
     * The dialog appears only if setMessage gave a non-null text; overrides should call super to
     * keep it.
     */
    public void onPrepare() {
        if (msg != null)
            showDialog();
    }

    /**
     * Runs on the handler's thread after doInBack returns; does nothing if no dialog was ever
     * built.
     */
    public void onPosExcute() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * The prepare message is queued before the thread starts, and the post message is queued only
     * after doInBack returns, so onPrepare is handled before onPosExcute.
     */
    public void excute() {
        sendState(STATE_PREPARE);
        // The old thread still finishes its doInBack but will not post its completion.
        if (mExcuteThread != null)
            mExcuteThread.setStop(true);
        mExcuteThread = null;
        mExcuteThread = new ExcuteThread();
        mExcuteThread.start();
    }

    /**
     * A Handler made with no Looper binds to the thread that constructs the task, so tasks must be
     * created on the main thread for the dialog callbacks to run there.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STATE_PREPARE:
                    onPrepare();
                    break;

                case STATE_POSTEXCUTE:
                    // Falls through to default, which does nothing.
                    onPosExcute();

                default:
                    break;
            }
        }

        ;
    };

    private void sendState(int state) {
        sendState(state, null);
    }

    private void sendState(int state, Object obj) {
        Message msg = new Message();
        msg.what = state;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * The dialog is built once and reused, while the key listener and message are applied again on
     * each call; an empty message leaves the previous text in place.
     */
    private void getDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                // Any key reaching the dialog, such as back, ends the refresh animations;
                // returning false lets the dialog still handle the key, so back can cancel it.
                if (mAbPullToRefreshView != null) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
                return false;
            }
        });
        if (msg != null && msg.length() > 0)
            dialog.setMessage(msg);
    }

    private void showDialog() {
        getDialog();
        // Any exception from show is ignored, so the task continues without a dialog.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    public abstract void doInBack();

    /**
     * Returns this for chaining, e.g. task.setMessage("Loading").excute().
     */
    public CustomerAsyncTask setMessage(String msg) {
        this.msg = msg;
        return this;
    }

    public static void commit(Task task) {
        pool.addTask(task);
    }

    @Override
    public void run() {
        // Pool path: the same in-back, doInBack and post sequence as ExcuteThread, but with no
        // stop check.
        super.run();

        sendState(STATE_INBACK);
        doInBack();
        sendState(STATE_POSTEXCUTE);
    }

    @Override
    public String info() {
        return null;
    }

    @Override
    public Task[] taskCore() throws Exception {
        return null;
    }

    private class ExcuteThread extends Thread {
        boolean stop = false;

        public void run() {
            sendState(STATE_INBACK);
            doInBack();
            // A thread replaced by a newer excute skips the post state, so onPosExcute runs once
            // for the latest call.
            if (!stop)
                sendState(STATE_POSTEXCUTE);
        }

        public void setStop(boolean stop) {
            this.stop = stop;
        }
    }

    @Override
    protected boolean needExecuteImmediate() {
        return false;
    }
}
