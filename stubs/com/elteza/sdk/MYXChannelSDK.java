/*
 * Stand-in for the MYX channel SDK (a sign-in and billing service; not rebuilt). It signs in one
 * local player of this install, whose birth date gives the real-name check its age; it answers
 * every payment unpaid unless a test's own call to letPaymentsSucceed has made it pay; it keeps
 * what the other calls give it, for a run to read. Every callback is posted to the main looper.
 */
package com.elteza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.elteza.sdk.inner.base.LoginResult;
import com.elteza.sdk.inner.platform.ControlCenter;
import com.elteza.sdk.inner.platform.MyxExitListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MYXChannelSDK {
    private static MYXChannelSDK instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean paymentsSucceed;

    public MYXChannelListener listener;
    public boolean inited;
    /** The local player's birth date, yyyymmdd. */
    public String playerBirthDate = "19900615";
    public LoginResult player;
    public String[] enteredRole;
    public String[] lastPay;
    public Object[] lastShare;
    public int floatMenu;
    public final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());
    public final List<String> lifecycle = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized MYXChannelSDK getInstance() {
        if (instance == null) {
            instance = new MYXChannelSDK();
        }
        return instance;
    }

    /** Only a test's own call makes payments succeed. */
    public void letPaymentsSucceed(boolean succeed) {
        paymentsSucceed = succeed;
    }

    public void wdSetListener(MYXChannelListener listener) {
        this.listener = listener;
    }

    public void wdInital(Activity activity, String appId, String appKey) {
        mainHandler.post(() -> {
            if (appId == null || appId.isEmpty() || "null".equals(appId)) {
                listener.onResult(-1, "no channel app id");
            } else {
                inited = true;
                listener.onInit();
            }
        });
    }

    public void wdLogin() {
        mainHandler.post(() -> {
            if (!inited) {
                if (listener != null) {
                    listener.onResult(-2, "not initialised");
                }
                return;
            }
            String uuid = ControlCenter.getInstance().getBaseInfo().UUID;
            player = new LoginResult("myx_" + uuid.substring(0, 8), UUID.randomUUID().toString());
            listener.onLoginResult(player);
            listener.onIDVerification(ageOn(Calendar.getInstance(), playerBirthDate), playerBirthDate);
        });
    }

    public void wdLogout(boolean showLoginUi) {
        mainHandler.post(() -> {
            player = null;
            listener.onLogout();
        });
    }

    public void wdPay(String price, String serverName, String serverId, String roleName, String roleId,
                      String roleLevel, String subject, int skuId, String cpOrder, String extension) {
        lastPay = new String[]{price, serverName, serverId, roleName, roleId, roleLevel, subject, skuId + "", cpOrder, extension};
        final boolean paid = paymentsSucceed;
        mainHandler.post(() -> {
            if (paid) {
                listener.onPayResult("{\"order\":\"" + cpOrder + "\",\"price\":\"" + price + "\"}");
            } else {
                listener.onResult(-3, "unpaid");
            }
        });
    }

    public void wdExitSDK(MyxExitListener exitListener) {
        mainHandler.post(exitListener::onExitFinish);
    }

    public void wdSetFloatMenu(int state) {
        floatMenu = state;
    }

    public void wdEnterGame(String serverId, String serverName, String roleId, String roleName,
                            String roleLevel, String vip, String roleCreateTime) {
        enteredRole = new String[]{serverId, serverName, roleId, roleName, roleLevel, vip, roleCreateTime};
        mainHandler.post(() -> listener.onEnterGameResult());
    }

    public void wdShareContent(int type, String title, String content, String jumpUrl, String imagePath) {
        lastShare = new Object[]{type, title, content, jumpUrl, imagePath};
    }

    public void wdEventToEs(String name, String json) {
        events.add(new String[]{name, json});
    }

    public void onActivityCreate(Activity activity) {
        lifecycle.add("create");
    }

    public void onActivityRestart(Activity activity) {
        lifecycle.add("restart");
    }

    public void onActivityResume(Activity activity) {
        lifecycle.add("resume");
    }

    public void onActivityPause(Activity activity) {
        lifecycle.add("pause");
    }

    public void onActivityStop(Activity activity) {
        lifecycle.add("stop");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifecycle.add("result " + requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        lifecycle.add("permissions " + requestCode);
    }

    public void onActivityNewIntent(Intent intent) {
        lifecycle.add("newIntent");
    }

    public void onActivityDestroy() {
        lifecycle.add("destroy");
    }

    /** Whole years from a yyyymmdd birth date to the given day. */
    static int ageOn(Calendar today, String yyyymmdd) {
        int birth = Integer.parseInt(yyyymmdd);
        int now = today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH);
        return (now - birth) / 10000;
    }
}
