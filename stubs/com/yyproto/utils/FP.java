// Stand-in for the YY protocol SDK's small collection helpers (null-safe empty/size/first/eq/toList).
package com.yyproto.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FP {

    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean empty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static <T> boolean empty(T[] a) {
        return a == null || a.length == 0;
    }

    public static boolean empty(int[] a) {
        return a == null || a.length == 0;
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    /** The first element in iteration order, or null when there is none. */
    public static <T> T first(Collection<T> c) {
        if (c == null || c.isEmpty()) {
            return null;
        }
        return c.iterator().next();
    }

    public static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        return items == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(items));
    }

    public static List<Integer> toList(int[] items) {
        List<Integer> list = new ArrayList<>();
        if (items != null) {
            for (int item : items) {
                list.add(item);
            }
        }
        return list;
    }
}
