/*
 * Loads the system configuration from the server and caches it through UnionApplication, reporting
 * progress to an AsyncServerListener. start(Context) uses the cached config to decide whether a
 * fetch is needed, start(boolean) may report completion early, and async() runs the request on an
 * AsyncTask. Before saving the new config with the current time, async() merges in the customer
 * share models kept from the previous config.
 */
package com.teltalio.union.application;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateUtils;

import com.teltalio.model.ShareModel;
import com.teltalio.model.SystermConfig;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AsyncServer {
    AsyncServerListener listener;
    private Context context;

    public AsyncServer(AsyncServerListener listener) {
        this.listener = listener;
    }

    /**
     * With no cached config, flag becomes true and the caller waits for the fetch. A config
     * updated today completes at once with no request. An older config goes to start(false).
     */
    public void start(Context context) {
        this.context = context;
        boolean flag = false;
        SystermConfig systermConfig = UnionApplication.getSystemConfig();
        if (systermConfig == null) {
            flag = true;
        }

        if (flag == false && DateUtils.isToday(systermConfig.getUpdateTime())) {
            if (listener != null) {
                listener.onCompelete();
            }
        } else {
            start(flag);
        }
    }


    /**
     * With flag false, the listener gets onCompelete immediately so the caller can go on with the
     * cached config while async() still refreshes it. On success, onCompelete then fires a second
     * time.
     */
    public void start(boolean flag) {
        if (flag == false) {
            if (listener != null) {
                listener.onCompelete();
            }
        }
        async();
    }


    private void async() {
        new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... voids) {

                Response response =
                        new UnionApi(context, UnionApplication.baseUrl, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID()).getSystemConfig();
                // Any flag other than FAIL is treated as usable data, and its data is cast to
                // JSONObject.
                if (response.flag != Response.FLAG.FAIL) {
                    List<ShareModel> shareModels = null;
                    SystermConfig systermConfig = UnionApplication.getSystemConfig();
                    if (systermConfig != null) {
                        shareModels = systermConfig.getCustomerShareModel();
                    }
                    systermConfig = new SystermConfig((JSONObject) response.data);
                    // The share models were read before the old config was replaced, so they
                    // survive the refresh.
                    if (shareModels != null) {
                        systermConfig.getmShareModels().addAll(shareModels);
                    }
                    // This timestamp is the value start(Context) checks with DateUtils.isToday.
                    systermConfig.setUpdateTime((new Date()).getTime());
                    UnionApplication.saveSystemConfig(systermConfig);
                }
                return response;
            }

            @Override
            protected void onPreExecute() {
                if (listener != null)
                    listener.onStart();
            }

            @Override
            protected void onPostExecute(Response response) {
                super.onPostExecute(response);
                if (response.flag == Response.FLAG.FAIL) {
                    if (listener != null)
                        listener.onError(response.errorMessage);
                } else {
                    if (listener != null)
                        listener.onCompelete();
                }
            }
        }.execute((Void[]) null);
    }

    public interface AsyncServerListener {

        public void onStart();

        public void onCompelete();

        public void onError(String msg);
    }
}
