/*
 * Keeps a single shared registry of payment result listeners. getWXController(appid) creates the
 * instance on its first call, registCallBack and unRegistCallBack maintain the list, and notifyAll
 * passes a Result to every registered listener.
 */
package com.teltalio.union.application;

import java.util.ArrayList;
import java.util.List;

public class WXController {
    private WXController(String appid) {
        this.appid = appid;
    }

    private static WXController instance;

    /**
     * Returns null until getWXController(String) has been called once.
     */
    public static synchronized WXController getWXController() {
        return instance;
    }

    /**
     * Only the first appid is kept; later calls with a different appid get the existing instance
     * unchanged.
     */
    public static synchronized WXController getWXController(String appid) {
        if (instance == null)
            instance = new WXController(appid);
        return instance;
    }

    public String appid;
    public List<WXPayHandlerListener> listeners = new ArrayList<>();

    public void unRegistCallBack(WXPayHandlerListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void registCallBack(WXPayHandlerListener listener) {
        // Duplicates are ignored, so each listener is notified at most once per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    /**
     * errorCode and message reach listeners only for Error; OK and Cancel ignore them.
     */
    public void notifyAll(Result result, int errorCode, String message) {
        switch (result) {
            case OK:
                for (WXPayHandlerListener listener : listeners)
                    listener.onCompelete();
                break;
            case Cancel:
                for (WXPayHandlerListener listener : listeners) {
                    listener.onCancel();
                }
                break;
            case Error:
                for (WXPayHandlerListener listener : listeners) {
                    listener.onError(errorCode,message);
                }
                break;
        }
    }


    public enum Result {
        OK, Cancel, Error;
    }

    public interface WXPayHandlerListener {
        public void onCompelete();

        public void onCancel();

        public void onError(int errorCode,String message);
    }
}
