/*
 * Exposes static entry points that the game's JavaScript calls to reach the splash screen, the
 * XmwMatrix account and payment SDK, the ad SDK, the clipboard, app links and saved settings. Most
 * of them answer by building a small JSON string with "type" and "status" fields and handing it to
 * CallBackToJS, which runs the script function sdkCallback on the main thread. Views, activity
 * calls and SDK calls are mostly posted to m_Handler, so a call usually returns before its effect
 * happens. The calls share static state: mMainActivity has to be assigned and InitSDKParms called
 * before methods that use them run, isInit makes SDKInitForMain run once, and a stored consent
 * value other than "0" triggers that init. The lifecycle methods forward each activity callback to
 * XmwMatrix, and the link-switch methods store a new Constants.GAME_URL both in memory and under
 * the "Switch_Link" key.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.anythink.core.api.ATSDK;
import com.evdario.jy.utils.Constants;
import com.evdario.jy.utils.HLSpStore;
import com.evdario.jy.utils.HLTopOn;
import com.evdario.jy.utils.LogUtil;
import com.calribex.control.XmwMatrix;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.XmwGameRoleInfo;
import com.calribex.model.XmwPayParams;

import java.util.List;
import java.util.Locale;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so its state is shared across the process and across every call coming
 * from JavaScript, whatever thread each call arrives on.
 */
