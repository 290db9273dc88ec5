/*
 * Null or zero length counts as empty; " " does not.
 */
package com.tencent.ysdk.libware.util;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
