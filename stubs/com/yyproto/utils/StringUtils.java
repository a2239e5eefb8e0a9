// Stand-in for the YY protocol SDK's string utility.
package com.yyproto.utils;

public class StringUtils {
    /** True when both are null, or both hold the same characters. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
