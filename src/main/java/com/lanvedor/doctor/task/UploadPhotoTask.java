/*
 * Decodes an image from a Uri, compresses it to JPEG and uploads the bytes to Qiniu storage under
 * a generated key. It reports progress, cancellation and the resulting public address to a
 * listener. upload stores the key in a field before starting, and the completion handler later
 * builds the address from that field, so one instance should carry one upload at a time. Progress
 * and cancellation travel through the UploadOptions, whose cancellation signal polls the
 * isCancelled flag.
 */
package com.lanvedor.doctor.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanvedor.doctor.application.MyApplication;
import com.studio.jframework.utils.BitmapUtils;
import com.studio.jframework.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.json.JSONObject;

/**
 * Description:任务描述：上传图片到七牛
 */
public class UploadPhotoTask {
    public static final String TAG = "UploadPhotoTask";
    private Context mContext;
    private OnPicUploadedListener mListener;
    private int mMaxProgress;
    private Uri path;
    private String mPrefix;
    /**
     * Read by the upload's cancellation signal; only cancel sets it, and nothing resets it.
     */
    private boolean isCancelled = false;
    private String url;

    private UpCompletionHandler mHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            LogUtils.d(TAG, info.toString());
            // A failed or cancelled upload hands on no address
            String urlAddress = info.isOK() ? "http://cdn.example/" + url : null;
            // The id argument is always 0 here, and the key is the generated file name.
            mListener.onComplete(0, urlAddress, key);
        }
    };

    private UploadOptions mOptions = new UploadOptions(null, null, false,
            new UpProgressHandler() {
                public void progress(String key, double percent) {
                    LogUtils.d(TAG, key + ": " + percent);
                    if (mListener != null) {
                        // Percent runs from 0 to 1, so with a maximum of 100 a value of 0.35
                        // reports 35.
                        int rate = (int) (mMaxProgress * percent);
                        mListener.onProgress(rate);

                    }
                }
            }, new UpCancellationSignal() {
        public boolean isCancelled() {
            return isCancelled;
        }
    });

    public UploadPhotoTask(Context context, int maxProgress, Uri uri, String prefix, OnPicUploadedListener listener) {
        mContext = context;
        mListener = listener;
        this.mMaxProgress = maxProgress;
        path = uri;
        mPrefix = prefix;
    }

    /**
     * Joins the prefix, a random number from 0 to 999 and the current time in milliseconds; prefix
     * img_, 42 and 123456 give img_42123456.
     */
    public String constructFileName() {
        Random random = new Random();
        int ran = random.nextInt(1000);
        long time = System.currentTimeMillis();
        return mPrefix + String.valueOf(ran) + String.valueOf(time);
    }

    public void upload() {
        String token = MyApplication.getInstance().getUploadToken();
        // The check only affects logging; the upload goes ahead with whatever token was returned.
        if (token != null) {
            LogUtils.d(TAG, "upload token obtained");
        }
        Bitmap bitmap = BitmapUtils.decodeBitmapFromUri(path, mContext, 1920, 1080);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses at quality 70 into memory so the bytes can be handed straight to the
        // uploader.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        UploadManager uploadManager = new UploadManager();
        url = constructFileName();

        uploadManager.put(baos.toByteArray(), url, token, mHandler, mOptions);

    }

    /**
     * The listener is notified at once, not when the upload actually stops.
     */
    public void cancel() {
        isCancelled = true;
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    public interface OnPicUploadedListener {
        public void onCancel();

        public void onComplete(int id, String url, String key);

        public void onProgress(int currentProgress);
    }
}
