package com.evdario.jy.utils;

import android.util.Log;

/**
 * Both wrappers drop output entirely when Constants.DEBUG is false.
 */
public class LogUtil {


    /**
     * 包装 Log.d
     *
     * @param tag  A constant String recommend to use the Tag of the Class.
     * @param text A constant String recommend to use the method name.
     */
    public static void d(String tag, String text) {
        // DEBUG is read on each call, so changing it at runtime takes effect immediately.
        if (Constants.DEBUG)
            Log.d(tag, text);
    }

    /**
     * 包装 Log.e
     *
     * @param tag  A constant String recommend to use the Tag of the Class.
     * @param text A constant String recommend to use the method name.
     */
    public static void e(String tag, String text) {
        if (Constants.DEBUG)
            Log.e(tag, text);
    }
}
