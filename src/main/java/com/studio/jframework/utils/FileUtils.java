/*
 * Returns absolute paths of the app's cache directories. The external lookup falls back to the
 * internal one when getExternalCacheDir returns null, which happens when external storage is
 * unavailable.
 */
package com.studio.jframework.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存目录
 */
public class FileUtils {

    public static String getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir.getAbsolutePath() : getInternalCacheDir(context);
    }

    public static String getInternalCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
