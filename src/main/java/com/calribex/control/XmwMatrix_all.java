/*
 * Connects a game's calls for init, login, pay, role reports, exit and Activity lifecycle to
 * MYXChannelSDK, and mirrors key events to backend HTTP endpoints. Initialization reads manifest
 * metadata into the XmwTimeData singleton and settles an OAID from preferences, a generated value
 * or an asynchronous lookup. It then runs initXMWReal, which sends the activation report, starts
 * the update check and initializes the channel SDK. Channel results arrive through one
 * MYXChannelListener and are routed to stored callbacks, often through mHandler messages so they
 * reach the main thread. Login is confirmed by a SubmitAuthTask server round-trip before the
 * game's login callback fires, and an optional update flow downloads an APK to external storage
 * and launches the installer.
 */
package com.calribex.control;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.elteza.sdk.MYXChannelListener;
import com.elteza.sdk.MYXChannelSDK;
import com.elteza.sdk.inner.base.BaseInfo;
import com.elteza.sdk.inner.base.LoginResult;
import com.elteza.sdk.inner.platform.ControlCenter;
import com.elteza.sdk.inner.platform.MyxExitListener;
import com.calribex.app.res.Rx;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.GameRoleInfo;
import com.calribex.model.PayInfo;
import com.calribex.model.UpdateData;
import com.calribex.model.XmwGameRoleInfo;
import com.calribex.model.XmwPayParams;
import com.calribex.utils.DeviceUtil;
import com.calribex.utils.UxmwHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class XmwMatrix_all {
    public final String TAG = "XMW_Clean";
    private String payPrice;
    private String xmwId;
    private String xmwAccount;
    private String vivoOpenId;
    /**
     * Shared by the storage request and the install-packages request; onRequestPermissionsResult
     * tells the two apart by the name in permissions[0].
     */
    public static final int PERMISSIONS_REQUEST_CODE = 1855566;
    public boolean isLandScape = true;
    public boolean isdown;
    /**
     * Written by the update-check thread from the server's "force" field. 0 means an optional
     * update; any other value makes the "later" and cancel buttons send the user home and kill the
     * process.
     */
    private int isforce;
    public Context mcontext;
    public XmwIDispatcherCallback tokenCallback;
    public XmwIDispatcherCallback changeUserCallback;
    public XmwIDispatcherCallback iDVerifyCallback;
    /**
     * Receives pay results. It is replaced by each payMethod or invokePayNew call, so only the
     * most recent payer is notified by onPayResult or by mHandler code 99.
     */
    public XmwIDispatcherCallback curcallback;

    public String OPENAPPID = "";
    public String agentID = "1001";

    /**
     * Kept so that initXMWReal, which may run later from the OAID callback or the timeout, reports
     * to the same callback that initxmw received.
     */
    XmwIDispatcherCallback initcallbackReal;
    /**
     * Read once when the instance is constructed; only its UUID is used, as the udid query value
     * in CSJADEventNew.
     */
    BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
    private SharedPreferences channlesharedPreferences;
    private SharedPreferences rolepreferences;
    private final String[] NEED_PERMISSIONS = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE,
    };
    public final int INIT_PER_REQUEST_CODE = 19800;
    public final int INIT_IMEI_CODE = 19801;
    /**
     * Counts denied grants under INIT_PER_REQUEST_CODE. Any count above zero, with either
     * permission still missing, sends the user to the settings dialog. onActivityResult resets it
     * once both permissions are granted.
     */
    public int initReadIMEICount = 0;
    /**
     * Makes the post-lookup step (deferred init or activation report) run at most once across the
     * success callback, the error callback, the pre-Android-10 branch and the one-second timeout.
     */
    private boolean hasDoinital = false;
    /**
     * Set in initxmw for one channel, matched by agent_id. When true, initXMWReal is held back
     * until the OAID lookup ends or the timeout fires, instead of running straight away.
     */
    private boolean mustWaitOaid = false;
    /**
     * 初始化
     */
    public void initxmw(Context context, boolean isLandScape) {
        // Passes a null callback, so SDK init success or failure is only logged and never reported
        // back to the caller.
        initxmw(context, null, isLandScape);
    }

    /**
     * These three are filled from manifest metadata in initxmw. They feed the channel SDK init,
     * every backend report and the order request, so any call made before initxmw sends empty
     * strings.
     */
    private String Channel_APPID = "";
    private String Channel_APPKEY = "";
    private String RSDK_CHANNEL_NAME = "";

    /**
     * 初始化
     */
    public void initxmw(Activity context, XmwIDispatcherCallback initcallback) {
        initxmw(context, initcallback, true);
    }

    AlertDialog.Builder builder;

    /**
     * Must run before the other entry points: it sets Rx.conR, caches manifest values, and chooses
     * where the OAID comes from. The context has to be an Activity, because later steps cast
     * mcontext to Activity to register the OAID helper, show dialogs and start activities.
     */
    public void initxmw(Context context, XmwIDispatcherCallback initcallback, boolean isLandScape) {
        this.isLandScape = isLandScape;
        this.mcontext = context;
        Rx.conR = this.mcontext;
        this.initcallbackReal = initcallback;
        // Opened lazily and kept; the "auth_submit" file holds the persisted OAID, the generated
        // device id and the channeljson read by getChannleJson.
        if (channlesharedPreferences == null) {
            channlesharedPreferences = mcontext.getSharedPreferences("auth_submit", Activity.MODE_PRIVATE);
        }
        String xmw_oaid = channlesharedPreferences.getString("XMW_OAID", "");
        // If the package lookup throws NameNotFoundException, every metadata field keeps its
        // previous value and init continues. A metadata key that is absent reads as null, and the
        // concatenation on the APPID and APPKEY lines turns that null into the text "null".
        try {
            //参数提取
            PackageManager pm = mcontext.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(mcontext.getPackageName(), PackageManager.GET_META_DATA);
            XmwTimeData.getInstance().OAppId = appInfo.metaData.getString("CLIENTID");

            RSDK_CHANNEL_NAME = appInfo.metaData.getString("RSDK_CHANNEL_NAME");

            // agent_id becomes "rsdk_" plus the channel name. The substring tests below and in
            // later methods key all channel-specific behaviour on this value.
            XmwTimeData.getInstance().agent_id = "rsdk_" + RSDK_CHANNEL_NAME;
            XmwTimeData.getInstance().GameVersion = appInfo.metaData.getString("XMWVERSION");
            Channel_APPID = appInfo.metaData.get("Channel_APPID") + "";
            XmwTimeData.getInstance().CHANNEL_APPID = Channel_APPID;
            Channel_APPKEY = appInfo.metaData.get("Channel_APPKEY") + "";
            PackageInfo packageInfo = pm.getPackageInfo(mcontext.getPackageName(), 0);
            XmwTimeData.getInstance().versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (XmwTimeData.getInstance().agent_id.contains("bilibili")) {
            mustWaitOaid = true;
        }
        // For the channel matched here, an empty stored OAID is replaced by a local id, the
        // millisecond clock followed by ten random letters A–Z. It is written to preferences at
        // once, so later launches reuse the same value instead of generating a new one.
        if (XmwTimeData.getInstance().agent_id.contains("xiaomi")) {
            //小米渠道指定oaid
            if (TextUtils.isEmpty(xmw_oaid)) {
                String uuid = System.currentTimeMillis() + getRondomabc();
                xmw_oaid = uuid;
                XmwTimeData.getInstance().OAID = uuid;
                channlesharedPreferences.edit().putString("XMW_OAID", uuid).commit();
            }
        }
        // A non-empty OAID, whether stored or just generated, skips the lookup entirely. Otherwise
        // OAID is cleared and DeviceIdentifier is registered with the Application before
        // getMDIdsAndInit asks for an id.
        if (!TextUtils.isEmpty(xmw_oaid)) {
            XmwTimeData.getInstance().OAID = xmw_oaid;
        } else {
            XmwTimeData.getInstance().OAID = "";
            DeviceIdentifier.register(((Activity) mcontext).getApplication());
        }
        // This builder is shared with goSetting, which does nothing while it is null, so the
        // permission-settings dialogs only work after initxmw has run.
        builder = new AlertDialog.Builder(mcontext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        initXMWRealAndGetOaid(context);

    }

    /**
     * Also re-entered from the permission handlers once storage and phone-state access are
     * granted, which refreshes IMEI and the ids before init runs again.
     */
    public void initXMWRealAndGetOaid(final Context context) {
        XmwTimeData.getInstance().IMEI = DeviceUtil.getInstance().creatIMEI(mcontext);
        XmwTimeData.getInstance().ANDROID_ID = getaid(mcontext);

        try {
            // From API 17 the static default user agent is used. Older builds create a throwaway
            // WebView, which must happen on a thread with a Looper. Any exception leaves
            // USER_AGENT empty rather than failing init.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                XmwTimeData.getInstance().USER_AGENT = WebSettings.getDefaultUserAgent(mcontext);
            } else {
                XmwTimeData.getInstance().USER_AGENT = new WebView(mcontext).getSettings().getUserAgentString();
            }
        } catch (Exception e) {
            XmwTimeData.getInstance().USER_AGENT = "";
            e.printStackTrace();
        }

        // There are three paths. A known OAID initializes at once. A waiting channel only starts
        // the lookup, and init happens inside its completion or timeout. Every other channel
        // starts the lookup and initializes now, and the later result is used only for the
        // activation report.
        if (!TextUtils.isEmpty(XmwTimeData.getInstance().OAID)) {
            initXMWReal();
        } else {
            if (mustWaitOaid) {
                getMDIdsAndInit(context);
            } else {
                getMDIdsAndInit(context);
                initXMWReal();
            }
        }
    }

    /**
     * 取oaid
     */
    public void getMDIdsAndInit(final Context context) {
        // From Android 10 the id is fetched asynchronously. Below it, OAID is cleared and the
        // post-lookup step runs synchronously. That step is either initXMWReal posted to the UI
        // thread (waiting channel) or activefxReport; it is not repeated once hasDoinital is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DeviceID.getOAID(context, new IGetter() {
                @Override
                public void onOAIDGetComplete(String result) {

                    // A non-empty result is persisted under XMW_OAID, so the next initxmw call
                    // finds it and takes the immediate init path without a lookup.
                    if (!TextUtils.isEmpty(result)) {
                        XmwTimeData.getInstance().OAID = result;
                        if (channlesharedPreferences != null) {
                            channlesharedPreferences.edit().putString("XMW_OAID", result).commit();
                        }
                    } else {
                        XmwTimeData.getInstance().OAID = "";
                    }
                    Log.e("zxy", "final OnIdsAvalid:" + result);

                    // Once the timeout or an earlier callback has already done the post-lookup
                    // step, a late result still updates OAID and preferences but triggers nothing
                    // else.
                    if (hasDoinital) {
                        return;
                    }
                    Log.e("zxy", "OnIdsAvalid:" + XmwTimeData.getInstance().OAID);
                    //B站这种的延时初始化
                    if (mustWaitOaid) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initXMWReal();
                            }
                        });
                    } else {
                        // On the non-waiting path initXMWReal has usually run already with an
                        // empty OAID, and so skipped the activation report; this call sends it now
                        // that the lookup has finished.
                        activefxReport();
                    }
                    hasDoinital = true;
                }

                @Override
                public void onOAIDGetError(Exception error) {
                    XmwTimeData.getInstance().OAID = "";
                    if (hasDoinital) {
                        return;
                    }
                    Log.e("zxy", "OnIdsFail：" + error.getMessage());
                    //B站这种的延时初始化
                    if (mustWaitOaid) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initXMWReal();
                            }
                        });
                    } else {
                        activefxReport();
                    }
                    hasDoinital = true;
                }
            });

            // The one-second fallback: if neither OAID callback has arrived by then, initmHandler
            // starts init with an empty OAID.
            if (mustWaitOaid) {
                initmHandler.sendEmptyMessageDelayed(1, 1000);
            }

        } else {
            XmwTimeData.getInstance().OAID = "";
            if (hasDoinital) {
                return;
            }
            Log.e("zxy", "less android 10 ");
            //B站这种的延时初始化
            if (mustWaitOaid) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initXMWReal();
                    }
                });
            } else {
                // Below Android 10 this runs before initXMWReal, which then skips its own report
                // because OAID is empty, so the activation report is sent once.
                activefxReport();
            }
            hasDoinital = true;
        }
    }

    /**
     * Built without an explicit Looper, so it binds to the Looper of the thread that constructs
     * this object. It handles only the OAID timeout, and it initializes only for the waiting
     * channel while hasDoinital is still false.
     */
    Handler initmHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (!hasDoinital) {
                Log.e("zxy", "OAID不支持无回调");
                if (mustWaitOaid) {
                    XmwTimeData.getInstance().OAID = "";
                    initXMWReal();
                    hasDoinital = true;
                }
            }
        }
    };

    /**
     * The activation report is sent unconditionally for the waiting channel, because after a
     * timeout OAID may be empty; other channels send it only when OAID is known, and otherwise
     * getMDIdsAndInit sends it later. The update check and channel SDK init follow. A null
     * mcontext reports code 1 to the init callback instead.
     */
    public void initXMWReal() {
        Log.e("zxy", "initXMWReal()");
        if (mcontext != null) {

            //B站这种的延时初始化
            if (mustWaitOaid) {
                activefxReport();
            } else {
                if (!TextUtils.isEmpty(XmwTimeData.getInstance().OAID)) {
                    activefxReport();
                }
            }

            updataVersion(XmwTimeData.getInstance().OAppId, XmwTimeData.getInstance().agent_id, XmwTimeData.getInstance().versionCode);

            initUxmwSDK((Activity) mcontext, initcallbackReal);
        } else {
            if (initcallbackReal != null) {
                initcallbackReal.onFinished(1, "初始化失败,Context不能为NULL");
            }
        }
    }

    /**
     * The listener is registered before wdInital so that an early onInit is not missed. The role
     * preferences file is named after the channel, so channel "abc" uses "abcsp"; it holds the
     * create_role flags and the per-user _hasAdault flags.
     */
    private void initUxmwSDK(final Activity activity, final XmwIDispatcherCallback initcallback) {
        rolepreferences = mcontext.getSharedPreferences(RSDK_CHANNEL_NAME + "sp", Activity.MODE_PRIVATE);
        MYXChannelSDK.getInstance().wdSetListener(new MYXChannelListener() {
            @Override
            public void onInit() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (initcallback != null) {
                            Log.e(TAG, "SDK初始化完成");
                            initcallback.onFinished(0, "SDK初始化完成！");
                        }
                        rolepreferences = mcontext.getSharedPreferences(RSDK_CHANNEL_NAME + "sp", Activity.MODE_PRIVATE);

                        // The channel matched here is excluded from activefxReport. Instead it
                        // loads the stored channeljson first, so encodeReportResult can attach it,
                        // and then sends the activation report once the SDK is ready.
                        if (XmwTimeData.getInstance().agent_id.contains("huawei")) {
                            getChannleJson(activity);
                            fxReport(encodeReportResult("active", ""));
                        }
                    }
                });
            }

            @Override
            public void onResult(int statusCode, String data) {
                // Status mapping: -1 goes straight to the init callback as code 1. -2 becomes
                // mHandler code 4, which gives loginCallback 99. -3 becomes code 99, which gives
                // the pay callback 99. Any other status is ignored.
                switch (statusCode) {
                    case -1:
                        if (initcallback != null) {
                            Log.e(TAG, "SDK初始化异常");
                            initcallback.onFinished(1, "SDK初始化异常！");
                        }
                        break;
                    case -2:
                        if (mHandler != null) {
                            android.os.Message msg = new android.os.Message();
                            msg.what = 4;
                            msg.obj = "登录失败";
                            mHandler.sendMessage(msg);
                        }
                        break;
                    case -3:
                        if (mHandler != null) {
                            android.os.Message msg = new android.os.Message();
                            msg.what = 99;
                            msg.obj = "支付失败";
                            mHandler.sendMessage(msg);
                        }
                        break;
                }
            }

            @Override
            public void onIDVerification(int statusCode, String data) {
                // The raw status goes to the game first. If a login has already set UID, the
                // status is also posted to the certification endpoint, and a success reply marks
                // that UID in rolepreferences so queryAntiAddiction stops calling
                // realNameRegister.
                if (iDVerifyCallback != null) {
                    iDVerifyCallback.onFinished(statusCode, data);
                }
                if (!TextUtils.isEmpty(XmwTimeData.getInstance().UID)) {
                    SubmitAuthTask submitAuthTask = new SubmitAuthTask("commitAuth", "", encodeAuthResult(XmwTimeData.getInstance().UID, "", statusCode + "", "yes"), "");
                    submitAuthTask.execute();
                    Log.e("zxy", "上报");
                }

            }

            @Override
            public void onIDVerification() {

            }

            @Override
            public void onLoginResult(LoginResult loginResult) {
                // The channel's login is not passed to the game directly. It is sent to the
                // authorize endpoint, and only the server's reply, handled in
                // SubmitAuthTask.onPostExecute, fires loginCallback through mHandler code 3.
                if (loginResult != null) {
                    SubmitAuthTask submitAuthTask =
                            new SubmitAuthTask("loginAuth",
                                    encodeLoginResult(loginResult.getUsername(),
                                            loginResult.getSessionId()), "", "");
                    submitAuthTask.execute();
                    // Kept for CSJADEventNew, which sends it as the user_name query value.
                    superUserName = loginResult.getUsername();
                }
            }

            @Override
            public void onLogout() {
                // A registered logout callback takes priority: the token is cleared, the closeXmw
                // hook runs, and code 0 is reported. An exception from either step reports code 1
                // instead. With no logout callback, changeUserCallback gets code 1.
                if (logoutCallback != null) {
                    try {
                        XmwTimeData.getInstance().access_token = "";
                        closeXmw(activity);
                        logoutCallback.onFinished(0, "登出");
                    } catch (Exception e) {
                        logoutCallback.onFinished(1, "登出异常!");
                    }
                } else if (changeUserCallback != null) {
                    changeUserCallback.onFinished(1, "切换账号");
                }
            }

            @Override
            public void onPayResult(String data) {
                // Every call reports code 0 with the same message; the data string from the
                // channel is not examined.
                if (curcallback != null) {
                    curcallback.onFinished(0, "支付成功");
                }
            }

            @Override
            public void onEnterGameResult() {

            }
        });
        MYXChannelSDK.getInstance().wdInital(activity, Channel_APPID, Channel_APPKEY);
    }

    private String superUserName = "";

    public void setChangeUserCallBack(XmwIDispatcherCallback changeUserCallback) {
        this.changeUserCallback = changeUserCallback;
    }

    public void setIDVerifyCallBack(XmwIDispatcherCallback iDVerifyCallback) {
        this.iDVerifyCallback = iDVerifyCallback;
    }

    /**
     * 登录
     */
    public XmwIDispatcherCallback loginCallback;

    public void invokeLogin(Context context, XmwIDispatcherCallback logincallback, boolean isLandScape) {
        invokeLogin(context, logincallback, isLandScape, 123);
    }

    /**
     * The result arrives later through onLoginResult, then SubmitAuthTask, then mHandler. With a
     * null context, code 1 goes to the callback passed in, which must then be non-null.
     */
    public void invokeLogin(Context context, XmwIDispatcherCallback loginCallback, boolean isLandScape, int requestCode) {
        if (context != null) {
            this.loginCallback = loginCallback;
            MYXChannelSDK.getInstance().wdLogin();
        } else {
            loginCallback.onFinished(1, "调用登录失败,Context不能为NULL");
        }
    }

    private String cpOrderNoFromVivo;

    public void invokePay(final Context context, final XmwIDispatcherCallback callback, final PayInfo payInfo) {
        payMethod(context, callback, payInfo);
    }

    public void invokePaypanda(final Context context, final XmwIDispatcherCallback callback, final PayInfo payInfo) {
        payMethod(context, callback, payInfo);
    }

    /**
     * Maps PayInfo to XmwPayParams with defaults. The amount goes through stringToInt with default
     * 0, so "6" becomes 6 while "6.00" fails to parse and becomes 0. Product id and extension both
     * come from app_ext1, defaulting to "1". The CP order id defaults to the current epoch
     * seconds, and role fields come from the last submitted role. A null payInfo reports code 1.
     */
    private void payMethod(Context context, XmwIDispatcherCallback curcallback, PayInfo payInfo) {
        if (payInfo != null) {
            this.curcallback = curcallback;
            XmwPayParams xmwPayParams = new XmwPayParams();
            xmwPayParams.setXmwOrderId(payInfo.getPurchase_serial());
            xmwPayParams.setPrice(stringToInt(payInfo.getAmount(), 0));
            xmwPayParams.setProductId(payInfo.getApp_ext1() == null ? "1" : payInfo.getApp_ext1());
            xmwPayParams.setCpOrderId(payInfo.getApp_order_id() == null ? System.currentTimeMillis() / 1000L + "" : payInfo.getApp_order_id());
            xmwPayParams.setProductName(payInfo.getApp_subject() == null ? "充值" : payInfo.getApp_subject());
            xmwPayParams.setProductDesc(payInfo.getApp_description() == null ? "充值" : payInfo.getApp_description());
            xmwPayParams.setExtension(payInfo.getApp_ext1() == null ? "1" : payInfo.getApp_ext1());
            if (xmw406RoleInfo != null) {
                xmwPayParams.setRoleId(xmw406RoleInfo.getRoleId());
                xmwPayParams.setRoleName(xmw406RoleInfo.getRoleName());
                xmwPayParams.setRoleLevel(xmw406RoleInfo.getRoleLevel());
                xmwPayParams.setServerId(xmw406RoleInfo.getServerId());
                xmwPayParams.setServerName(xmw406RoleInfo.getServerName());
                xmwPayParams.setVip(xmw406RoleInfo.getVip());
            }
            invokePayNew(context, curcallback, xmwPayParams);
        } else {
            curcallback.onFinished(1, "调用支付失败,PayInfo不能为NULL");
        }
    }

    private boolean goInstalled = false;
    private XmwPayParams xmw406PayParams;
    private XmwGameRoleInfo xmw406RoleInfo;

    /**
     * The params are stored in a field and payUxmw runs later from mHandler code 51, on the
     * handler's thread. That step reads whatever params were stored last when the message is
     * handled.
     */
    public void invokePayNew(final Context context, final XmwIDispatcherCallback callback, final XmwPayParams payInfo) {
        if (payInfo != null) {
            this.curcallback = callback;
            this.xmw406PayParams = payInfo;
            mHandler.sendEmptyMessage(51);

        } else {
            callback.onFinished(1, "调用支付失败,XmwPayParams不能为NULL");
        }
    }

    /**
     * Empty role and server fields in the params are filled from the last submitted role, and
     * level 0 counts as missing. A product id that is not numeric becomes skuDetailId 10086. Price
     * is passed as the integer's text, so 6 becomes "6".
     */
    private void payUxmw(final XmwPayParams payParams) {
        payPrice = "" + payParams.getPrice();
        String roleid = payParams.getRoleId();
        String rolename = payParams.getRoleName();
        int rolelv = payParams.getRoleLevel();
        String servername = payParams.getServerName();
        String serverid = payParams.getServerId();
        String rolevip = payParams.getVip();
        String price = "" + payParams.getPrice();
        String subject = payParams.getProductName();
        int skuDetailId = stringToInt(payParams.getProductId(), 10086);
        String cpOrder = payParams.getXmwOrderId();
        String extention = payParams.getExtension();


        if (xmw406RoleInfo != null) {
            if (TextUtils.isEmpty(servername)) {
                servername = xmw406RoleInfo.getServerName();
            }
            if (TextUtils.isEmpty(serverid)) {
                serverid = xmw406RoleInfo.getServerId();
            }
            if (TextUtils.isEmpty(rolename)) {
                rolename = xmw406RoleInfo.getRoleName();
            }
            if (TextUtils.isEmpty(roleid)) {
                roleid = xmw406RoleInfo.getRoleId();
            }
            if (rolelv == 0) {
                rolelv = xmw406RoleInfo.getRoleLevel();
            }
            if (TextUtils.isEmpty(rolevip)) {
                rolevip = xmw406RoleInfo.getVip();
            }
        }

        MYXChannelSDK.getInstance().wdPay(price, servername, serverid, rolename, roleid, rolelv + "", subject, skuDetailId, cpOrder, extention);
    }


    public XmwIDispatcherCallback logoutCallback;

    /**
     * The finish callback reports code 0. Cancel is ignored, so the game gets no callback when the
     * user declines to exit. A null context reports code 2.
     */
    public void exitMethod(final Activity context, final XmwIDispatcherCallback exitcallback) {
        if (context != null) {
            MYXChannelSDK.getInstance().wdExitSDK(new MyxExitListener() {
                @Override
                public void onExitFinish() {
                    if (exitcallback != null) {
                        exitcallback.onFinished(0, "退出游戏");
                    }
                }

                @Override
                public void onExitCancel() {

                }
            });

        } else {
            exitcallback.onFinished(2, "调用退出游戏方法失败,Context不能为NULL");
        }
    }

    /**
     * 退出游戏
     */
    public void exitXMW(Activity context, final XmwIDispatcherCallback exitcallback) {
        exitMethod(context, exitcallback);
    }

    /**
     * 切换账号
     */
    public void exitAndChangeXMW(Activity context, XmwIDispatcherCallback exitcallback) {
        // Same as exitXMW except that a null context reports code 1 here rather than code 2 from
        // exitMethod.
        if (context != null) {
            exitMethod(context, exitcallback);
        } else {
            exitcallback.onFinished(1, "调用退出游戏方法失败,Context不能为NULL");
        }
    }

    /**
     * The outcome comes back through the listener's onLogout, which reads logoutCallback; storing
     * it first is what makes that path report to this caller.
     */
    public void logoutXMW(Activity context, XmwIDispatcherCallback logoutcallback) {
        this.logoutCallback = logoutcallback;
        MYXChannelSDK.getInstance().wdLogout(false);
    }

    public void logoutXMW(Context context, XmwIDispatcherCallback logoutcallback) {
        this.logoutCallback = logoutcallback;
        MYXChannelSDK.getInstance().wdLogout(false);
    }

    /**
     * 显示渠道浮标
     */
    public void showXMWFloating() {
        // The float-menu argument is 1 to show and 2 to hide, as used by the two methods here.
        MYXChannelSDK.getInstance().wdSetFloatMenu(1);
    }

    /**
     * 隐藏渠道浮标
     */
    public void dismissXMWFloating() {
        MYXChannelSDK.getInstance().wdSetFloatMenu(2);
    }

    /**
     * Role creation time is always sent as "0" here, even when setGameRole has recorded a real
     * creation time on the role object.
     */
    private void submitUxmwExtraData(XmwGameRoleInfo extraData) {
        if (extraData != null) {
            String serverId = extraData.getServerId();
            String serverName = extraData.getServerName();
            String roleId = extraData.getRoleId();
            String roleName = extraData.getRoleName();
            String roleLevel = extraData.getRoleLevel() + "";
            String VIP = extraData.getVip();
            String roleCreateTime_Timestamp = "0";


            MYXChannelSDK.getInstance().wdEnterGame(serverId, serverName, roleId, roleName, roleLevel, VIP, roleCreateTime_Timestamp);
        }
    }

    /**
     * The first report for a given accountid, tracked in rolepreferences, is sent as type 2 with a
     * creation time and the flag is stored. A type-3 copy follows, so a first call for role "r1"
     * produces two submissions, and repeat calls produce one type-3 submission. Before the channel
     * SDK init has opened rolepreferences, every call is type 3.
     */
    public void setGameRole(GameRoleInfo gameRole) {
        //角色数据
        XmwGameRoleInfo roleInfo = new XmwGameRoleInfo();
        if (rolepreferences != null) {
            if (!rolepreferences.getBoolean("create_role" + gameRole.getAccountid(), false)) {
                roleInfo.setDataType(2);
                roleInfo.setRoleCreateTime(System.currentTimeMillis() / 1000L);
                rolepreferences.edit().putBoolean("create_role" + gameRole.getAccountid(), true).commit();
            } else {
                roleInfo.setDataType(3);
            }
        } else {
            roleInfo.setDataType(3);
        }

        roleInfo.setServerId(gameRole.getServerid());
        roleInfo.setServerName(gameRole.getServername());
        roleInfo.setRoleId(gameRole.getAccountid());
        roleInfo.setRoleName(gameRole.getRolename());
        // Unparseable or empty values fall back to level 1, VIP "1" and gold or diamond 0, so the
        // channel never receives a blank level.
        roleInfo.setRoleLevel(stringToInt(gameRole.getRolelv(), 1));
        roleInfo.setVip(gameRole.getRolevip() == null ? "1" : gameRole.getRolevip());
        roleInfo.setGold(stringToInt(gameRole.getGold(), 0));
        roleInfo.setDiamond(stringToInt(gameRole.getDiamond(), 0));
        roleInfo.setProfessionName(gameRole.getProfession() == null ? "法师" : gameRole.getProfession());
        roleInfo.setPartyId("1");
        roleInfo.setPartyName("1");
        roleInfo.setRoleGender(0);
        roleInfo.setPower("1");//战力值
        roleInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000L);

        submitGameRoleData(roleInfo);

        if (roleInfo.getDataType() == 2) {
            roleInfo.setDataType(3);
            submitGameRoleData(roleInfo);
        }
    }

    /**
     * Level-up report, type 4, which subGameRoleToXMW sends to the upgrade path. A null role is
     * ignored.
     */
    public void upDataRole(GameRoleInfo gameRole) {
        if (gameRole != null) {
            //角色数据
            XmwGameRoleInfo roleInfo = new XmwGameRoleInfo();
            roleInfo.setDataType(4);
            roleInfo.setServerId(gameRole.getServerid());
            roleInfo.setServerName(gameRole.getServername());
            roleInfo.setRoleId(gameRole.getAccountid());
            roleInfo.setRoleName(gameRole.getRolename());
            roleInfo.setRoleLevel(stringToInt(gameRole.getRolelv(), 1));
            roleInfo.setVip(gameRole.getRolevip() == null ? "1" : gameRole.getRolevip());
            roleInfo.setGold(stringToInt(gameRole.getGold(), 0));
            roleInfo.setDiamond(stringToInt(gameRole.getDiamond(), 0));
            roleInfo.setProfessionName(gameRole.getProfession() == null ? "法师" : gameRole.getProfession());
            roleInfo.setPartyId("1");
            roleInfo.setPartyName("1");
            roleInfo.setRoleGender(0);
            roleInfo.setPower("1");//战力值
            roleInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000L);
            submitGameRoleData(roleInfo);
        }
    }

    /**
     * 渠道提交角色信息
     */
    public void submitGameRoleData(XmwGameRoleInfo data) {
        xmw406RoleInfo = data;
        submitUxmwExtraData(data);
        subGameRoleToXMW(data.getDataType(), data);
    }

    /**
     * 显示激励视频广告
     */
    public void showRewardVideoAD(Activity mContext, String key, XmwIDispatcherCallback callback) {
        xmwShowRewardAd(mContext, callback);
    }

    /**
     * 分享图片
     */
    public void xmwShareImage(int locationNum, String title, String imagePath) {

        // When a title is given it is sent as the message object and imagePath is dropped; the
        // image path is used only when the title is empty.
        android.os.Message message = new android.os.Message();
        message.what = 88;
        message.arg1 = locationNum;
        if (TextUtils.isEmpty(title)) {
            message.obj = imagePath;
        } else {
            message.obj = title;
        }
        mHandler.sendMessage(message);
    }

    /**
     * 分享链接
     */
    public void xmwShareContent(int type, String shareTitle, String shareContent, String jumpUrl, String imagePath) {
        // Only types 55 and 56 reach the channel SDK; any other type is silently dropped.
        if (type == 55) {
            MYXChannelSDK.getInstance().wdShareContent(55, shareTitle, shareContent, jumpUrl, imagePath);
        } else if (type == 56) {
            MYXChannelSDK.getInstance().wdShareContent(56, shareTitle, shareContent, jumpUrl, imagePath);
        }
    }

    /**
     * 广告事件上报
     */
    public void CSJADEvent(final int reportID, final String state, final String from) {
        CSJADEventNew(reportID, state, from);
    }

    public void xmwEventToEs(String eventname, String eventjson) {
        if (!TextUtils.isEmpty(eventname)) {
            MYXChannelSDK.getInstance().wdEventToEs(eventname, eventjson);
        }

    }

    public void xmwShowRewardAd(final Activity activity, final XmwIDispatcherCallback callback) {

    }

    public void xmwShowAD(final Activity activity, int index, String adtype, XmwIDispatcherCallback callback) {

    }

    public void xmwShowBannerAd(Activity activity, int index, XmwIDispatcherCallback callback) {

    }

    public void xmwShowInterstitialAd(Activity activity, XmwIDispatcherCallback callback) {

    }

    /**
     * Routed through mHandler codes 5 and 6 so the loading dialog can be shown or hidden from any
     * thread.
     */
    public void progress() {

        mHandler.sendEmptyMessage(5);
    }

    public void disprogress() {

        mHandler.sendEmptyMessage(6);
    }

    /**
     * 平台退出SDK时使用
     */
    public void closeXmw(Context context) {

    }

    public void showTTAD(int adid, String source, String taskName, XmwIDispatcherCallback callback) {
        // No ad is shown; the callback immediately receives Random.nextInt(6), a code from 0 to 5.
        callback.onFinished(new Random().nextInt(6), "广告回调");
    }

    /**
     * 向服务器提交角色信息
     */
    public void subGameRoleToXMW(final int type, final XmwGameRoleInfo extraData) {
        new Thread(new Runnable() {   //开启线程
            @Override
            public void run() {
                String actionStr = "/games/upgrade";
                if (extraData.getDataType() == 2) {
                    actionStr = "/games/login_role";
                } else if (extraData.getDataType() == 3) {
                    actionStr = "/games/login_role";
                } else if (extraData.getDataType() == 4) {
                    actionStr = "/games/upgrade";
                }

                Map<String, String> params = new HashMap<>();
                params.put("client_id", XmwTimeData.getInstance().OAppId);
                params.put("account", xmwAccount);
                params.put("accountid", extraData.getRoleId());
                params.put("serverid", extraData.getServerId());
                params.put("servername", extraData.getServerName());

                params.put("rolename", extraData.getRoleName());
                params.put("rolelv", extraData.getRoleLevel() + "");
                params.put("rolevip", extraData.getVip());
                params.put("gold", extraData.getGold() + "");
                params.put("diamond", extraData.getDiamond() + "");

                params.put("profession", extraData.getProfessionName());

                // The host is read from XmwTimeData at call time, unlike versionUrl, which is
                // fixed when the object is built.
                String url = XmwTimeData.getInstance().ahost + actionStr;
                String result = UxmwHttpUtils.httpPost(url, params);
                //解析数据
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if (status.equals("success")) {

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start(); // 线程启动
    }

    public void onCreate(Activity context) {
        if (context != null) {
            MYXChannelSDK.getInstance().onActivityCreate(context);
        }
    }

    public void onStart(Activity context) {

    }

    /**
     * Behaves the same as the single-argument overload; savedInstanceState is not used.
     */
    public void onCreate(Activity context, Bundle savedInstanceState) {
        if (context != null) {
            MYXChannelSDK.getInstance().onActivityCreate(context);
        }
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onRestart(Activity context) {
        if (context != null) {
            MYXChannelSDK.getInstance().onActivityRestart(context);
        }
    }

    public void onResume(Activity context) {
        if (context != null) {
            Log.e(TAG, "onResume()");
            MYXChannelSDK.getInstance().onActivityResume(context);
        }

    }

    private boolean isonActivityStop = false;
    private AlertDialog alertDialog;

    public final int INSTALL_REQUEST_CODE = 1865566;
    public final int WRITE_REQUEST_CODE = 1865577;
    public int writeExternalCount = 0;
    public int installPermissionCount = 0;

    public void onPause(Activity context) {
        if (context != null) {
            Log.e(TAG, "onPause()");
            MYXChannelSDK.getInstance().onActivityPause(context);
        }
    }

    public void onStop(Activity context) {
        if (context != null) {
            Log.e(TAG, "onStop()");
            MYXChannelSDK.getInstance().onActivityStop(context);
        }
    }

    /**
     * The channel SDK sees every result first. INIT_IMEI_CODE returns from app settings: with both
     * permissions granted, init data is rebuilt, and otherwise the settings dialog appears again,
     * repeating until the user grants them or exits. INSTALL_REQUEST_CODE and WRITE_REQUEST_CODE
     * re-run installApk and downloadApk, which check permissions again themselves.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult()");
        MYXChannelSDK.getInstance().onActivityResult(requestCode, resultCode, data);

        if (requestCode == INIT_IMEI_CODE) {
            if (DeviceUtil.getInstance().selfPermissionGranted(mcontext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && DeviceUtil.getInstance().selfPermissionGranted(mcontext, android.Manifest.permission.READ_PHONE_STATE)) {
                initReadIMEICount = 0;
                initXMWRealAndGetOaid(mcontext);
            } else {
                goSetting("权限申请", "没有会影响到游戏运行，请在设置权限中给予存储和读取设备状态信息权限", INIT_IMEI_CODE);
            }
        } else if (requestCode == INSTALL_REQUEST_CODE) {
            //安装apk
            installApk();

        } else if (requestCode == WRITE_REQUEST_CODE) {

            downloadApk();
        }
    }

    public void onRequestPermissionsResult
            (int requestCode, String[] permissions, int[] grantResults) {
        Log.e(TAG, "onRequestPermissionsResult()");
        MYXChannelSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == INIT_PER_REQUEST_CODE) {
            if (grantResults.length > 0) {
                // A single denied entry is enough to route the user to settings if either
                // permission is still missing afterwards.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        initReadIMEICount++;
                    }
                }

                if (DeviceUtil.getInstance().selfPermissionGranted(mcontext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && DeviceUtil.getInstance().selfPermissionGranted(mcontext, android.Manifest.permission.READ_PHONE_STATE)) {
                    initXMWRealAndGetOaid(mcontext);
                } else {
                    if (initReadIMEICount > 0) {
                        goSetting("权限申请", "没有会影响到游戏运行，请在设置权限中给予存储和读取设备状态信息权限", INIT_IMEI_CODE);
                    }
                }
            }
        } else if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // Dispatches on the first permission name only, since both requests sent under this
            // code carry a single permission.
            if (permissions.length > 0) {
                switch (permissions[0]) {
                    case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        //判断权限是否开启
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            //只要允许，就直接下载。
                            new downloadApkThread().start();
                            writeExternalCount = 0;
                        } else {
                            // The first denial asks again and the second sends the user to
                            // settings with WRITE_REQUEST_CODE: denials bring the counter to 1 and
                            // then 2. A grant resets it to 0 and starts the download thread
                            // directly.
                            writeExternalCount++;
                            if (writeExternalCount < 2) {
                                //申请权限 (第一次禁止权限的时候)。
                                ActivityCompat.requestPermissions((Activity) mcontext, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
                            } else {
                                //引导弹窗
                                goSetting("存储权限申请", "该权限会影响到游戏运行，请在设置中给予存储权限", WRITE_REQUEST_CODE);
                            }

                        }
                        break;
                    // A denial opens the unknown-sources settings screen for this package;
                    // returning from it arrives in onActivityResult as INSTALL_REQUEST_CODE, which
                    // tries installApk again.
                    case android.Manifest.permission.REQUEST_INSTALL_PACKAGES:
                        //判断权限是否开启
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            doinstallApk();
                            installPermissionCount = 0;
                        } else {/*
                                未开启：
                            当用户拒绝时，通过引导去设置页面开启。
                             */

                            Uri packageURI = Uri.parse("package:" + mcontext.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            ((Activity) mcontext).startActivityForResult(intent, INSTALL_REQUEST_CODE);
                        }


                        break;
                    default:
                        break;
                }
            }
        }

    }


    public void onNewIntent(Intent intent) {

        if (intent != null) {
            Log.e(TAG, "onNewIntent()");
            MYXChannelSDK.getInstance().onActivityNewIntent(intent);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }


    public void onDestroy(Activity context) {
        if (context != null) {
            Log.e(TAG, "onDestroy()");
            MYXChannelSDK.getInstance().onActivityDestroy();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void realNameRegister(Activity activity, String userID) {
    }

    /**
     * Downloads updataurl to a "download" folder on external storage, using the URL's last path
     * segment as the file name. Progress is in tenths of a percent to match setMax(1000): 512 of
     * 1024 bytes gives 512 * 1000 / 1024 = 500. Each chunk posts code 35 and end of stream posts
     * 36. If storage is not mounted nothing is fetched.
     */
    public class downloadApkThread extends Thread {
        public void run() {
            try {
                //判断SD卡能否用
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "download";
                    URL url = new URL(updataurl);
                    System.out.println("updataurl:" + updataurl);

                    //获取文件名
                    apkname = getApkName(updataurl);

                    //创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();

                    //创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    //判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, apkname);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    //缓存
                    byte[] buf = new byte[1024];
                    //写入到文件中
                    try {
                        do {
                            int numread = is.read(buf);
                            // read returns -1 at end of stream, so clamping at 0 keeps count from
                            // dropping by one on the final read.
                            count += Math.max(numread, 0);
                            //计算进度条位置
                            progress = (int) (count * 1000.0F / length);
                            //更新进度
                            mHandler.sendEmptyMessage(35);
                            // The end-of-stream check comes before the write, because a read count
                            // of -1 or 0 must not reach fos.write.
                            if (numread <= 0) {
                                //下载完成
                                mHandler.sendEmptyMessage(36);
                                break;
                            }
                            //写入文件
                            fos.write(buf, 0, numread);
                        } while (!cancelUpdate);//点击取消就停止下载.
                    } finally {
                        fos.close();
                        is.close();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // An optional update dismisses the dialog. A forced one leaves it open so the user has
            // to choose a button.
            if (isforce == 0) {
                if (updataDialog != null) {
                    updataDialog.dismiss();
                }
            }
        }
    }

    /**
     * Uses the Looper of the constructing thread. Codes: 7 shows the update prompt, 35 and 36
     * report download progress and completion, 3 and 4 report login success and failure, 51 runs
     * the pending payment, 99 reports payment failure, 5 and 6 show and hide the loading dialog.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 7:
                    //3.更新UI
                    UpdateData updateData = (UpdateData) msg.obj;
                    initalert("更新提示", updateData);
                    break;
                case 35:
                    // updataDialog is created by showDownloadDialog before any download starts,
                    // and this branch relies on that.
                    updataDialog.setProgress(progress);
                    break;
                case 36:
                    //安装apk
                    installApk();
                    goInstalled = true;
                    if (isforce == 0) {
                        if (updataDialog != null) {
                            updataDialog.dismiss();
                        }
                    }
                    break;
                case 3:
                    String loginresult3 = (String) msg.obj;
                    if (loginCallback != null) {
                        loginCallback.onFinished(0, loginresult3);
                    }
                    // After the game hears of a successful login, the real-name check runs for the
                    // UID that the server reply has just set.
                    queryAntiAddiction((Activity) mcontext, XmwTimeData.getInstance().UID);
                    break;
                case 4:
                    if (loginCallback != null) {
                        loginCallback.onFinished(99, "");
                    }
                    break;
                case 51:
                    payUxmw(xmw406PayParams);
                    break;
                case 99:
                    if (curcallback != null) {
                        curcallback.onFinished(99, "支付失败");
                    }
                    break;
                case 5:
                    // Each code 5 creates a new dialog and overwrites alertDialog, so code 6
                    // dismisses only the most recent one. It cannot be cancelled, and back and
                    // search keys are swallowed. The custom layout is set after show, since an
                    // AlertDialog builds its window content on show.
                    alertDialog = new AlertDialog.Builder(mcontext).create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                    alertDialog.setCancelable(false);
                    alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_SEARCH ||
                                    keyCode == KeyEvent.KEYCODE_BACK) {
                                //监听到 Search 或者 Back 键按下 就return true
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                    alertDialog.show();
                    alertDialog.setContentView(Rx.layout.loading_alert);
                    alertDialog.setCanceledOnTouchOutside(false);
                    break;
                case 6:
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    break;
            }
        }
    };

    public String mSavePath;
    public int progress;
    public boolean cancelUpdate = false;
    public String apkname = "xmw_updataapk.apk";
    public String updataurl = "";
    /**
     * Built from ahost when the object is constructed, so a later change to ahost does not affect
     * the version check.
     */
    public String versionUrl = XmwTimeData.getInstance().ahost + "/versions/latest";
    public String eventReportUrl = "http://rsdk.sdkvendor.example/report";
    public String fxreportUrl = "http://rsdk.sdkvendor.example/fxreport";

    //判断是否更新
    public void updataVersion(String appid, String agent_id, int version) {

        //判断更新
        new Thread(new Runnable() {   //开启线程
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("client_id", appid);
                params.put("agent_id", agent_id);
                String result = UxmwHttpUtils.httpGet(versionUrl, params);
                //解析数据
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int versionCode = version;
                        int gameVersion = Integer.parseInt(jsonObject.optString("gameversion", "0"));
                        int sdksvn;
                        if (jsonObject.optString("sdkversion", "0") == null) {
                            sdksvn = 0;
                        } else {
                            sdksvn = Integer.parseInt(jsonObject.optString("sdkversion", "0"));
                        }
                        // Stored in the field before the prompt is built; the download dialog
                        // buttons and the download thread read it later.
                        isforce = jsonObject.optInt("force", 0);
                        System.out.println("gameversion:" + gameVersion + " Version:" + versionCode);
                        System.out.println("sdkversion:" + sdksvn + " sdkVersion:" + XmwTimeData.getInstance().SDKVersion);
                        //提示更新
                        if (gameVersion > versionCode || sdksvn > XmwTimeData.getInstance().SDKVersion) {
                            UpdateData upData = new UpdateData();
                            upData.setContent(jsonObject.optString("description", ""));
                            upData.setUrl(jsonObject.optString("url", "http://dl.gamevendor.example/bfsy.apk"));
                            upData.setIsforce(isforce);

                            //2.工作交给Hnadler
                            android.os.Message msg = new android.os.Message();
                            // Handed to mHandler because the prompt dialog must be shown on the
                            // handler's thread, not on this worker.
                            msg.what = 7;
                            msg.obj = upData;
                            mHandler.sendMessage(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start(); // 线程启动
    }


    //初始化弹窗
    public void initalert(String title, final UpdateData updateData) {
        if (DeviceUtil.getInstance().selfPermissionGranted(mcontext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mcontext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setCancelable(false)
                    .setTitle(title).setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isdown = true;
                            updataurl = updateData.getUrl();
                            showDownloadDialog();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (updateData.getIsforce()) {
                                case 0:
                                    dialog.dismiss();
                                    break;
                                default:
                                    closeXmw(mcontext);
                                    dialog.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mcontext.startActivity(intent);
                                    Process.killProcess(Process.myPid());
                                    break;
                            }
                        }
                    });

            if (updateData != null) {
                builder.setMessage(updateData.getContent());
            }
            builder.create().show();
        } else {

            showOtherDown(mcontext, "温馨提示", "游戏有新版本,去浏览器下载最新包,下载完需要您手动安装喔!", "现在就去", "退出游戏", updateData.getUrl());

        }
    }

    ProgressDialog updataDialog;

    /**
     * 显示软件下载对话框
     */
    public void showDownloadDialog() {
        updataDialog = new ProgressDialog(mcontext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        updataDialog.setTitle("正在下载");
        updataDialog.setMessage("请稍候...");
        updataDialog.setCancelable(false);
        updataDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updataDialog.setMax(1000);
        updataDialog.setProgress(0);
        updataDialog.setCanceledOnTouchOutside(false);
        updataDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                //安装
                if (goInstalled) {
                    installApk();
                }
                if (isforce == 1) {
                    updataDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mcontext.startActivity(intent);
                    Process.killProcess(Process.myPid());
                }
            }
        });
        updataDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isforce == 1) {
                    updataDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mcontext.startActivity(intent);
                    Process.killProcess(Process.myPid());
                } else {
                    cancelUpdate = true;
                    updataDialog.dismiss();
                }
            }
        });
        updataDialog.show();
        //下载安装包
        downloadApk();
    }

    /**
     * The positive button opens the URL in a browser and then kills the process, so the game
     * closes as soon as the download page is opened. The neutral button uses the outer instance's
     * context, because the mcontext parameter shadows the field.
     */
    public void showOtherDown(final Context mcontext, String title, String message, String btn1, String btn2, final String updataUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updataUrl));
                mcontext.startActivity(intent);
                Process.killProcess(Process.myPid());
            }
        });
        builder.setNeutralButton(btn2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                XmwMatrix_all.this.mcontext.startActivity(intent);
                Process.killProcess(Process.myPid());
            }
        });
        builder.show();
    }

    /**
     * Without permission, a request is made under PERMISSIONS_REQUEST_CODE; a grant is handled in
     * onRequestPermissionsResult, which starts the download thread itself.
     */
    public void downloadApk() {
        //判断SD卡权限
        //判断权限是否开启
        if (DeviceUtil.getInstance().selfPermissionGranted(mcontext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new downloadApkThread().start();
        } else {
            /*
            未开启：
	        当用户拒绝时，通过回调（捕获用户拒绝）去处理逻辑 ->
            */
            ActivityCompat.requestPermissions((Activity) mcontext, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Returns silently when the file is absent. From Android 7 the APK is shared through
     * FileProvider with the authority package name plus ".xmw_file_provider", which must match a
     * provider declared in the manifest, and read permission is granted to the installer.
     */
    public void doinstallApk() {
        if (mcontext != null) {
            File apkfile = new File(mSavePath, apkname);
            if (!apkfile.exists()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Uri apkUri = FileProvider.getUriForFile(mcontext.getApplicationContext(), mcontext.getPackageName() + ".xmw_file_provider", apkfile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            }
            mcontext.startActivity(intent);
        }
    }

    /**
     * From Android 8 the app must be allowed to install packages. If it is not, a toast is shown
     * and REQUEST_INSTALL_PACKAGES is requested, with the result continuing in
     * onRequestPermissionsResult. Earlier versions install at once.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void installApk() {
        if (mcontext != null) {
            File apkfile = new File(mSavePath, apkname);
            System.out.println("SavePath:" + mSavePath + "  apkName:" + apkname + " sdkName:" + apkfile.toString());
            if (!apkfile.exists()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //获取安装权限
                boolean haveInstallPermission = mcontext.getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {//权限还没有授予，需要在设置中打开
                    Toast.makeText(mcontext, "升级新版本安装应用需要打开未知来源权限", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions((Activity) mcontext, new String[]{android.Manifest.permission.REQUEST_INSTALL_PACKAGES}, PERMISSIONS_REQUEST_CODE);
                } else {
                    doinstallApk();
                }
            } else {
                doinstallApk();
            }
        }
    }

    /**
     * Returns the text after the last "/", so "a/b/game.apk" gives "game.apk".
     */
    public String getApkName(String url) {
        if (url != "") {
            String[] ss = url.split("/");
            int length = ss.length;
            return ss[length - 1];
        }
        return "xmwupdata.apk";
    }

    private String channeljson = "";

    /**
     * Only the channel matched here loads channeljson, from the auth_submit preferences, so that
     * encodeReportResult can attach it. Other channels get false and channeljson is left
     * unchanged.
     */
    public boolean getChannleJson(Context context) {
        if (!XmwTimeData.getInstance().agent_id.contains("huawei")) {
            return false;
        }
        if (channlesharedPreferences == null) {
            channlesharedPreferences = context.getSharedPreferences("auth_submit", Activity.MODE_PRIVATE);
        }
        if (channlesharedPreferences != null) {
            channeljson = channlesharedPreferences.getString("channeljson", "");
        }

        return true;
    }

    /**
     * The matched channel is skipped because it sends its activation report from onInit, after
     * channeljson has been loaded.
     */
    public void activefxReport() {

        if (!XmwTimeData.getInstance().agent_id.contains("huawei")) {
            fxReport(encodeReportResult("active", ""));
        }

    }

    /**
     * A fire-and-forget POST on a new thread; the reply is only logged and failures are not
     * retried.
     */
    public void fxReport(final String jsondata) {
        //上报
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("appid", Channel_APPID);
                params.put("rsdk", RSDK_CHANNEL_NAME);
                params.put("data", jsondata);

                String result = UxmwHttpUtils.httpPost(fxreportUrl, params);
                //解析数据
                if (result != null && !result.equals("")) {
                    Log.e("zxy", "fxReportResult:" + result);
                }
            }
        }).start(); // 线程启动
    }

    /**
     * Builds the report JSON. Price is added only when non-empty, id only after the login reply
     * has set xmwId, and channeljson only for the matched channel and only when it was loaded. A
     * failure part-way still returns whatever fields were added.
     */
    private String encodeReportResult(String eventType, String price) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("eventType", eventType);
            jsonObject.put("imei", XmwTimeData.getInstance().IMEI);
            jsonObject.put("oaid", XmwTimeData.getInstance().OAID);
            jsonObject.put("androidId", XmwTimeData.getInstance().ANDROID_ID);
            jsonObject.put("userAgent", XmwTimeData.getInstance().USER_AGENT);

            if (!TextUtils.isEmpty(price)) {
                jsonObject.put("price", price);
            }
            if (!TextUtils.isEmpty(xmwId)) {
                jsonObject.put("id", xmwId);
            }
            if (XmwTimeData.getInstance().agent_id.contains("huawei")) {
                if (!TextUtils.isEmpty(channeljson)) {
                    jsonObject.put("channeljson", channeljson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Sends only for the matched channel with a non-empty cjson; every other call returns at once.
     * Before login, the id is sent as the text "null" because xmwId is unset.
     */
    public void eventReport(final String eventtype, final String cjson, final String price) {
        if (XmwTimeData.getInstance().agent_id.contains("huawei")) {
            if (TextUtils.isEmpty(cjson)) {
                return;
            }
        } else {
            return;
        }
        //上报
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("appid", Channel_APPID);
                params.put("rsdk", RSDK_CHANNEL_NAME);
                params.put("id", xmwId + "");
                params.put("eventtype", eventtype);
                params.put("channeljson", cjson);
                params.put("price", price);

                String result = UxmwHttpUtils.httpPost(eventReportUrl, params);
                //解析数据
                if (result != null && !result.equals("")) {
                    Log.e("zxy", "reportResult:" + result);
                }
            }
        }).start(); // 线程启动
    }


    /**
     * doInBackground picks the HTTP call by action name and returns its reply. onPostExecute, on
     * the main thread, applies the result: it marks the certification flag for "commitAuth" and
     * publishes the login for "loginAuth". An unknown action returns "".
     */
    class SubmitAuthTask extends AsyncTask<Void, Void, String> {

        String loginjson;
        String whichAction;
        String authResult;
        String orderOrSign;

        public SubmitAuthTask(String whichAction, String loginjson, String authResult, String orderOrSign) {
            this.whichAction = whichAction;
            this.loginjson = loginjson;
            this.authResult = authResult;
            this.orderOrSign = orderOrSign;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            if (!TextUtils.isEmpty(whichAction) && whichAction.equals("commitAuth")) {
                return commitAuth(authResult);
            } else if (!TextUtils.isEmpty(whichAction) && whichAction.equals("loginAuth")) {
                return authxmw(loginjson);
            } else if (!TextUtils.isEmpty(whichAction) && whichAction.equals("getOrder")) {
                return getOrderOrSign(whichAction);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            if (!TextUtils.isEmpty(whichAction) && whichAction.equals("commitAuth")) {
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status", "");
                        if (!TextUtils.isEmpty(status)) {
                            if (status.equals("success")) {
                                // The flag key is the UID plus "_hasAdault"; queryAntiAddiction
                                // reads it to skip the real-name check on later logins.
                                if (rolepreferences != null) {
                                    SharedPreferences.Editor edit = rolepreferences.edit();
                                    edit.putBoolean(XmwTimeData.getInstance().UID + "_hasAdault", true);
                                    edit.commit();
                                }
                                Log.e("zxy", "上报success");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (!TextUtils.isEmpty(whichAction) && whichAction.equals("loginAuth")) {
                if (result != null && !result.equals("")) {
                    try {
                        // The server's integer id (default 0, giving "0"), account and uid are
                        // stored before the game is told. The game receives only the authorization
                        // code, for example {"authorization_code":"abc"}. An empty reply only
                        // logs, so loginCallback never fires for that login.
                        JSONObject jsonObject = new JSONObject(result);
                        String authorization_code = jsonObject.optString("authorization_code", "");

                        String id = String.valueOf(jsonObject.optInt("id", 0));
                        XmwTimeData.getInstance().account = jsonObject.optString("account", "");

                        XmwMatrix_all.this.xmwAccount = XmwTimeData.getInstance().account;
                        XmwMatrix_all.this.xmwId = id;
                        XmwTimeData.getInstance().UID = id;
                        XmwTimeData.getInstance().sdkUserId = jsonObject.optString("uid", "");

                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("authorization_code", authorization_code);

                        android.os.Message msg = new android.os.Message();
                        msg.what = 3;
                        msg.obj = jsonObject1.toString();
                        mHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "登录验证失败");
                }
            } else if (!TextUtils.isEmpty(whichAction) && whichAction.equals("getOrder")) {

            } else if (!TextUtils.isEmpty(whichAction) && whichAction.equals("verifyOrder")) {

            }
        }
    }

    private String encodeLoginResult(String sid, String sessionId) {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("sid", sid);
            jsonObject.put("username", sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The outgoing keys are "userId", "ids", "age" and "hasAdault"; the status code from the
     * channel is sent under "age".
     */
    private String encodeAuthResult(String userId, String idfa, String authResult, String adultStatus) {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("userId", userId);
            jsonObject.put("ids", idfa);
            jsonObject.put("age", authResult);
            jsonObject.put("hasAdault", adultStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * realNameRegister is an overridable hook, empty in this class. It runs unless the UID was
     * already marked by a successful certification, and it runs unconditionally before
     * rolepreferences exists.
     */
    public void queryAntiAddiction(Activity context, String uid) {
        if (rolepreferences != null) {
            if (!rolepreferences.getBoolean(uid + "_hasAdault", false)) {
                realNameRegister(context, uid);
                Log.e("zxy", "查询防沉迷");
            }
        } else {
            realNameRegister(context, uid);
        }
    }


    /**
     * Returns the raw reply for onPostExecute to parse; any exception yields "", which
     * onPostExecute treats as a failed login.
     */
    public String authxmw(String loginjson) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appid", Channel_APPID);
            params.put("rsdk", RSDK_CHANNEL_NAME);
            params.put("data", loginjson);
            String url = "https://rsdk.sdkvendor.example/oauth2/authorize";
            String result = UxmwHttpUtils.httpPost(url, params);
            Log.d("UxmwSDK", "authorize request sent");

            return result;
        } catch (Exception e) {
            Log.e("UxmwSDK", "uxmwserver auth exception.", e);
            e.printStackTrace();
        }
        return "";
    }

    public String commitAuth(String loginjson) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appid", Channel_APPID);
            params.put("rsdk", RSDK_CHANNEL_NAME);
            params.put("data", loginjson);
            return UxmwHttpUtils.httpPost("http://rsdk.sdkvendor.example/certification", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String vivoOrderNumber;
    private static String cpId;
    private static String orderAction = "getOrder";

    /**
     * Needs xmw406PayParams to have been set by invokePayNew. The amount is sent in hundredths:
     * price 6 becomes "600". The order serial is sent as both "serial" and "cpOrderNumber".
     */
    public String getOrderOrSign(String action) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appid", Channel_APPID);
            params.put("rsdk", RSDK_CHANNEL_NAME);
            params.put("serial", xmw406PayParams.getXmwOrderId());
            params.put("data", action);

            //VIVO支付参数
            params.put("cpId", Channel_APPKEY);
            params.put("cpOrderNumber", xmw406PayParams.getXmwOrderId());
            params.put("orderAmount", xmw406PayParams.getPrice() * 100 + "");
            params.put("orderTitle", xmw406PayParams.getProductName());
            params.put("orderDesc", xmw406PayParams.getProductDesc());
            params.put("extInfo", "http://rsdk.sdkvendor.example/notification/vivo_2.2.41");
            params.put("action", orderAction);
            if (orderAction.equals("verifyOrder")) {
                params.put("orderNumber", vivoOrderNumber);
                params.put("version", "1.0.0");
            }

            String url = "http://rsdk.sdkvendor.example/order";
            String result = UxmwHttpUtils.httpPost(url, params);
            Log.d("UxmwSDK", "data:" + action);

            return result;
        } catch (Exception e) {
            Log.e("UxmwSDK", "uxmwserver auth exception.", e);
            e.printStackTrace();
        }
        return "";
    }


    //随机数生成
    public String getRondomabc() {
        String a = "";
        char b;
        for (int i = 0; i < 10; i++) {
            //大写字母，A 65
            b = (char) (65 + (Math.random() * 26));
            a += b;
        }
        return a;

    }

    public void CSJADEventNew(int type, final String lx, final String adid) {
        // User name and adid are URL-encoded; the other query values are inserted as they are, so
        // they must already be URL-safe.
        final String tongjiURl = "http://wap.sdkvendor.example/api/csjAdsApi2.php?gameId=" + Channel_APPID + "&channelId=" +
                XmwTimeData.getInstance().agent_id + "&user_name=" + Uri.encode(superUserName) + "&udid=" + baseInfo.UUID + "&adid=" + Uri.encode(adid) + "&type=" + type + "&lx=" + lx + "&platform=2";

        //开启线程

        new Thread(new Runnable() {   //开启线程

            @Override

            public void run() {

                Map<String, String> params = new HashMap<>();
                params.put("client_id", XmwTimeData.getInstance().OAppId);
                // Compared by reference, so only the exact empty literal shared through string
                // interning is skipped; an empty string built at runtime is still sent.
                if (XmwTimeData.getInstance().agent_id != "") {
                    params.put("agent_id", XmwTimeData.getInstance().agent_id);
                }

                //UxmwHttpUtils
                String csjADEvevtResult = UxmwHttpUtils.httpGet(tongjiURl, params);

                //解析数据
                if (TextUtils.isEmpty(csjADEvevtResult)) {
                    Log.e(TAG, "csjADEvevtResult:" + csjADEvevtResult);

                }
            }

        }).start();

    }

    /**
     * 申请权限
     */
    public void goSetting(String title, String message, final int backReason) {
        if (builder != null) {
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mcontext.getPackageName(), null);
                    intent.setData(uri);
                    try {
                        ((Activity) mcontext).startActivityForResult(intent, backReason);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    System.exit(0);
                }
            });

            builder.show();

        }
    }

    /**
     * The platform's Android ID is not read. It returns the cached value, then the one persisted
     * under XMW_ANDROID_ID, and otherwise generates the millisecond clock plus ten letters and
     * persists it. Without preferences the generated id is not saved, so a later launch gets a
     * different one.
     */
    public String getaid(Context mcontext) {
        if (TextUtils.isEmpty(XmwTimeData.getInstance().ANDROID_ID)) {
            if (channlesharedPreferences != null) {
                String xmw_aid = channlesharedPreferences.getString("XMW_ANDROID_ID", "");
                if (TextUtils.isEmpty(xmw_aid)) {
                    String uuid = System.currentTimeMillis() + getRondomabc();
                    XmwTimeData.getInstance().ANDROID_ID = uuid;
                    channlesharedPreferences.edit().putString("XMW_ANDROID_ID", uuid).commit();
                } else {
                    XmwTimeData.getInstance().ANDROID_ID = xmw_aid;
                }
            } else {
                String uuid = System.currentTimeMillis() + getRondomabc();
                XmwTimeData.getInstance().ANDROID_ID = uuid;
            }
        }

        return XmwTimeData.getInstance().ANDROID_ID;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取系统版本
     *
     * @return 手机系统版本号
     */
    public String getSys() {
        return android.os.Build.VERSION.RELEASE;
    }


    /**
     * 字符串转整型
     *
     * @param str          要转换的字符串
     * @param defaultValue 默认值
     * @return 整型
     */
    public int stringToInt(String str, int defaultValue) {
        // Null, empty or unparseable text returns the default: ("12", 0) gives 12, while ("abc",
        // 0) and ("6.5", 0) give 0 after printing a stack trace.
        int result = defaultValue;
        if (!TextUtils.isEmpty(str)) {
            try {
                result = Integer.parseInt(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
