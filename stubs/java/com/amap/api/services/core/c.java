// Stand-in for the outside search SDK: its string helper, as the SDK's own route classes call it.
package com.amap.api.services.core;

public class c {
    /** True for a null or empty string. */
    public static boolean a(String text) {
        return text == null || text.length() == 0;
    }
}
