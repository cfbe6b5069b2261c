/*
 * Stand-in for the MYX channel SDK's control centre (a sign-in and billing service; not rebuilt):
 * it holds this install's BaseInfo.
 */
package com.elteza.sdk.inner.platform;

import com.elteza.sdk.inner.base.BaseInfo;

public class ControlCenter {
    private static ControlCenter instance;
    private final BaseInfo baseInfo = new BaseInfo();

    public static synchronized ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }
}
