// Stand-in for Qiniu's UploadManager: put() really uploads, on a background thread, as one
// multipart/form-data POST (fields token, key, file) to http://bucket.example/ through
// java.net.HttpURLConnection, so the JVM's http.proxyHost/http.proxyPort setting applies.
// Progress and completion are reported on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class UploadManager {
    private static final String UPLOAD_HOST = "http://bucket.example/";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
    }

    public void put(final byte[] data, final String key, final String token,
            final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(data, key, token, completionHandler, options);
            }
        }, "UploadManager").start();
    }

    public void put(final File file, final String key, final String token,
            final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data;
                try {
                    data = readFile(file);
                } catch (IOException e) {
                    finish(completionHandler, key, new ResponseInfo(-1, String.valueOf(e)), null);
                    return;
                }
                upload(data, key, token, completionHandler, options);
            }
        }, "UploadManager").start();
    }

    private void upload(byte[] data, final String key, String token,
            UpCompletionHandler completionHandler, UploadOptions options) {
        // Cancellation is asked only here, before the body is built, unlike Qiniu's SDK, which
        // also checks it while sending, so a cancel after this point has no effect.
        if (options != null && options.cancellationSignal != null
                && options.cancellationSignal.isCancelled()) {
            finish(completionHandler, key, new ResponseInfo(-2, "cancelled by user"), null);
            return;
        }
        String boundary = "----UploadBoundary" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            // The whole file goes into one in-memory form body whatever its size, while Qiniu's
            // SDK switches to a block-by-block resumable upload for large files.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            writeField(body, boundary, "token", token == null ? "" : token);
            if (key != null) {
                writeField(body, boundary, "key", key);
            }
            if (options != null && options.params != null) {
                for (Map.Entry<String, String> e : options.params.entrySet()) {
                    writeField(body, boundary, e.getKey(), e.getValue());
                }
            }
            String mime = options != null && options.mimeType != null
                    ? options.mimeType : "application/octet-stream";
            body.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\""
                    + (key == null ? "file" : key) + "\"\r\n"
                    + "Content-Type: " + mime + "\r\n\r\n").getBytes("UTF-8"));
            body.write(data);
            body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));

            conn = (HttpURLConnection) new URL(UPLOAD_HOST).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(body.size());
            OutputStream out = conn.getOutputStream();
            body.writeTo(out);
            out.close();

            // Progress is reported only once, as 1.0, after the whole body is written, unlike
            // Qiniu's SDK, which reports partial progress as the upload goes.
            if (options != null && options.progressHandler != null) {
                final UpProgressHandler progressHandler = options.progressHandler;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressHandler.progress(key, 1.0);
                    }
                });
            }

            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : new String(readAll(in), "UTF-8");
            JSONObject json = null;
            try {
                json = text.trim().isEmpty() ? null : new JSONObject(text);
            } catch (JSONException e) {
                json = null;
            }
            String error = null;
            if (status != 200) {
                error = json != null && json.has("error")
                        ? json.optString("error") : conn.getResponseMessage();
                if (error == null) {
                    error = "HTTP " + status;
                }
            }
            finish(completionHandler, key, new ResponseInfo(status, error), json);
        } catch (IOException e) {
            finish(completionHandler, key, new ResponseInfo(-1, String.valueOf(e)), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void finish(final UpCompletionHandler completionHandler, final String key,
            final ResponseInfo info, final JSONObject json) {
        if (completionHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(key, info, json);
            }
        });
    }

    private static void writeField(ByteArrayOutputStream body, String boundary, String name,
            String value) throws IOException {
        body.write(("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + (value == null ? "" : value) + "\r\n").getBytes("UTF-8"));
    }

    private static byte[] readFile(File file) throws IOException {
        if (file == null) {
            throw new IOException("no file to upload");
        }
        return readAll(new FileInputStream(file));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
