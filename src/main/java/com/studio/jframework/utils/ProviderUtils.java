package com.studio.jframework.utils;

/**
 * 操作数据库辅助类
 *
 */

public class ProviderUtils {
}
