// Stand-in for Qiniu's UpProgressHandler: told on the main thread how far an upload is (0..1).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
