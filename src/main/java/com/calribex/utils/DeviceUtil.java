package com.calribex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * Device permissions and ids for the XMW SDK.
 */
public class DeviceUtil {
    private static DeviceUtil instance;

    public static synchronized DeviceUtil getInstance() {
        if (instance == null) {
            instance = new DeviceUtil();
        }
        return instance;
    }

    public boolean selfPermissionGranted(Context context, String permission) {
        // Context.checkSelfPermission needs API 23 or later.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The phone's IMEI where the system gives it to this app, else "".
     */
    public String creatIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSystemService may give null, and so may getImei; both end as "".
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
