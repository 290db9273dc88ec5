// Stand-in for the aggregator host framework's string helper.
package cc.dkmproxy.framework.util;

public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
