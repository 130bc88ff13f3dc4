// Stand-in for Qiniu's UpCancellationSignal: asked by the stand-in UploadManager before it sends.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
