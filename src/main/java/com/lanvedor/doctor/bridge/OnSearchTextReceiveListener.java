/*
 * Callback that hands over one search string through onSearchTextReceive.
 */
package com.lanvedor.doctor.bridge;

/**
 * 搜索文本监听
 */

public interface OnSearchTextReceiveListener {

    void onSearchTextReceive(String searchText);

}
