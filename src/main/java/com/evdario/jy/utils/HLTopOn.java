/*
 * Drives a TopOn rewarded video ad and reports its outcome to the JavaScript side as JSON through
 * JSBridge. A single instance from getInstance holds the activity, the ad object and the flags it
 * shares with the listener. initContext must be called before initTtAd or showRewardVideo will do
 * anything, and loadAd relies on the ad object that initTtAd creates. A show request with no ready
 * ad may start a load whose success then shows the ad, and closing an ad preloads the next one.
 */
package com.evdario.jy.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.calribex.control.XmwMatrix;

import demo.JSBridge;

import org.json.JSONObject;

public class HLTopOn {
    private HLTopOn(Activity mcontext) {
        mContext = mcontext;
    }

    private HLTopOn() {
    }

    private  Activity mContext;
    /**
     * True while the latest load is a background preload; a failed preload is only logged and not
     * reported to JavaScript.
     */
    private  boolean isPreload;
    /**
     * Set when a show finds no cached ad; if the load that it starts succeeds, the ad plays right
     * away, and if it fails, the flag is cleared.
     */
    private boolean cacheFailDoLoadAndShow = false;
    private ATRewardVideoAd mRewardVideoAd;
    private static HLTopOn tzTopOn;
    private int topOnAdType = 0;
    private final String TAG = "HLTopOn";

    public static HLTopOn getInstance() {
        if (tzTopOn == null) {
            synchronized (HLTopOn.class) {
                if (tzTopOn == null) {
                    tzTopOn = new HLTopOn();
                }
            }
        }
        return tzTopOn;
    }

    public void initContext(Activity mcontext) {
        mContext = mcontext;
    }

    /**
     * Creates the ad once for TOPON_REWARDID, but attaches a new listener on every call.
     */
    public void initTtAd() {
        if (mContext == null) {
            return;
        }
        if (mRewardVideoAd == null) {
            mRewardVideoAd = new ATRewardVideoAd(mContext, Constants.TOPON_REWARDID);
        }
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // 缓存失败后触发的加载，加载完成即播放
                if (cacheFailDoLoadAndShow) {
                    // Passing 100 instead of 5 means that if the ad is still not ready,
                    // showRewardVideo starts no further load, so this path cannot loop.
                    showRewardVideo(100);
                    cacheFailDoLoadAndShow = false;
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                String errorMsg = adError.getFullErrorInfo();
                Log.e(TAG, "onRewardedVideoAdFailed:" + errorMsg);

                if (!isPreload) {
                    // The load that a show started failed, so no later load plays on its behalf.
                    cacheFailDoLoadAndShow = false;
                    // JavaScript receives type sdkShowRewardBack, status 0 and code 2 for a failed
                    // load. Play start sends code 7, play failure sends 6 and a reward sends 9.
                    JSBridge.CallBackToJS(encodeTopCallBackResult("sdkShowRewardBack", "0", "2"));
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                if (entity != null) {
                    // The network id is kept for the later click and complete events, and it stays
                    // 0 until some ad has started.
                    topOnAdType = entity.getNetworkFirmId();
                    Log.e("zxy", "firmId:" + topOnAdType);
                }
                if (Constants.Open_ADEvent) {
                    // The event report runs on its own thread, so this callback returns without
                    // waiting for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            XmwMatrix.getInstance().CSJADEvent(topOnAdType, "show", Constants.TOPON_REWARDID);
                        }
                    }).start();
                }
                JSBridge.CallBackToJS(encodeTopCallBackResult("sdkShowRewardBack", "0", "7"));
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                String errorMsg = adError.getFullErrorInfo();
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + errorMsg);
                JSBridge.CallBackToJS(encodeTopCallBackResult("sdkShowRewardBack", "0", "6"));
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                // Preloads the next ad so that a later show can find one ready.
                if (!TextUtils.isEmpty(Constants.TOPON_REWARDID)) {
                    loadAd(true);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                if (Constants.Open_ADEvent) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            XmwMatrix.getInstance().CSJADEvent(topOnAdType, "click", Constants.TOPON_REWARDID);
                        }
                    }).start();
                }
            }

            @Override
            public void onReward(ATAdInfo entity) {
                JSBridge.CallBackToJS(encodeTopCallBackResult("sdkShowRewardBack", "0", "9"));
                if (Constants.Open_ADEvent) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            XmwMatrix.getInstance().CSJADEvent(topOnAdType, "complete", Constants.TOPON_REWARDID);
                        }
                    }).start();
                }
            }
        });

    }

    public void loadAd(boolean isPreload) {
        this.isPreload = isPreload;
        if (mRewardVideoAd == null) {
            initTtAd();
        }
        mRewardVideoAd.load();
    }

    /**
     * When no ad is ready, only fromState 5 with a non-empty TOPON_REWARDID starts a load; any
     * other value does nothing.
     */
    public void showRewardVideo(int fromState) {

        if (mContext == null) {
            return;
        }
        if (mRewardVideoAd != null) {
            if (mRewardVideoAd.isAdReady()) {
                // A ready ad plays at once, and the listener then reports its start and its
                // reward.
                mRewardVideoAd.show(mContext);
            } else {
                if (fromState == 5) {
                    if (!TextUtils.isEmpty(Constants.TOPON_REWARDID)) {
                        cacheFailDoLoadAndShow = true;
                        loadAd(false);
                    }
                }
            }
        }

    }

    /**
     * Builds a three-field JSON string; if an exception occurs, the fields already added are still
     * returned.
     */
    public String encodeTopCallBackResult(String type, String status, String code) {
        JSONObject objects = new JSONObject();
        try {
            objects.put("type", type);
            objects.put("status", status);
            objects.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objects.toString();
    }

}
