/*
 * Uploads an audio file to Qiniu storage as is, under a generated key, and reports progress,
 * cancellation and the public address to a listener. upload records the key in a field that the
 * completion handler reads to build the address, so each instance should carry one upload at a
 * time. cancel sets the flag that the upload options poll.
 */
package com.lanvedor.doctor.task;

import android.content.Context;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanvedor.doctor.application.MyApplication;
import com.studio.jframework.utils.LogUtils;

import java.io.File;
import java.util.Random;

import org.json.JSONObject;

/**
 * Description:任务描述：上传音频到七牛
 */
public class UploadVoiceTask {
    public static final String TAG = "UploadVoiceTask";
    private Context mContext;
    private OnVoiceUploadedListener mListener;
    private int mMaxProgress;
    private File file;
    private String mPrefix;
    private boolean isCancelled = false;
    /**
     * Key of the current upload, set by upload before put is called.
     */
    private String url;

    private UpCompletionHandler mHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            LogUtils.d(TAG, info.toString());
            // A failed or cancelled upload hands on no address
            String urlAddress = info.isOK() ? "http://cdn.example/" + url : null;
            Log.d("aaazzssdsa", key + "--------换行后-----" + info.toString() + "------换行后-----" + String.valueOf(response));
            // The id argument is always 0; on a failed upload the url is null but the key is still
            // passed.
            mListener.onComplete(0, urlAddress, key);
        }
    };

    private UploadOptions mOptions = new UploadOptions(null, null, false,
            new UpProgressHandler() {
                public void progress(String key, double percent) {
                    LogUtils.d(TAG, key + ": " + percent);
                    if (mListener != null) {
                        // Scales the 0 to 1 percent to the caller's maximum: 0.25 of 400 gives
                        // 100.
                        int rate = (int) (mMaxProgress * percent);
                        mListener.onProgress(rate);

                    }
                }
            }, new UpCancellationSignal() {
        public boolean isCancelled() {
            return isCancelled;
        }
    });

    public UploadVoiceTask(Context context, int maxProgress, File file, String prefix, OnVoiceUploadedListener listener) {
        mContext = context;
        mListener = listener;
        this.mMaxProgress = maxProgress;
        this.file = file;
        mPrefix = prefix;
    }

    /**
     * Builds prefix plus a random 0 to 999 plus milliseconds; prefix v, 7 and 1000 give v71000.
     */
    public String constructFileName() {
        Random random = new Random();
        int ran = random.nextInt(1000);
        long time = System.currentTimeMillis();
        return mPrefix + String.valueOf(ran) + String.valueOf(time);
    }

    public void upload() {
        String token = MyApplication.getInstance().getUploadToken();
        if (token != null) {
            LogUtils.d(TAG, "upload token obtained");
        }
        UploadManager uploadManager = new UploadManager();
        url = constructFileName();
        // The file is handed to the uploader directly, without decoding or compressing.
        uploadManager.put(file, url, token, mHandler, mOptions);

    }

    /**
     * The listener is told at once; the upload stops only when it next polls the flag.
     */
    public void cancel() {
        isCancelled = true;
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    public interface OnVoiceUploadedListener {
        public void onCancel();

        public void onComplete(int id, String url, String key);

        public void onProgress(int currentProgress);
    }
}
