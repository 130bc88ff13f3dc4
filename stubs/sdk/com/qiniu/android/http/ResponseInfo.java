// Stand-in for Qiniu's ResponseInfo: the outcome of one upload made by the stand-in UploadManager
// (HTTP status, or -1 with the error text when the connection failed; -2 when cancelled).
package com.qiniu.android.http;

public final class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
