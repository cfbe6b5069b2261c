/*
 * Startup hook that copies configuration into the shared Constants fields, then prepares the
 * resource-lookup context and the preference store that the rest of the app reads statically.
 */
package com.evdario.jy;

import com.evdario.jy.utils.Constants;
import com.evdario.jy.utils.HLMetaUtils;
import com.evdario.jy.utils.HLRes;
import com.evdario.jy.utils.HLSpStore;
import com.calribex.XMWApplication;

public class   MyApplication extends XMWApplication {

    public static HLSpStore tzSpStore;

    @Override
    public void onCreate() {

        super.onCreate();
        // The context must be set before any metadata read below, and each read replaces the
        // default held in Constants.
        HLMetaUtils.getInstance().initContext(getApplicationContext());
        Constants.GAME_CHANNEL = HLMetaUtils.getInstance().getMetaString("GAME_CHANNEL");
        Constants.SERVER_CHANNEL = HLMetaUtils.getInstance().getMetaString("SERVER_CHANNEL");
        Constants.GAME_VERSION = HLMetaUtils.getInstance().getMetaString("GAME_VERSION");
        Constants.Open_ADEvent = HLMetaUtils.getInstance().getMetaBoolean("Open_ADEvent");
        Constants.TOPON_APPID = HLMetaUtils.getInstance().getMetaString("TOPON_APPID");
        Constants.TOPON_APPKEY = HLMetaUtils.getInstance().getMetaString("TOPON_APPKEY");
        Constants.TOPON_REWARDID = HLMetaUtils.getInstance().getMetaString("TOPON_REWARDID");
        // This must run before any HLRes nested class is first used, because their static fields
        // look up ids through this context.
        HLRes.conR = this;
        tzSpStore = new HLSpStore(this);
        Constants.RegistID ="";
    }


}
