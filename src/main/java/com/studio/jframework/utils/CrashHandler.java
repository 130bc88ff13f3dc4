/*
 * Installs a process-wide handler for uncaught exceptions that appends a caller-given note and the
 * stack trace to crash.log in a folder on external storage. It then runs an optional callback and,
 * if asked, hands the exception to the default handler that was installed before. init must run
 * first because it sets the static log path. Until then getCrashInfo returns null and
 * deleteLogFile does nothing. The log stays on disk after the crash so that a later run can read
 * it and delete it.
 */
package com.studio.jframework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把异常写入日志文件，供下次启动时上传
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public interface ExceptionOperator {
        void onExceptionThrows();
    }

    private static final CrashHandler INSTANCE = new CrashHandler();
    private static File sLogFile;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private ExceptionOperator mOperator;
    private boolean mPassToDefault;
    private String mNotification;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * @param folder        外部存储下保存日志的目录
     * @param notification  崩溃时记入日志的提示
     * @param passToDefault 是否再交给系统默认处理
     */
    public void init(Context context, String folder, String notification, boolean passToDefault,
                     ExceptionOperator operator) {
        sLogFile = new File(new File(Environment.getExternalStorageDirectory(), folder), "crash.log");
        mPassToDefault = passToDefault;
        mNotification = notification;
        mOperator = operator;
        // Saved before being replaced so the exception can still be forwarded to it in
        // uncaughtException.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        try {
            // Creates the log folder on the first crash, because init only builds the path.
            sLogFile.getParentFile().mkdirs();
            // Append mode keeps earlier crashes in the same file. A failed write is swallowed so
            // that the callback and the forwarding still run.
            FileWriter writer = new FileWriter(sLogFile, true);
            writer.write(mNotification + "\n" + trace);
            writer.close();
        } catch (IOException ignored) {
        }
        if (mOperator != null) {
            mOperator.onExceptionThrows();
        }
        if (mPassToDefault && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /** 已保存的崩溃日志，没有时返回null */
    public static String getCrashInfo() {
        if (sLogFile == null || !sLogFile.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(sLogFile);
            byte[] data = new byte[(int) sLogFile.length()];
            int read = in.read(data);
            in.close();
            // Math.max turns a negative read count into an empty result instead of an exception
            // from the String constructor.
            return new String(data, 0, Math.max(read, 0), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteLogFile() {
        if (sLogFile != null) {
            sLogFile.delete();
        }
    }
}
