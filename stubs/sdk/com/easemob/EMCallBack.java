/*
 * Stand-in for the Easemob SDK callback: the stand-in calls it directly on the calling thread.
 */
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
