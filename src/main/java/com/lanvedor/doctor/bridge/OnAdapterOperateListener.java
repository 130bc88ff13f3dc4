/*
 * Adapter callbacks: onBegin takes a type code; onFinish takes a result code, the type and an int.
 * Type and result codes share the values 0 and 1.
 */
package com.lanvedor.doctor.bridge;

/**
 * Adapter操作回调
 */

public interface OnAdapterOperateListener {

    int OPERATE = -1;
    int FAILED = 0;
    int SUCCESS = 1;

    int REMOVE_GROUP = 0;
    int ADD_GROUP = 1;
    int DELETE_MY_COMMENT = 2;
    int DELETE_MY_ARTICLE_COMMENT = 3;
    int DELETE_MY_MEDICINE = 4;

    void onBegin(int type);

    void onFinish(int result, int type, int data);
}
