/*
 * Uploads an image in two stages. First the Uri is decoded, compressed to JPEG and stored in Qiniu
 * under a generated key. On success, the resulting address is posted to the app server, which
 * answers with an image id. onComplete fires with the server's id and the key on success. It fires
 * with id 0 and a null url when the storage upload fails, the server rejects the request or the
 * network call errors. Progress and cancellation go through the upload options, which poll the
 * isCancelled flag.
 */
package com.lanvedor.doctor.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.BitmapUtils;
import com.studio.jframework.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Description:任务描述：上传图片到七牛
 */
public class UploadPicTask {
    public static final String TAG = "UploadPicTask";
    private Context mContext;
    private OnPicUploadedListener mListener;
    private int mMaxProgress;
    private Uri path;
    private String mPrefix;
    private boolean isCancelled = false;
    private String url;
    /**
     * Holds the image id from the last successful server reply.
     */
    private int uploadedImgId;

    private UpCompletionHandler mHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            LogUtils.d(TAG, info.toString());
            String urlAddress = "http://cdn.example/" + url;
            Log.d("aaa", urlAddress);
            // A failed or cancelled upload registers no address
            if (!info.isOK()) {
                mListener.onComplete(0, null);
                return;
            }
            uploadImageUrl(urlAddress);
        }
    };

    private UploadOptions mOptions = new UploadOptions(null, null, false,
            new UpProgressHandler() {
                public void progress(String key, double percent) {
                    LogUtils.d(TAG, key + ": " + percent);
                    if (mListener != null) {
                        // With a maximum of 100, a percent of 0.5 reports 50.
                        int rate = (int) (mMaxProgress * percent);
                        mListener.onProgress(rate);

                    }
                }
            }, new UpCancellationSignal() {
        public boolean isCancelled() {
            return isCancelled;
        }
    });

    public UploadPicTask(Context context, int maxProgress, Uri uri, String prefix, OnPicUploadedListener listener) {
        mContext = context;
        mListener = listener;
        this.mMaxProgress = maxProgress;
        path = uri;
        mPrefix = prefix;
    }

    /**
     * Joins the prefix, a random 0 to 999 number and the millisecond clock. Nothing pads the
     * random part, so it is one to three digits long.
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
        Bitmap bitmap = BitmapUtils.decodeBitmapFromUri(path, mContext, 1920, 1080);
        Log.d("aaaaa", "" + path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        UploadManager uploadManager = new UploadManager();
        // The key is kept in the field because the completion handler and the server reply both
        // read it later.
        url = constructFileName();
        // Shows the generated key in a toast before the upload starts.
        Toast.makeText(mContext, url + "", Toast.LENGTH_SHORT).show();
        uploadManager.put(baos.toByteArray(), url, token, mHandler, mOptions);

    }

    /**
     * The listener hears onCancel at once; the storage upload sees the flag only when it next
     * polls the signal.
     */
    public void cancel() {
        isCancelled = true;
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    // Registers the uploaded image address with the app server
    private void uploadImageUrl(String url) {
        String requestUrl = "https://203.0.113.10:8693/v4/module/uploadImgUrl";
        Map<String, String> params = new HashMap<String, String>();
        params.put("sign", "SIGN_PLACEHOLDER");
        // The doctor id, app token and session id are read from the application singleton at call
        // time.
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("type", "1");
        params.put("url", url);

        LogUtils.d(TAG, "uploadImgUrl: " + url);
        VolleyRequest request = new VolleyRequest(
                Request.Method.POST,
                requestUrl,
                params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, response);
                        ResponseResult responseResult = new ResponseResult(response);
                        if (responseResult.isReqSuccess()) {
                            JSONObject data = responseResult.getData();
                            // optInt yields 0 when img_id is missing, which gives the same id as a
                            // failure but with a non-null url.
                            uploadedImgId = data.optInt("img_id");
                            // UploadPicTask.this.url reaches past the parameter named url to the
                            // field, so the listener gets the generated key rather than the full
                            // address sent to the server.
                            mListener.onComplete(uploadedImgId, UploadPicTask.this.url);
                        } else {
                            LogUtils.w(TAG, responseResult.getErrorCode() + "");
                            mListener.onComplete(0, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                        // A network failure shows a toast as well as reporting id 0 with no url.
                        Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        mListener.onComplete(0, null);
                    }
                }
        );
        // The request is queued on the shared Volley queue, and the reply arrives through the
        // listeners above.
        VolleyController.getInstance(mContext).addToQueue(request);
    }

    public interface OnPicUploadedListener {
        public void onCancel();

        //id表示上传后返回的图片的id
        public void onComplete(int id, String url);

        public void onProgress(int currentProgress);
    }
}
