/*
 * Mutable global settings. The channel, version, event and TopOn fields hold defaults until
 * MyApplication.onCreate replaces them with metadata values.
 */
package com.evdario.jy.utils;

public class Constants {

	public static String sdkUserName = "";

	public static boolean startPay = false;

	//是否需要打印日志
	public static boolean DEBUG = true;
	public static String GAME_CHANNEL = "hldjysmbxmw";
	public static String SERVER_CHANNEL = "hldjfx";
	public static String GAME_VERSION = "1.0.0";
	//开启和关闭广告事件上传：默认开启
	public static boolean Open_ADEvent = true;

	public static String RegistID="";
	//穿山甲
	public static String TTAD_REWARDID = "";
	//TOPON：视频广告id
	public static String TOPON_APPID = "";
	public static String TOPON_APPKEY = "";
	/**
	 * When this is empty, HLTopOn does not load an ad on a show request or after an ad closes.
	 */
	public static String TOPON_REWARDID = "";

	// 用户隐私url
	public static String UserPrivateUrl = "";
	// 用户条款
	public static String UserProtocolUrl = "";

	public static String GAME_URL = "https://game.example/dice-hldj/index_android1.js";
}
