/*
 * Stand-in for the TopOn ad SDK's entry point (an ad service; not rebuilt). It is initialised by
 * an init call with a non-empty app id and key; a later call replaces that state.
 */
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

public class ATSDK {
    private static boolean initialised;

    public static void init(Context context, String appId, String appKey) {
        initialised = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
