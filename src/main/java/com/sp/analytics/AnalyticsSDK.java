/*
 * Entry point for game and SDK analytics events, reached through a lazily created singleton.
 * initAnalyticsSDK must run first: it opens the preference store, fills device and app fields of
 * the static AnalyticsInfo from the package and its manifest meta-data, and creates the log client
 * with that info. Event methods copy any arguments into that same AnalyticsInfo and ask
 * AnalyticsUtils to send a log under an event name. Fields set by one event therefore stay on the
 * info object for later events until overwritten.
 */
package com.sp.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.LogProducerException;

public class AnalyticsSDK {
    /**
     * Null until initAnalyticsSDK runs. The game id methods check for this and then keep the id
     * only in memory.
     */
    public AnalyticsSpStore analyticsSpStore;
    public static AnalyticsSDK instance;
    /**
     * Static, yet replaced by every constructor call, so constructing another AnalyticsSDK
     * discards fields set earlier; getInstance constructs only once.
     */
    public static AnalyticsInfo analyticsInfo;
    public AnalyticsSDK(){
        analyticsInfo= new AnalyticsInfo();
    }
    public static AnalyticsSDK getInstance() {
        if (instance == null) {
            instance = new AnalyticsSDK();
        }
        return instance;
    }
    /**
     * A null context makes AnalyticsSpStore throw IllegalArgumentException. That exception is not
     * caught here and reaches the caller before the base parameters or the client are set up.
     */
    public void initAnalyticsSDK( Context context){
        try {
            analyticsSpStore= new AnalyticsSpStore(context);
            // Runs before createClient so the client receives versionCode, androidId and the
            // meta-data fields already filled.
            initBaseParameter(context);
            AnalyticsUtils.getInstance().createClient( context,analyticsInfo);
        } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }
    private void initBaseParameter(Context context){
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                analyticsInfo.versionCode=""+pi.versionCode;
                analyticsInfo.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    // getString gives null when SDK_VERSION is absent, replacing the empty
                    // default.
                    analyticsInfo.sdkversion= appInfo.metaData.getString("SDK_VERSION");
                    // Bundle.getInt returns 0 for a missing or non-int key, so an absent
                    // Channel_APPID or Channel_NAME becomes the text "0".
                    analyticsInfo.gameId = ""+appInfo.metaData.getInt("Channel_APPID");
                    analyticsInfo.rsdk = ""+appInfo.metaData.getInt("Channel_NAME");
                    analyticsInfo.isDebugAnalytics = appInfo.metaData.getBoolean("DEBUG_ANALYTICS",false);
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


        }
    }

    public void onDestroy(){
    }


    /**
     * A null or empty argument leaves the earlier value in place, so an id once set cannot be
     * cleared here.
     */
    public void setOAID(String oaidstr,String imeistr){
        if(!TextUtils.isEmpty(oaidstr)){
            analyticsInfo.OAID = oaidstr;
        }
        if(!TextUtils.isEmpty(imeistr)){
            analyticsInfo.IMEI = imeistr;
        }
    }
    public void setOpenId(String eventid){
    }
    public void onEventGameStart(){
        // A stored id wins. Otherwise a new one is epoch milliseconds followed by ten random
        // capital letters, such as "123456789012KQZABCDEFG", and it is persisted when a store
        // exists.
        String gameRandomId="";
        if(analyticsSpStore!=null){
            gameRandomId= analyticsSpStore.getGameRandomId();
        }
        if(TextUtils.isEmpty(gameRandomId)){
            gameRandomId = ""+System.currentTimeMillis()+getRondomabc();
            if(analyticsSpStore!=null){
                analyticsSpStore.setGameRandomId(gameRandomId);
            }

        }
        // Kept on the shared info even without a store, so later events in this process see the
        // same id.
        analyticsInfo.gameRandomId=gameRandomId;
        AnalyticsUtils.getInstance().sentLog("game_start");

    }
    public void onEventHotUpdateStart(){
        AnalyticsUtils.getInstance().sentLog("game_hot_start");

    }
    public void onEventHotUpdateEnd(){
        AnalyticsUtils.getInstance().sentLog("game_hot_end");

    }
    public void onEventSdkLogin(){
        // Same id logic as onEventGameStart, so whichever of the two runs first fixes the id for
        // both.
        String gameRandomId="";
        if(analyticsSpStore!=null){
            gameRandomId= analyticsSpStore.getGameRandomId();
        }
        if(TextUtils.isEmpty(gameRandomId)){
            gameRandomId = ""+System.currentTimeMillis()+getRondomabc();
            if(analyticsSpStore!=null){
                analyticsSpStore.setGameRandomId(gameRandomId);
            }

        }
        analyticsInfo.gameRandomId=gameRandomId;
        AnalyticsUtils.getInstance().sentLog("game_login");

    }
    /**
     * Role fields are overwritten unconditionally, including with null or empty values.
     */
    public void onEventCreateGameRole(String roleId,String roleName,String roleLevel,String serverName){
        analyticsInfo.roleId = roleId;
        analyticsInfo.roleName = roleName;
        analyticsInfo.serverName = serverName;
        analyticsInfo.roleLevel = roleLevel;
        AnalyticsUtils.getInstance().sentLog("game_role_create");

    }
    public void onEventUpdateGameRole(String roleId,String roleName,String roleLevel,String serverName){
        analyticsInfo.roleId = roleId;
        analyticsInfo.roleName = roleName;
        analyticsInfo.serverName = serverName;
        analyticsInfo.roleLevel = roleLevel;
        AnalyticsUtils.getInstance().sentLog("game_role_update");


    }
    public void onEventstartGuide(){
        AnalyticsUtils.getInstance().sentLog("game_guide_start");
    }
    public void onEventEndGuide(){
        AnalyticsUtils.getInstance().sentLog("game_guide_end");

    }
    public void onEventEnterGame(String roleId,String roleName,String roleLevel,String serverName){
        analyticsInfo.roleId = roleId;
        analyticsInfo.roleName = roleName;
        analyticsInfo.roleLevel = roleLevel;
        analyticsInfo.serverName = serverName;
        AnalyticsUtils.getInstance().sentLog("game_enter_sala");
    }
    public void onEventOpenFirstCharge(String roleId,String roleName,String roleLevel,String serverName){
        //首充事件
        analyticsInfo.roleId = roleId;
        analyticsInfo.roleName = roleName;
        analyticsInfo.roleLevel = roleLevel;
        analyticsInfo.serverName = serverName;
        AnalyticsUtils.getInstance().sentLog("game_first_charge");
    }
    public void onEventOpenShop(String roleId,String roleName,String roleLevel,String serverName){
        //打开商城
        analyticsInfo.roleId = roleId;
        analyticsInfo.roleName = roleName;
        analyticsInfo.roleLevel = roleLevel;
        analyticsInfo.serverName = serverName;
        AnalyticsUtils.getInstance().sentLog("game_shop_open");
    }
    /**
     * Also records price and goods fields; payType keeps whatever onEventSdkPayClick last set.
     */
    public void onEventCallSdkPay(String price, String goodsId, String goodsName, String roleId, String roleName, String roleLevel, String serverName){
        analyticsInfo.price = price;
        analyticsInfo.goodsId = goodsId;
        analyticsInfo.goodsName = goodsName;
        analyticsInfo.roleId = roleId;
        analyticsInfo.roleName = roleName;
        analyticsInfo.roleLevel = roleLevel;
        analyticsInfo.serverName = serverName;
        AnalyticsUtils.getInstance().sentLog("game_callsdk_pay");
    }
    /**
     * Takes no level, so roleLevel keeps its previous value.
     */
    public void onEventValidUsers(String roleId,String roleName,String serverName){
        analyticsInfo.roleId = roleId;
        analyticsInfo.roleName = roleName;
        analyticsInfo.serverName = serverName;
        AnalyticsUtils.getInstance().sentLog("game_users_valid");
    }
    public void onEventTargetUsers(String roleId,String roleName,String serverName){
        analyticsInfo.roleId = roleId;
        analyticsInfo.roleName = roleName;
        analyticsInfo.serverName = serverName;
        AnalyticsUtils.getInstance().sentLog("game_users_target");

    }
    public void onEventDeepUsers(String roleId,String roleName,String serverName){
        analyticsInfo.roleId = roleId;
        analyticsInfo.roleName = roleName;
        analyticsInfo.serverName = serverName;
        AnalyticsUtils.getInstance().sentLog("game_users_deep");

    }
    public void onEventGameHeartbeat(){

    }
    /**
     * A null or empty key sends nothing.
     */
    public void onCustEvent1(String eventkey){
        if(!TextUtils.isEmpty(eventkey)){
            AnalyticsUtils.getInstance().sentLog(eventkey);
        }

    }
    /**
     * Only the event key is checked; cuskey and cusvalue pass to sentLog as given.
     */
    public void onCustEvent2(String eventkey,String cuskey , String cusvalue){
        if(!TextUtils.isEmpty(eventkey)){
           AnalyticsUtils.getInstance().sentLog(eventkey,cuskey,cusvalue);
        }

    }
    /**
     * This and the following SDK interface events send their event names and change no info
     * fields.
     */
    public void onEventSdkUpdateShow(){
        AnalyticsUtils.getInstance().sentLog("sdk_update_show");
    }
    public void onEventSdkClickUpdate(){
        AnalyticsUtils.getInstance().sentLog("sdk_update_click");
    }
    public void onEventSdkNoticeShow(){
        AnalyticsUtils.getInstance().sentLog("sdk_notice_show");
    }
    public void onEventSdkNoticeClose(){
        AnalyticsUtils.getInstance().sentLog("sdk_notice_close");
    }
    public void onEventSdkNoticeNoAgainShow(){
        AnalyticsUtils.getInstance().sentLog("sdk_notice_noagain");
    }
    public void onEventSdkOneLoginShow(){
        AnalyticsUtils.getInstance().sentLog("sdk_onelogin_show");
    }
    public void onEventSdkClickOneLogin(){
        AnalyticsUtils.getInstance().sentLog("sdk_onelogin_click");
    }
    public void onEventSdkChoiceOtherPhoneLogin(){
        AnalyticsUtils.getInstance().sentLog("sdk_phonelogin_choice");
    }
    public void onEventSdkChoiceAccountLogin(){
        AnalyticsUtils.getInstance().sentLog("sdk_accountlogin_choice");
    }
    public void onEventSdkChoiceQuickRegist(){
        AnalyticsUtils.getInstance().sentLog("sdk_quickregist_choice");
    }
    public void onEventSdkPhoneLoginShow(){
        AnalyticsUtils.getInstance().sentLog("sdk_phonelogin_show");
    }
    public void onEventSdkPhoneLoginCode(){
        AnalyticsUtils.getInstance().sentLog("sdk_phonelogin_code");
    }
    public void onEventSdkClickPhoneLogin(){
        AnalyticsUtils.getInstance().sentLog("sdk_phonelogin_click");
    }
    public void onEventSdkAccountLoginShow(){
        AnalyticsUtils.getInstance().sentLog("sdk_accountlogin_show");
    }
    public void onEventSdkAccountLoginShowPws(){
        AnalyticsUtils.getInstance().sentLog("sdk_password_show");
    }
    public void onEventSdkAccountLoginClick(){
        AnalyticsUtils.getInstance().sentLog("sdk_accountlogin_click");
    }
    public void onEventSdkForgetPwdChoice(){
        AnalyticsUtils.getInstance().sentLog("sdk_forgetpwd_choice");
    }
    public void onEventSdkResetPwdShow(){
        AnalyticsUtils.getInstance().sentLog("sdk_resetpwd_show");
    }
    public void onEventSdkResetPwdClick(){
        AnalyticsUtils.getInstance().sentLog("sdk_resetpwd_click");
    }
    public void onEventSdkResetPwdSuccess(){
        AnalyticsUtils.getInstance().sentLog("sdk_resetpwd_success");
    }
    public void onEventSdkQuickRegistShow(){
        AnalyticsUtils.getInstance().sentLog("sdk_quickregist_show");
    }
    public void onEventSdkQuickRegistClick(){
        AnalyticsUtils.getInstance().sentLog("sdk_quickregist_click");
    }
    public void onEventSdkChoicePhoneRegist(){
        AnalyticsUtils.getInstance().sentLog("sdk_phoneregist_choice");
    }
    public void onEventSdkPhoneRegistShow(){
        AnalyticsUtils.getInstance().sentLog("sdk_phoneregist_show");
    }
    public void onEventSdkPhoneRegistCode(){
        AnalyticsUtils.getInstance().sentLog("sdk_phoneregist_code");
    }
    public void onEventSdkPhoneRegistClick(){
        AnalyticsUtils.getInstance().sentLog("sdk_phoneregist_click");
    }
    /**
     * A null or empty uid keeps the previous openid, but the success event is still sent.
     */
    public void onEventSdkLoginSuccess(String uid){
        if(!TextUtils.isEmpty(uid)){
            analyticsInfo.openid = uid;
        }
        AnalyticsUtils.getInstance().sentLog("sdk_login_success");
    }
    public void onEventSdkAgreementShow(){
        AnalyticsUtils.getInstance().sentLog("sdk_agreement_show");
    }
    public void onEventSdkRealNameShow(){
        AnalyticsUtils.getInstance().sentLog("sdk_realname_show");
    }
    public void onEventSdkRealNameClick(){
        AnalyticsUtils.getInstance().sentLog("sdk_realname_click");
    }
    public void onEventSdkRealNameClose(){
        AnalyticsUtils.getInstance().sentLog("sdk_realname_close");
    }
    public void onEventSdkRealNameSuccess(){
        AnalyticsUtils.getInstance().sentLog("sdk_realname_success");
    }
    public void onEventSdkBindingPhoneShow(){
        AnalyticsUtils.getInstance().sentLog("sdk_bindingphone_show");
    }
    public void onEventSdkBindingPhoneCode(){
        AnalyticsUtils.getInstance().sentLog("sdk_bindingphone_code");
    }
    public void onEventSdkBindingPhoneClose(){
        AnalyticsUtils.getInstance().sentLog("sdk_bindingphone_close");
    }
    public void onEventSdkBindingPhoneSuccess(){
        AnalyticsUtils.getInstance().sentLog("sdk_bindingphone_success");
    }
    public void onEventSdkPayShow(String price,String goodsId,String goodsName,String roleId,String roleName,String roleLevel,String serverName){
        analyticsInfo.price = price;
        analyticsInfo.goodsId = goodsId;
        analyticsInfo.goodsName = goodsName;
        analyticsInfo.roleId = roleId;
        analyticsInfo.roleName = roleName;
        analyticsInfo.roleLevel = roleLevel;
        analyticsInfo.serverName = serverName;
        AnalyticsUtils.getInstance().sentLog("sdk_pay_show");
    }
    public void onEventSdkPayClick(String payType){
        // Concatenation turns a null payType into the text "null".
        analyticsInfo.payType =""+payType;
        AnalyticsUtils.getInstance().sentLog("sdk_pay_click");
    }
    public void onEventSdkAliPayChoice(){
        AnalyticsUtils.getInstance().sentLog("sdk_pay_ali");
    }
    public void onEventSdkWXPayChoice(){
        AnalyticsUtils.getInstance().sentLog("sdk_pay_wx");
    }
    /**
     * Builds ten capital letters A to Z. Math.random()*26 lies in [0,26), truncates to 0..25 and
     * is offset by 65; for example 0.5 gives 13, so 78, which is 'N'.
     */
    public String getRondomabc() {
        String randomString="";
        //1.随机字符串长度为10
        for(int i=0;i<10;i++){
            //2.生成[0,25]的随机数，加65得到大写字母
            double random= Math.random()*26;
            int code =(int)random+65;
            randomString+=(char)code;
        }
        return randomString;
    }
}
