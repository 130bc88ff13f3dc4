package com.studio.jframework.utils;

/**
 * json解析辅助类
 *
 */

public class JsonUtils {
}
