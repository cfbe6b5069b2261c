/*
 * Copies the app's manifest meta-data once into a shared Bundle and answers lookups from it.
 * Before initContext, or when the manifest has no meta-data, lookups see an empty Bundle, so
 * strings read as "" and booleans as false.
 */
package com.evdario.jy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data; initContext must run first.
 */
public class HLMetaUtils {
    private static HLMetaUtils instance;
    private Bundle metaData = new Bundle();

    public static synchronized HLMetaUtils getInstance() {
        if (instance == null) {
            instance = new HLMetaUtils();
        }
        return instance;
    }

    public void initContext(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Keeps the empty default Bundle when there is no meta-data, so later gets never meet
            // null.
            if (appInfo.metaData != null) {
                metaData = appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The value as text, or "" when the key is missing.
     */
    public String getMetaString(String key) {
        Object value = metaData.get(key);
        // toString lets a non-string entry, such as an integer, be read as text too.
        return value == null ? "" : value.toString();
    }

    public boolean getMetaBoolean(String key) {
        return metaData.getBoolean(key, false);
    }
}
