/*
 * Stand-in for TopOn's rewarded video ad (an ad service; not rebuilt). A load fills the placement
 * when ATSDK is initialised and the placement id is not empty, else it fails; a show plays a ready
 * ad through start, reward, end and close, or fails when none is ready. Every callback is posted
 * to the main looper, never made inside load() or show().
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    /** The one ad network this stand-in plays from. */
    public static final int NETWORK_FIRM_ID = 66;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (ATSDK.isInitialised() && !TextUtils.isEmpty(placementId)) {
            mainHandler.post(() -> {
                ready = true;
                listener.onRewardedVideoAdLoaded();
            });
        } else {
            final AdError error = new AdError("4001", "no fill for placement '" + placementId + "'");
            mainHandler.post(() -> listener.onRewardedVideoAdFailed(error));
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            final AdError error = new AdError("4002", "no ad ready to show");
            mainHandler.post(() -> listener.onRewardedVideoAdPlayFailed(error, null));
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(NETWORK_FIRM_ID);
        mainHandler.post(() -> {
            listener.onRewardedVideoAdPlayStart(info);
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
