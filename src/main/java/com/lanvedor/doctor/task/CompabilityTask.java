/*
 * Runs a fixed, timed progress sequence off the main thread. It resets a progress bar, reports 20,
 * 40 and then 100 with one-second pauses between them, and then tells the listener it finished
 * with code 1.
 */
package com.lanvedor.doctor.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.lanvedor.doctor.bridge.OnTaskFinishListener;

public class CompabilityTask extends AsyncTask<Void, Integer, Void>{

    private Context mContext;
    private ProgressBar mProgressBar;
    private int mMaxValue;
    private OnTaskFinishListener mListener;

    public CompabilityTask(Context context, ProgressBar progressBar, OnTaskFinishListener listener) {
        this.mContext = context;
        this.mProgressBar = progressBar;
        mListener = listener;

        // The bar's maximum is captured once here, so changing it later does not change the
        // scaling.
        mMaxValue = mProgressBar.getMax();
    }

    @Override
    protected void onPreExecute() {
        mProgressBar.setProgress(0);
    }

    @Override
    protected Void doInBackground(Void... params) {
        publishProgress(20);
        try {
            Thread.sleep(1 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        publishProgress(40);
        try {
            Thread.sleep(1 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        publishProgress(100);
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Each step is scaled against the captured maximum: with a maximum of 100, 40 stays 40,
        // and with 200 it becomes 20.
        int progress = (int)(((float)values[0] / (float)mMaxValue) * 100);
        mProgressBar.setProgress(progress);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (mListener != null) {
            mListener.onFinish(1);
        }
    }
}
