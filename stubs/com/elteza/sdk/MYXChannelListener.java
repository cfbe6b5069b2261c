/*
 * Stand-in for the MYX channel SDK's listener (a sign-in and billing service; not rebuilt).
 */
package com.elteza.sdk;

import com.elteza.sdk.inner.base.LoginResult;

public interface MYXChannelListener {
    void onInit();

    void onResult(int statusCode, String data);

    void onIDVerification(int age, String yyyymmdd);

    void onIDVerification();

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void onPayResult(String data);

    void onEnterGameResult();
}
