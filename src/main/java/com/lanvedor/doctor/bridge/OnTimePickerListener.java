package com.lanvedor.doctor.bridge;

/**
 * 时间选择监听
 */

public interface OnTimePickerListener {

    /**
     * Called when no time could be produced, with a readable reason.
     */
    void onFail(String reason);

    /**
     * Delivers the picked time as text and in milliseconds.
     */
    void onCallBack(int type, String time, long timeMillis);

}
