/*
 * Holds a format check for mobile numbers.
 */
package com.studio.jframework.utils;

/**
 * 常用格式校验
 */
public class RegularExpUtils {

    /** 大陆手机号：1开头的11位数字 */
    public static boolean checkMobile(String mobile) {
        // matches must cover the whole string, and the second digit must be 3 to 9, so a number
        // starting with 12 fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
