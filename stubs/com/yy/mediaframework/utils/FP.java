// Stand-in for the media framework SDK's FP helpers: small null-safe collection checks.
package com.yy.mediaframework.utils;

import java.util.Collection;

public class FP {
    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
