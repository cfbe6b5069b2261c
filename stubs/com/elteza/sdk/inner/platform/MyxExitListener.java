/*
 * Stand-in for the MYX channel SDK's exit listener (a sign-in and billing service; not rebuilt).
 */
package com.elteza.sdk.inner.platform;

public interface MyxExitListener {
    void onExitFinish();

    void onExitCancel();
}