public class JSBridge {
    private static final String TAG = "JSBridge";
    /**
     * Bound to the main looper, so posted runnables run one at a time on the UI thread in the
     * order they were posted. Replies queued by CallBackToJS therefore reach the script in call
     * order.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until the host assigns it. Posted runnables read it when they run, not when they
     * are posted, so it only has to be set before the queue reaches them.
     */
    public static Activity mMainActivity = null;

/**
 * Null until InitSDKParms runs. While it is null, the getters below answer "0" and the setters
 * skip storing but still report status "0".
 */
public static HLSpStore tzSpStore;
/**
 * Calling this again replaces the store with a new one bound to the given activity. Earlier
 * references are not updated.
 */
public static void InitSDKParms(Activity activity) {
    tzSpStore = new HLSpStore(activity);
}

/**
 * Each splash method below reaches MainActivity.mSplashDialog from the main thread, so the dialog
 * has to exist by the time the posted runnable runs.
 */
public static void hideSplash() {
    m_Handler.post(new Runnable() {
        @Override
        public void run() {
            MainActivity.mSplashDialog.dismissSplash();
        }
    });
}

/**
 * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". Any other string makes it throw
 * inside the posted runnable, on the main thread, not in the caller.
 */
public static void setFontColor(final String fontColor) {
    m_Handler.post(new Runnable() {
        @Override
        public void run() {
            MainActivity.mSplashDialog.setFontColor(Color.parseColor(fontColor));
        }
    });
}

/**
 * Copies the JSON array into a String[] in order, so ["a","b"] becomes {"a","b"}. The try encloses
 * the whole loop, so one failing element means setTips is not called at all.
 */
public static void setTips(final JSONArray tips) {
    m_Handler.post(new Runnable() {
        @Override
        public void run() {
            try {
                String[] array = new String[tips.length()];
                for (int i = 0; i < tips.length(); i++) {
                    array[i] = tips.getString(i);
                }
                MainActivity.mSplashDialog.setTips(array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    });
}

public static void bgColor(final String bgColor) {
    m_Handler.post(new Runnable() {
        @Override
        public void run() {
            MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(bgColor));
        }
    });
}

/**
 * The cast truncates toward zero, so 42.9 becomes 42 and -0.5 becomes 0.
 */
public static void loading(final double percent) {
    m_Handler.post(new Runnable() {
        @Override
        public void run() {
            MainActivity.mSplashDialog.setPercent((int)percent);
        }
    });
}

public static void showTextInfo(final boolean showTextInfo) {
    m_Handler.post(new Runnable() {
        @Override
        public void run() {
            MainActivity.mSplashDialog.showTextInfo(showTextInfo);
        }
    });
}

/**
 * A round-trip test. A parse failure is only printed, and the fixed reply is still posted. The
 * reply goes through ExportJavaFunction.CallBackToJS, not through sdkCallback.
 */
public static void testAsyncCallback(String data) {
    try {
        JSONObject json = new JSONObject(data);
        Log.d(TAG, "java: " + json.getString("value"));
    }
    catch (JSONException e) {
        e.printStackTrace();
    }
    m_Handler.post(new Runnable() {
        @Override
        public void run() {
            JSONObject json = new JSONObject();
            try {
                json.put("value", "Hello JS!");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            ExportJavaFunction.CallBackToJS(JSBridge.class, "testAsyncCallback", json.toString());
        }
    });
}
    /**
     * Set only by SDKInitForMain. sdkEvent reads it to decide whether to forward events.
     */
    private static boolean isInit = false;

    /**
     * Starts nothing. It queues an sdkInitBack reply with status "0" at once.
     */
    public static  void sdkInit() {
        LogUtil.e(TAG, "sdkInit");
        CallBackToJS(encodeCallBackResult("sdkInitBack", "0"));
    }

    //开放给js的接口 take sdk init
    public static void SDKInitForMain() {
        // isInit is set before any SDK call is made, so a second call returns here even if the
        // first init failed. There is no retry path.
        if(isInit)
        {
            return;
        }

        isInit = true;
        LogUtil.e(TAG, "SDKInitForMain");
        // init TopOn
        ATSDK.init(mMainActivity,Constants.TOPON_APPID,Constants.TOPON_APPKEY);
        HLTopOn.getInstance().initContext(mMainActivity);
        HLTopOn.getInstance().initTtAd();

        // The init result only reaches the log, and only for code 0. No script reply is sent for
        // SDK init.
        XmwMatrix.getInstance().initxmw(mMainActivity, new XmwIDispatcherCallback() {
            @Override
            public void onFinished(int i, String s) {
                if (i == 0){
                    Log.e("zxy", "sdkInit:" + i);
                }
            }
        },false);

        // A user switch clears Constants.startPay and sends the same sdkLoginOutBack payload, code
        // "1", as a successful explicit logout. The script cannot tell the two apart.
        XmwMatrix.getInstance().setChangeUserCallBack(new XmwIDispatcherCallback() {
            @Override
            public void onFinished(int i, String loginInfo) {
                Constants.startPay = false;
                CallBackToJS(encodeCallBackResult("sdkLoginOutBack", "0","1"));
            }
        });

        // Age is sent as a string, so 18 becomes "18". The date string is passed on unchanged.
        XmwMatrix.getInstance().setIDVerifyCallBack(new XmwIDispatcherCallback() {
            @Override
            public void onFinished(int age, String yyyymmdd) {

                JSONObject json = new JSONObject();
                try {
                    json.put("type", "sdkVerificationBack");
                    json.put("status", "0");
                    json.put("age", "" + age);
                    json.put("yyyymmdd", yyyymmdd);
                    CallBackToJS(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Login result codes are handled as follows: 99 and 1 both give status "1". Code 0 with a
     * non-empty authorization_code gives the full payload. Code 0 with an empty code or unparsable
     * info, and any other code, give no reply at all.
     */
    public static  void sdkLogin() {
        LogUtil.e(TAG, "sdkLogin");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                XmwMatrix.getInstance().invokeLogin(mMainActivity, new XmwIDispatcherCallback() {
                    @Override
                    public void onFinished(int i, String loginInfo) {
                        if (i == 99)
                        {
                            CallBackToJS(encodeCallBackResult("sdkLoginBack", "1"));
                        }
                        else if (i == 1)
                        {
                            CallBackToJS(encodeCallBackResult("sdkLoginBack", "1"));
                        } else if (i == 0)
                        {
                            try {
                                // The "" default makes a missing key look like an empty code,
                                // which the next check rejects.
                                String authCode = new JSONObject(loginInfo).optString("authorization_code", "");
                                if (!"".equalsIgnoreCase(authCode)) {
                                    JSONObject json = new JSONObject();
                                    json.put("type", "sdkLoginBack");
                                    json.put("status", "0");
                                    json.put("authCode", authCode);
                                    // The Constants values are read when the callback fires, not
                                    // when sdkLogin was called.
                                    json.put("version", Constants.GAME_VERSION);
                                    json.put("channel", Constants.GAME_CHANNEL);
                                    json.put("qqzone", "1");
                                    json.put("serverChannel", Constants.SERVER_CHANNEL);
                                    json.put("JGregistId", Constants.RegistID);
                                    CallBackToJS(json.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },false);

            }
        });
    }

    /**
     * Records whether the last sdkLoginOut skipped the SDK logout (true) or asked the SDK for one
     * (false).
     */
    private static boolean autoLogin = false;

    public static  void sdkLoginOut(final  String showLoginUI) {
        LogUtil.e(TAG, "sdkLoginOut:"+showLoginUI);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "1" asks the SDK to log out. null, "", "0" or anything
                // else take the else branch and get an immediate reply with code "0".
                if ( !TextUtils.isEmpty(showLoginUI) && showLoginUI.equals("1")) {
                    XmwMatrix.getInstance().logoutXMW(mMainActivity, new XmwIDispatcherCallback() {
                        @Override
                        public void onFinished(int i, String s) {
                            if (i == 0) {
                                Constants.startPay = false;
                                CallBackToJS(encodeCallBackResult("sdkLoginOutBack", "0","1"));
                            }
                        }
                    });
                    // Set right after the logout is requested, before the SDK callback fires. Its
                    // reply is sent only for code 0.
                    autoLogin = false;
                }else {
                    autoLogin = true;
                    CallBackToJS(encodeCallBackResult("sdkLoginOutBack", "0","0"));
                }

            }
        });
    }

    /**
     * Sends sdkSubmitRoleBack status "0" even when the JSON fails to parse. An empty string
     * returns inside the runnable before any reply, so the script then hears nothing.
     */
    public static void sdkSubmitRole(final String rolejson) {
        LogUtil.e(TAG, "sdkSubmitRole:"+rolejson);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(rolejson))
                    return;
                try {
                    JSONObject roleObject = new JSONObject(rolejson);
                    int dataType =
                            stringToInt(roleObject.optString("dataType"), 3);
                    String serverName = roleObject.optString("serverName");
                    String serverId = roleObject.optString("serverId");
                    String roleName = roleObject.optString("roleName");
                    String roleID= roleObject.optString("roleID");
                    String roleLevel = roleObject.optString("roleLevel");
                    String vip = roleObject.optString("vip");
                    if (TextUtils.isEmpty(vip))
                        vip="0";
                    XmwGameRoleInfo xmwGameRoleInfo = new XmwGameRoleInfo();
                    xmwGameRoleInfo.setDataType(dataType);//type,int类型
                    xmwGameRoleInfo.setServerId(serverId);//serverId,String类型
                    xmwGameRoleInfo.setServerName(serverName);//serverName,String类型
                    xmwGameRoleInfo.setRoleId(roleID);//roleId,String类型
                    xmwGameRoleInfo.setRoleName(roleName);//roleName,String类型
                    xmwGameRoleInfo.setRoleLevel(stringToInt(roleLevel, 1));//roleLevel,int类型
                    xmwGameRoleInfo.setVip(vip);//vip,String类型，默认传"0"
                    // optInt gives 0 for a missing or non-numeric value.
                    xmwGameRoleInfo.setGold(roleObject.optInt("gold"));//游戏元宝
                    xmwGameRoleInfo.setDiamond(roleObject.optInt("diamond"));//钻石
                    xmwGameRoleInfo.setProfessionName(roleObject.optString("professionName"));//职业
                    xmwGameRoleInfo.setPartyId(roleObject.optString("partyId"));//公会/帮派/同盟ID
                    xmwGameRoleInfo.setPartyName(roleObject.optString("partyName"));//公会/帮派/同盟名称
                    xmwGameRoleInfo.setRoleGender(0);//性别
                    xmwGameRoleInfo.setPower(roleObject.optString("power"));//玩家战力
                    // Converts milliseconds to whole seconds, for example 1700000000123 becomes
                    // 1700000000.
                    xmwGameRoleInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000);//升级时间戳,long类型（秒）
                    XmwMatrix.getInstance().submitGameRoleData(xmwGameRoleInfo);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                CallBackToJS(encodeCallBackResult("sdkSubmitRoleBack", "0"));
            }
        });

    }

    /**
     * Payment request. An unparsable JSON or an empty xmwOrderId returns without a reply.
     * Otherwise the script hears back only through the SDK callback.
     */
    public static  void sdkPsy(final String payJson) {

            LogUtil.e(TAG, "sdkPsy:"+payJson);
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject payObject = new JSONObject(payJson);
                        String  xmwOrderId= payObject.optString("xmwOrderId","");
                        if (TextUtils.isEmpty(xmwOrderId))
                            return;

                        String price = payObject.optString("price");

                        String serverName = payObject.optString("serverName");
                        String serverId = payObject.optString("serverId");
                        String roleName = payObject.optString("roleName");
                        String roleID = payObject.optString("roleID");
                        String roleLevel = payObject.optString("roleLevel");
                        String goodsName = payObject.optString("goodsName");
                        // A non-numeric goodsId becomes 0, so the SDK gets product id "0".
                        int goodID = stringToInt(payObject.optString("goodsId"),0);
                        String cpOrder = payObject.optString("cpOrder");
                        XmwPayParams payInfo = new XmwPayParams();
                        payInfo.setXmwOrderId(xmwOrderId);//xmwOrderId
                        payInfo.setExtension(cpOrder);//extension 透传参数
                        // stringToInt rejects decimals, so a price of "6" gives 6, but "6.00"
                        // gives 0.
                        payInfo.setPrice(stringToInt(price,0));//产品价格
                        payInfo.setProductId(goodID + "");//产品 ID
                        payInfo.setProductName(goodsName);//产品名称
                        payInfo.setProductDesc(goodsName);//产品描述
                        payInfo.setRoleId(roleID);// 角色 ID
                        payInfo.setRoleName(roleName);// 角色名称
                        payInfo.setRoleLevel(stringToInt(roleLevel,1));// 角色等级
                        payInfo.setServerId(serverId);//所在的区服 ID
                        payInfo.setServerName(serverName);//所在的区服名称
                        // cpOrder is sent twice, as the extension and as the CP order id.
                        payInfo.setCpOrderId(cpOrder);   //厂商给的订单号
                        payInfo.setVip("1");// 用户 vip 等级

                        XmwMatrix.getInstance().invokePayNew(mMainActivity, new XmwIDispatcherCallback() {
                            @Override
                            public void onFinished(int i, String s) {
                                // Code 99 clears startPay and answers status "1". Code 0 answers
                                // status "0" and leaves startPay set. Code 1 and any other code
                                // send nothing.
                                if (i == 99)
                                {
                                    Constants.startPay = false;
                                    CallBackToJS(encodeCallBackResult("sdkPsyBack", "1"));
                                } else if (i == 1) {
                                } else if (i == 0)
                                {
                                    CallBackToJS(encodeCallBackResult("sdkPsyBack", "0"));
                                }
                            }
                        }, payInfo);
                        // Set after the request is handed to the SDK. It is cleared by code 99, by
                        // the change-user callback and by a successful logout.
                        Constants.startPay = true;
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

    }

    public static  void sdkBind(){
        LogUtil.e(TAG, "sdkBind");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * The empty check runs on the caller's thread, so an empty argument returns before anything is
     * posted and gets no reply.
     */
    public static  void share(String shareJson){
        LogUtil.e(TAG, "share："+shareJson);
        if (TextUtils.isEmpty(shareJson))
            return;
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject shareObject = new JSONObject(shareJson);

                    String shareTo = shareObject.optString("shareTo");
                    String typeLink = shareObject.optString("type");
                    String imageUrl = shareObject.optString("url");
                    String title = shareObject.optString("title");
                    String base64Image = shareObject.optString("base64Image");
                    // The request has to carry an image URL or base64 image data. Otherwise it
                    // ends with no reply.
                    if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(base64Image))
                        return;

                    // The reply status "0" depends only on shareTo being non-empty. Any target
                    // value, known or not, gets the same answer.
                    if (!TextUtils.isEmpty(shareTo)){
                        if (shareTo.equals("QQ") || shareTo.equals("QQZONE")){

                        }
                        if (shareTo.equals("WX")){

                        }
                        CallBackToJS(encodeCallBackResult("sdkShareBack", "0"));
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void showAdv(){
        LogUtil.e(TAG, "showAdv");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * The 1000 ms gate of isFastClick is checked on the caller's thread. A rejected call posts
     * nothing and sends no script reply.
     */
    public static void showRewardedAd() {
        LogUtil.e(TAG, "showRewardedAd");
        if (isFastClick()) {
            return;
        }
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                HLTopOn.getInstance().showRewardVideo(5);
            }
        });
    }

    /**
     * Reads the language from mMainActivity on the main thread and answers with the code worked
     * out by getLanguage.
     */
    public static void  sdkGetSysLang(){
        LogUtil.e(TAG, "sdkGetSysLang");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                String language = getLanguage(mMainActivity);
                JSONObject object = new JSONObject();

                try {
                    object.put("type", "sdkGetSysLangBack");
                    object.put("status", "0");
                    object.put("language", language);
                    CallBackToJS(object.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes on the caller's thread, then queues the reply. Without a store the value is lost, but
     * the status is still "0".
     */
    public static void  sdkSetGameLang(String lang){
        LogUtil.e(TAG, "sdkSetGameLang:"+lang);
        if (tzSpStore != null) {
            tzSpStore.setGameLangSp(lang);
        }
        CallBackToJS(encodeCallBackResult("sdkSetGameLangBack", "0"));
    }

    /**
     * The "0" default is used only when there is no store. Otherwise whatever the store returns is
     * sent.
     */
    public static void  sdkGetGameLang(){
        LogUtil.e(TAG, "sdkGetGameLang");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                String language = "0";
                if (tzSpStore != null) {
                    language = tzSpStore.getGameLangSp();
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "sdkGetGameLangBack");
                    object.put("status", "0");
                    object.put("language", language);
                    CallBackToJS(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The set-back reply is posted before the init runnable, so on the main queue the script gets
     * its answer before SDKInitForMain runs.
     */
    public static void  sdkSetXieyiState(String state){
        LogUtil.e(TAG, "sdkSetXieyiState:"+state);
        if (tzSpStore != null) {
            tzSpStore.setXieyiState(state);
        }
        CallBackToJS(encodeCallBackResult("sdkSetXieyiStateBack", "0"));
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // As in the getter below, only a consent value other than "0" starts SDK init.
                if(!"0".equals(state)){
                    SDKInitForMain();
                }
            }
        });
    }

    /**
     * Replies first and then, in the same runnable, starts SDK init when the stored value is not
     * "0". A missing store yields "0", so no init happens.
     */
    public static void  sdkGetXieyiState(){
        LogUtil.e(TAG, "sdkGetXieyiState");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                String state = "0";
                if (tzSpStore != null) {
                    state = tzSpStore.getXieyiState();
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "sdkGetXieyiStateBack");
                    object.put("status", "0");
                    object.put("xieyiValue", state);
                    CallBackToJS(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!state.equals("0")){
                    SDKInitForMain();
                }
            }
        });
    }

    public static void  sdkSetAnyState(String key,String value){
        LogUtil.e(TAG, "sdkSetAnyStatus:"+key+":"+value);
        if (tzSpStore != null) {
            tzSpStore.setAnyState(key,value);
        }
        CallBackToJS(encodeCallBackResult("sdkSetAnyStateBack", "0"));

    }

    /**
     * The value comes back under the requested key itself. For example, anyKey "music" with the
     * stored value "1" gives {"type":"sdkGetAnyStateBack","status":"0","music":"1"}.
     */
    public static void  sdkGetAnyState(final String anyKey){
        LogUtil.e(TAG, "sdkGetAnyStatus:"+anyKey);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                String anyValue = "0";
                if (tzSpStore != null) {
                    anyValue = tzSpStore.getAnyState(anyKey);
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "sdkGetAnyStateBack");
                    object.put("status", "0");
                    object.put(anyKey, anyValue);
                    CallBackToJS(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Answers status "0" before forwarding. Events are forwarded only after SDKInitForMain has set
     * isInit. Earlier events are acknowledged but dropped.
     */
    public static void  sdkEvent(final String eventName, final String jsonStr){
        Log.e("zxy", "sdkEvent："+eventName);
        if (TextUtils.isEmpty(eventName))
            return;

        CallBackToJS(encodeCallBackResult("sdkEventBack", "0"));
        if (isInit) {
            m_Handler.post(new Runnable() {
                public void run() {
                    XmwMatrix.getInstance().xmwEventToEs(eventName, jsonStr);
                }
            });
        }
    }

    /**
     * Acknowledges the event without forwarding it anywhere.
     */
    public static  void sdkEvent(String eventName){
        LogUtil.e(TAG, "sdkEvent:"+eventName);
        CallBackToJS(encodeCallBackResult("sdkEventBack", "0"));
    }

    /**
     * An empty URL answers status "1". If the checked package is installed and the URL holds the
     * tested substring, a fixed deep link opens instead of the URL. Otherwise the URL opens with
     * ACTION_VIEW. Only ActivityNotFoundException answers "1". Other exceptions send no reply.
     */
    public static void  sdkToBrowser(final String url){
        Log.e("zxy", "sdkToBrowser："+url);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)){
                    JSBridge.CallBackToJS(JSBridge.encodeCallBackResult("sdkToBrowserBack", "1"));
                    return;
                }
                boolean installed =checkAppInstalled( mMainActivity,"com.ss.android.ugc.aweme");
                try{
                    if(installed&&url.contains("douyin")){
                        Uri uri= Uri.parse("snssdk1128://user/profile/1000000000000000");
                        Intent intent = new Intent();
                        intent.setData(uri);
                        mMainActivity.startActivity(intent);
                        JSBridge.CallBackToJS(JSBridge.encodeCallBackResult("sdkToBrowserBack", "0"));
                    }else {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        mMainActivity.startActivity(intent);
                        JSBridge.CallBackToJS(JSBridge.encodeCallBackResult("sdkToBrowserBack", "0"));
                    }
                } catch (ActivityNotFoundException activityNotFoundException) {
                    activityNotFoundException.printStackTrace();
                    JSBridge.CallBackToJS(JSBridge.encodeCallBackResult("sdkToBrowserBack", "1"));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * With the checked package installed, the given URL is used as the intent data. Without it, a
     * fixed web link opens instead. Errors follow the same rules as sdkToBrowser.
     */
    public static void  sdkToDouyin(final String url) {
        Log.e("zxy", "sdkToDouyin："+url);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                boolean installed =checkAppInstalled( mMainActivity,"com.ss.android.ugc.aweme");
                try{
                    if(installed){
                        Uri uri= Uri.parse(url);
                        Intent intent = new Intent();
                        intent.setData(uri);
                        mMainActivity.startActivity(intent);

                        JSBridge.CallBackToJS(JSBridge.encodeCallBackResult("sdkToDouyinBack", "0"));

                    }else {
                        Uri uri= Uri.parse("https://v.douyin.com/example/");
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        mMainActivity.startActivity(intent);
                        JSBridge.CallBackToJS(JSBridge.encodeCallBackResult("sdkToDouyinBack", "0"));
                    }
                } catch (ActivityNotFoundException activityNotFoundException) {
                    activityNotFoundException.printStackTrace();
                    JSBridge.CallBackToJS(JSBridge.encodeCallBackResult("sdkToDouyinBack", "1"));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

    }
    //客服
    public static void  sdkShowCusService(){
        LogUtil.e(TAG, "sdkShowCusService");
        JSONObject object = new JSONObject();
        try {
            object.put("type", "sdkShowCusServiceBack");
            object.put("status", "0");
            CallBackToJS(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the reply on the caller's thread. Only the script call is deferred to the main
     * thread.
     */
    public static void  sdkGetCusService(){
        LogUtil.e(TAG, "sdkGetCusService");
        JSONObject object = new JSONObject();
        try {
            object.put("type", "sdkGetCusServiceBack");
            object.put("status", "0");
            object.put("cusService", "service@example.com");

            CallBackToJS(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the clipboard API by SDK level. Honeycomb is API 11, and the android.text class serves
     * older devices. The toast reports whether copying worked, but the script always gets status
     * "0" because the reply comes after both branches.
     */
    public static void sdkCopyToClipboard(String text) {
        Log.e("zxy", "sdkCopyToClipboard");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        ClipboardManager clip = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setPrimaryClip(ClipData.newPlainText("key",text));
                        Toast.makeText(mMainActivity, "已成功复制到剪贴板!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mMainActivity, "抱歉,复制失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try{
                        android.text.ClipboardManager clip = (android.text.ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(text);
                        Toast.makeText(mMainActivity, "已成功复制到剪贴板!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mMainActivity, "抱歉,复制失败!", Toast.LENGTH_SHORT).show();
                    }
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "sdkCopyToClipboardBack");
                    object.put("status", "0");
                    CallBackToJS(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The activity is finished only when the exit callback reports code 0. Any other code leaves
     * it running.
     */
    public static void closeSDK(final Activity activity){
        XmwMatrix.getInstance().exitXMW(activity, new XmwIDispatcherCallback() {
            @Override
            public void onFinished(int i, String s) {
                if (i == 0) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Each lifecycle method forwards one activity callback to XmwMatrix, so the host activity has
     * to call each from its matching override.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState){
        // 初始化业务代码
        XmwMatrix.getInstance().onCreate(activity,savedInstanceState);
    }

    public static void onStart(Activity activity){
        XmwMatrix.getInstance().onStart(activity);
    }

    public static void  onResume(Activity activity){
        XmwMatrix.getInstance().onResume(activity);
    }

    public static void  onPause(Activity activity){
        XmwMatrix.getInstance().onPause(activity);
    }

    public static void  onStop(Activity activity){
        XmwMatrix.getInstance().onStop(activity);
    }

    public static void  onRestart(Activity activity){
        XmwMatrix.getInstance().onRestart(activity);
    }

    public static void  onSaveInstanceState(Bundle outState){
        XmwMatrix.getInstance().onSaveInstanceState(outState);
    }

    public static void  onNewIntent(Intent intent){
        XmwMatrix.getInstance().onNewIntent(intent);
    }

    public static void  onActivityResult(int requestCode, int resultCode, Intent data){
        XmwMatrix.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    public static void  onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        XmwMatrix.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public static void  onWindowFocusChanged(boolean hasFocus){
        XmwMatrix.getInstance().onWindowFocusChanged(hasFocus);
    }

    public static void  onConfigurationChanged(Configuration newConfig){
        XmwMatrix.getInstance().onConfigurationChanged(newConfig);
    }

    public static void  onDestroy(Activity activity){
        XmwMatrix.getInstance().onDestroy(activity);
    }


    /**
     * Example: ("sdkInitBack","0") gives {"type":"sdkInitBack","status":"0"}. With org.json,
     * putting a null value removes the key, so a null status leaves the field out.
     */
    public static String encodeCallBackResult(String type,String status){
        final JSONObject obj = new JSONObject();
        try{
            obj.put("type",type);
            obj.put("status",status);
        }catch (Exception e){
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Same as the two-argument form, with an extra "code" field. For example,
     * ("sdkLoginOutBack","0","1") gives {"type":"sdkLoginOutBack","status":"0","code":"1"}.
     */
    public static String encodeCallBackResult(String type,String status, String code){
        final JSONObject obj = new JSONObject();
        try{
            obj.put("type",type);
            obj.put("status",status);
            obj.put("code",code);
        }catch (Exception e){
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Builds exactly the same object as the three-argument encodeCallBackResult.
     */
    public static String encodeTopCallBackResult(String type,String status,String code){
        final JSONObject obj = new JSONObject();
        try{
            obj.put("type",type);
            obj.put("status",status);
            obj.put("code",code);
        }catch (Exception e){
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Posts even when already on the main thread, so each reply waits behind runnables queued
     * earlier and keeps call order.
     */
    public static void CallBackToJS(final String jsonStr)
    {
        m_Handler.post(new Runnable() {
            public void run() {
                Log.e("zxy", "jsonStr:"+jsonStr);
                // escape for embedding inside a single-quoted JS string literal
                String escaped = jsonStr == null ? null : jsonStr.replace("\\", "\\\\").replace("'", "\\'");
                ConchJNI.RunJS(String.format("sdkCallback('%s')", escaped));
            }
        });
    }

    // 获取当前语言
    @SuppressWarnings("deprecation")
    public static String getLanguage(Context context) {

        // 获得Resources对象
        Resources resources = context.getResources();
        // 通过resources获取手机配置
        Configuration config = resources.getConfiguration();
        // 获得当前系统语言
        Locale locale = config.locale;
        // On API 21+, a zh locale tagged Hans gives "zh" and one tagged Hant gives "zh_ft".
        // Without a script tag, only country CN gives "zh", so zh-SG gives "zh_ft". Such locales
        // never reach the final return. Other languages give "en", for example ja-JP.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            if (locale.getLanguage().equals("zh")) {
                if(locale.toLanguageTag().contains("zh-Hans")) {//简体 zh
                    return "zh";
                }else if(locale.toLanguageTag().contains("zh-Hant")) {//繁体
                    return "zh_ft";
                }else{
                    if("CN".equals(locale.getCountry())) {
                        return "zh";
                    }
                    return "zh_ft";
                }
            }
        }else {
            // On older devices only TW, HK or MO make Chinese "zh_ft". Any other Chinese locale
            // falls through to the final return and gets the empty string.
            if (locale.getLanguage().equals("zh") && (getCountry(context).equals("TW") || getCountry(context).equals("HK") || getCountry(context).equals("MO"))) {
                return "zh_ft";
            }
        }
        return (locale.getLanguage().equals("zh")) ?"":"en";
    }

    public static String getCountry(Context context) {
        // 获得Resources对象
        Resources resources = context.getResources();

        // From API 24 (N), the first entry of the locale list is used. Before that, the single
        // deprecated locale field is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return resources.getConfiguration().getLocales().get(0).getCountry();
        } else {
            return resources.getConfiguration().locale.getCountry();
        }
    }

    public static boolean isMainThread() {
        return (Looper.getMainLooper().getThread() == Thread.currentThread());
    }

    // 拦截快速点击响应
    private static long lastClickTime;
    /**
     * lastClickTime starts at 0, so the first call passes. Rejected calls do not move the
     * timestamp, so the window runs from the last accepted call. Accepted at t=0, a call at 900 is
     * rejected and one at 1500 passes.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 1000) {
            Log.e("zxy", "isFastClick---->");
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static  int stringToInt(String numStr,int defaultnum){
        int result = defaultnum;
        // Falls back to the default for null, "", the literal "null" or anything parseInt rejects.
        // For example, "12" gives 12, while " 12", "3.5" and "99999999999" (int overflow) all give
        // the default.
        if (!TextUtils.isEmpty(numStr) && !"null".equals(numStr))
            try {
                result=  Integer.parseInt(numStr);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        return result;
    }

    //检查是否安装了应用
    private static boolean checkAppInstalled(Context ctx, String packageName) {
        if (packageName == null || packageName.isEmpty())
            return false;

        PackageManager pm = ctx.getPackageManager();
        // A linear scan of the installed-package list. On Android 11 and later the platform
        // returns only packages visible to this app.
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        if (installedPackages == null || installedPackages.isEmpty())
            return false;

        for (int i = 0; i < installedPackages.size(); i++){
            if (packageName.equals(installedPackages.get(i).packageName))
                return true;
        }
        return false;
    }


    /**
     * Switches the game URL for the running process and persists it under "Switch_Link". An empty
     * URL changes nothing and answers status "1".
     */
    public static void  sdkSwitchLink(final String linkUrl) {
        LogUtil.e(TAG, "sdkSwitchLink："+linkUrl);

        if (!TextUtils.isEmpty(linkUrl)) {
            Constants.GAME_URL = linkUrl;
            if (tzSpStore != null) {
                tzSpStore.setAnyState("Switch_Link",linkUrl);
            }
            CallBackToJS(encodeCallBackResult("sdkSwitchLinkBack", "0"));
        } else {
            CallBackToJS(encodeCallBackResult("sdkSwitchLinkBack", "1"));
        }
    }

     //退出游戏
    public static void sdkExitGame() {
        LogUtil.e(TAG, "sdkExitGame");
        // The reply is posted to the queue, but runOnUiThread runs at once when already on the UI
        // thread. Called from the main thread, finish() therefore comes before the script sees the
        // reply.
        CallBackToJS(encodeCallBackResult("sdkExitGameBack", "0"));
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.finish();
            }
        });
    }
    //重启游戏
    public static void sdkExitGameAndRestart() {
        LogUtil.e(TAG, "sdkExitGameAndRestart");
        CallBackToJS(encodeCallBackResult("sdkExitGameAndRestartBack", "0"));
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The launch intent is fetched before finishAffinity. The new start is issued
                // before the process is killed. Killing the process resets static state such as
                // isInit and Constants.GAME_URL.
                Intent intent = mMainActivity.getPackageManager().getLaunchIntentForPackage(mMainActivity.getPackageName());
                mMainActivity.finishAffinity();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mMainActivity.startActivity(intent);
                Process.killProcess(Process.myPid());
            }
        });
    }

    //切换链接 关闭游戏
    public static void sdkSwitchLinkExit(final String linkUrl) {
        // Success sends no script reply. The URL is stored before the non-cancelable dialog
        // appears, so it stays switched whichever button is pressed. "退出游戏" finishes the activity,
        // and "我再玩会" only closes the dialog.
        LogUtil.e(TAG, "sdkSwitchLinkExit："+linkUrl);
        if (!TextUtils.isEmpty(linkUrl)) {
            Constants.GAME_URL = linkUrl;
            if (tzSpStore != null) {
                tzSpStore.setAnyState("Switch_Link", linkUrl);
            }
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setTitle("切换成功");
                    builder.setMessage("需要重新启动游戏生效，稍后请重新启动游戏!");
                    builder.setCancelable(false);
                    //设置积极按钮，比如“确定”&“重试”
                    builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mMainActivity.finish();
                        }
                    });
                    //设置中立按钮
                    builder.setNeutralButton("我再玩会", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    //显示构建的AlertDialog
                    builder.show();
                }
            });
        } else {
            CallBackToJS(encodeCallBackResult("sdkSwitchLinkExitBack", "1"));
        }
    }

    //切换链接重启游戏
    public static void  sdkSwitchLinkRestart(final String linkUrl) {
        // Stores the URL, then runs the same relaunch sequence as sdkExitGameAndRestart, without a
        // success reply. Only an empty URL answers, with status "1".
        LogUtil.e(TAG, "sdkSwitchLinkRestart："+linkUrl);
        if (!TextUtils.isEmpty(linkUrl)) {
            Constants.GAME_URL = linkUrl;
            if (tzSpStore != null) {
                tzSpStore.setAnyState("Switch_Link",linkUrl);
            }
            //重启游戏
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = mMainActivity.getPackageManager().getLaunchIntentForPackage(mMainActivity.getPackageName());
                    mMainActivity.finishAffinity();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mMainActivity.startActivity(intent);
                    Process.killProcess(Process.myPid());
                }
            });
        } else {
            CallBackToJS(encodeCallBackResult("sdkSwitchLinkRestartBack", "1"));
        }
    }

    //切换链接不需要重启游戏
    public static  void sdkSwitchLinkNoRestart(String linkUrl) {
        // Behaves like sdkSwitchLink but with its own reply type. The URL takes effect in memory
        // at once, with no restart.
        LogUtil.e(TAG, "sdkSwitchLinkNoRestart："+linkUrl);
        if (!TextUtils.isEmpty(linkUrl)) {
            Constants.GAME_URL = linkUrl;
            if (tzSpStore != null) {
                tzSpStore.setAnyState("Switch_Link",linkUrl);
            }
            CallBackToJS(encodeCallBackResult("sdkSwitchLinkNoRestartBack", "0"));
        } else {
            CallBackToJS(encodeCallBackResult("sdkSwitchLinkNoRestartBack", "1"));
        }
    }

}
