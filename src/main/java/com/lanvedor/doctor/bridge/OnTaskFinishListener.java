/*
 * Callback that delivers a finished task's result as one int.
 */
package com.lanvedor.doctor.bridge;

/**
 * 任务执行完成监听
 */

public interface OnTaskFinishListener {

    void onFinish(int result);
}
