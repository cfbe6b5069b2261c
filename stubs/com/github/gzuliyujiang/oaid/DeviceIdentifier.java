/*
 * Stand-in for the OAID library's registration (device ids; not rebuilt): it keeps the application.
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public class DeviceIdentifier {
    static Application application;

    public static void register(Application app) {
        application = app;
    }
}
