// Stand-in for Qiniu's StringUtils: only join(), which glues strings with a separator
// (a null array gives "").
package com.qiniu.android.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static String join(String[] array, String sep) {
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }
}
