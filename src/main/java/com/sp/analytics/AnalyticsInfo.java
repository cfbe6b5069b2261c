/*
 * Holds the shared fields of an analytics event: device ids, app and game identifiers, payment
 * details and role details, all defaulting to empty strings. The encodeExtensionJson overloads
 * turn rsdk plus the goods, server and role fields into a JSON string. The two-argument form can
 * add one caller-named extra key.
 */
package com.sp.analytics;

import android.text.TextUtils;

import org.json.JSONObject;

public class AnalyticsInfo {
    public boolean isDebugAnalytics = false;
    public String IMEI = "";
    public String OAID = "";
    public String androidId = "";
    public String versionCode = "";
    public String spAppID = "";
    public String sdkversion = "";
    public String gameId = "";
    public String rsdk = "";
    public String openid = "";
    public String gameRandomId = "";//随机生成的游戏标识

    public String payType = "";//支付渠道
    public String price = "";//支付金额
    public String goodsId = "";//商品id
    public String goodsName = "";//商品名称

    public String serverName = "";//服务器名称
    public String roleId = "";//角色id
    public String roleName = "";//角色名称
    public String roleLevel = "";//角色等级

    /**
     * Keys are fixed names. A null field is left out, because JSONObject.put with a null value
     * removes the key. Any exception is printed and the object built so far is still returned.
     */
    public String encodeExtensionJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("rsdk", rsdk);
            object.put("GOODS_ID", goodsId);
            object.put("GOODS_NAME", goodsName);
            object.put("SERVER_NAME", serverName);
            object.put("ROLE_ID", roleId);
            object.put("ROLE_NAME", roleName);
            object.put("ROLE_LEVEL", roleLevel);

        }catch (Exception e){
            e.printStackTrace();
        }
        return object.toString();
    }
    public String encodeExtensionJson(String CUSTOMER_PARAM_1,String str){
        JSONObject object = new JSONObject();
        try {
            object.put("rsdk", rsdk);
            object.put("GOODS_ID", goodsId);
            object.put("GOODS_NAME", goodsName);
            object.put("SERVER_NAME", serverName);
            object.put("ROLE_ID", roleId);
            object.put("ROLE_NAME", roleName);
            object.put("ROLE_LEVEL", roleLevel);
            if(!TextUtils.isEmpty(CUSTOMER_PARAM_1)){
                // Skipped when the key is null or empty. The value is concatenated with "", so a
                // null str is written as the text "null"; for example ("tag", null) adds
                // "tag":"null".
                object.put(CUSTOMER_PARAM_1, ""+str);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return object.toString();
    }
}
