/*
 * Static checks and formatting for text, collections, phone numbers and amounts. Each method
 * stands alone and keeps no state, so they can be called in any order.
 */
package io.telletra.wallet.tool;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 字符串、集合和金额的判断与格式化。
 */
public class DataTool {

    /**
     * True for null, "" and the text "null" (what "" + a null value gives).
     */
    public static boolean isNullString(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * True for null, and for an empty text, collection, map or array.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Anything that is not text, a collection, a map or an array is never empty, so a non-null
        // number or bean gives false. Array.getLength covers primitive arrays as well as object
        // arrays.
        return obj.getClass().isArray() && Array.getLength(obj) == 0;
    }

    /**
     * Same words in the same order.
     */
    public static boolean compareList(List<String> list1, List<String> list2) {
        // Relies on List.equals, which compares element by element in order, so [a, b] and [b, a]
        // differ. A null first list gives false even when the second is null too.
        return list1 != null && list1.equals(list2);
    }

    /**
     * 138****1234: the four digits after the first three are hidden.
     */
    public static String hideMobilePhone4(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        // Keeps characters 0 to 2 and everything from index 7 on, so 13812341234 becomes
        // 138****1234, while the 7-character text 1234567 becomes 123****.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * Amount kept in hundredths (the server's ×100 scale), shown with 2 decimals: 12345 → "123.45".
     * Plain digits and a ".", whatever the locale, so Double.parseDouble reads it back.
     */
    public static String getdouble2(double value) {
        // The value is divided before formatting, so 5 gives "0.05" and 100000 gives "1000.00". No
        // grouping separators are added.
        return String.format(Locale.US, "%.2f", value / 100);
    }

    /**
     * Amount kept in ten-thousandths (the server's ×10000 scale), shown with 4 decimals:
     * 12345 → "1.2345".
     */
    public static String getdouble4(double value) {
        return String.format(Locale.US, "%.4f", value / 10000);
    }
}
