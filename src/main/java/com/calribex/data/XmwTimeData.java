/*
 * Holds one shared, mutable set of values for the XMW SDK, reached through getInstance. Every
 * field is public and starts as an empty string or 0, so a read before other code fills a field
 * sees that default, not null.
 */
package com.calribex.data;

/**
 * Values the XMW SDK gathers at init and login, shared by its requests.
 */
public class XmwTimeData {
    private static XmwTimeData instance;

    public String ahost = "http://rsdk.sdkvendor.example";
    public int SDKVersion = 0;
    public String OAppId = "";
    public String agent_id = "";
    public String GameVersion = "";
    public String CHANNEL_APPID = "";
    public int versionCode = 0;
    public String OAID = "";
    public String IMEI = "";
    public String ANDROID_ID = "";
    public String USER_AGENT = "";
    public String UID = "";
    public String access_token = "";
    public String account = "";
    public String sdkUserId = "";

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized XmwTimeData getInstance() {
        if (instance == null) {
            instance = new XmwTimeData();
        }
        return instance;
    }
}
