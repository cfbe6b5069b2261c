package com.calribex.app.res;

import android.content.Context;

/**
 * Looks up the XMW SDK's resource ids by name at runtime; conR must be set before first use.
 */
public class Rx {
    public static Context conR;

    public static final class layout {
        /**
         * Resolved when the class first loads, so conR must be set by then; an unknown name gives
         * 0.
         */
        public static int loading_alert = getIdByName("layout", "loading_alert");
    }

    public static int getIdByName(String className, String name) {
        return conR.getResources().getIdentifier(name, className, conR.getPackageName());
    }
}
