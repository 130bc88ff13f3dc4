/*
 * Wraps Android logging behind one static switch that starts off, so debug, warning and error
 * calls are dropped until setEnable(true) is called.
 */
package com.studio.jframework.utils;

import android.util.Log;

/**
 * 可统一开关的日志输出，null消息按"null"输出
 */
public class LogUtils {

    private static boolean sEnable = false;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void d(String tag, String msg) {
        if (sEnable) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sEnable) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (sEnable) Log.e(tag, String.valueOf(msg));
    }
}
