package com.studio.jframework.utils;

/**
 * xml解析辅助类
 *
 */

public class XmlUtils {
}
