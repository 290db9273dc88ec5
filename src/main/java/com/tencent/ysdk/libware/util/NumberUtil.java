/*
 * Lenient parse: " 42 " gives 42, while null, blank, "4.2" or out-of-range input gives the
 * fallback.
 */
package com.tencent.ysdk.libware.util;

public class NumberUtil {

    public static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
