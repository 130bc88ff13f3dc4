// Stand-in for AMap location's AMapLocException: carries the error code of a fix (0 = success).
package com.amap.api.location;

public class AMapLocException extends Exception {
    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
