/*
 * Callback with one no-argument method, onNotify, that signals a refresh.
 */
package com.lanvedor.doctor.bridge;

/**
 * 刷新
 */

public interface NotifyRefreshInterface {

    void onNotify();
}
