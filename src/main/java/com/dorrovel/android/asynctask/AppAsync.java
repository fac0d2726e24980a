/*
 * Runs one service call off the main thread. doInBackground passes the list given to the
 * constructor to AppApi.endPointToHit and ignores the arguments handed to execute. onPostExecute
 * then gives the listener the first element of that list as a string, together with the returned
 * list. If no listener has been set by the time the task finishes, the result is dropped.
 */
package com.dorrovel.android.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dorrovel.android.apis.AppApi;

import java.util.ArrayList;

/**
 * Asynchronous Task to hit a service in the Background.
 */
public class AppAsync extends AsyncTask<ArrayList, Integer, ArrayList> {

    private AppApi appApi;
    public interface AppAsyncTaskListener {
        void onPostExecuteConcluded(String endpoint_url, ArrayList json_data);
    }
    private AppAsyncTaskListener mListener;
    private ArrayList endpoint_data;

    public AppAsync(Context mContext, ArrayList endpoint_data_to_hit) {
        this.mContext = mContext;
        this.endpoint_data = endpoint_data_to_hit;
        this.appApi = new AppApi(mContext);
    }
    private Context mContext;
    public final void setListener(AppAsyncTaskListener listener) {
        mListener = listener;
    }
    private ProgressDialog progressDialog;
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList doInBackground(ArrayList... arrayLists) {
        return appApi.endPointToHit(endpoint_data);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected final void onPostExecute(ArrayList result) {
        if (mListener != null) {
            // get(0) throws if the constructor received an empty list. For a list holding a URL
            // and then a token, the listener receives the URL.
            mListener.onPostExecuteConcluded(endpoint_data.get(0).toString(), result);

        }
    }
}
