/*
 * Stand-in for the OAID library (device ids; not rebuilt). This device has no OAID provider, so
 * every request reports an error.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID provider on this device"));
    }
}
