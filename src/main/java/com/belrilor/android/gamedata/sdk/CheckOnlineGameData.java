/*
 * Records which integration calls and parameters a game has made, but only in builds whose config
 * has IS_MOTHER_PACKAGE set to "true". init reads that flag and creates the shared static map.
 * initParam and onChecked then add entries keyed by parameter or call name. The map keeps the
 * order in which keys were first added. Both writers assume a successful init has run first,
 * because until then the map is null.
 */
package com.belrilor.android.gamedata.sdk;

import android.content.Context;

import com.android.gemstone.sdk.online.utils.ConfigReader;

import java.util.LinkedHashMap;

public class CheckOnlineGameData {

    public static final String SUCCESS = "调用成功";
    public static final String ERRO = "调用失败";

    /**
     * Null until init succeeds. It is a LinkedHashMap, so entries list in first-insertion order,
     * and re-putting an existing key changes only its value.
     */
    private static LinkedHashMap mLinkedHashMap = null;

    /**
     * Returns true only when the config value is exactly "true". "TRUE" or a missing value returns
     * false and leaves the map null. Each successful call replaces the map, which drops earlier
     * entries.
     */
    public static boolean init(Context context){
        boolean isInitSuccess = false;
        String isMotherPackage = ConfigReader.getString(context,"IS_MOTHER_PACKAGE");
        if("true".equals(isMotherPackage)){
            mLinkedHashMap = new LinkedHashMap();
            mLinkedHashMap.put("onApplicationCreate","onApplicationCreate【必接】");
            isInitSuccess = true;
        }
        return isInitSuccess;
    }

    /**
     * Stores each id under a fixed key, prefixed with its label. Calling this twice overwrites the
     * four values but keeps their original positions.
     */
    public static void initParam(String adTrackingId, String tdAppId, String channelId, String gameId){
        mLinkedHashMap.put("AdtrackingId_parm","AdtrackingId参数:"+adTrackingId);
        mLinkedHashMap.put("TDAppID_parm","TDAppID参数:"+tdAppId);
        mLinkedHashMap.put("ChannelId_parm","ChannelId参数:"+channelId);
        mLinkedHashMap.put("GameId_parm","GameId参数:"+gameId);
    }

    /**
     * Each known tag stores one entry under its own name, and entries tagged 【必接】 are marked as
     * required. Unknown tags add nothing. A null tag throws NullPointerException, because
     * switching on a String calls its methods.
     */
    public static void onChecked(String tag){
        switch (tag){
            case "onGameStart":
                mLinkedHashMap.put("onGameStart","onGameStart【必接】");
                break;
            case "onGameEnd":
                mLinkedHashMap.put("onGameEnd","onGameEnd【必接】");
                break;
            case "loginInfo":
                mLinkedHashMap.put("loginInfo","loginInfo【必接】");
                break;
            case "loginRole":
                mLinkedHashMap.put("loginRole","loginRole【必接】");
                break;
            case "onCreateLeveRole":
                mLinkedHashMap.put("onCreateLeveRole","onCreateLeveRole【必接】");
                break;
            case "onLogout":
                mLinkedHashMap.put("onLogout","onLogout");
                break;
            case "doPay":
                mLinkedHashMap.put("doPay","doPay【必接】");
                break;
            case "paySuccess":
                mLinkedHashMap.put("paySuccess","paySuccess【必接】");
                break;
            case "onReward":
                mLinkedHashMap.put("onReward","onReward");
                break;
            case "onPurchase":
                mLinkedHashMap.put("onPurchase","onPurchase");
                break;
            case "onConsume":
                mLinkedHashMap.put("onConsume","onConsume");
                break;
            case "onBeginMission":
                mLinkedHashMap.put("onBeginMission","onBeginMission");
                break;
            case "onFailedMission":
                mLinkedHashMap.put("onFailedMission","onFailedMission");
                break;
            case "onMessage":
                mLinkedHashMap.put("onMessage","onMessage");
                break;
            case "onRegister":
                mLinkedHashMap.put("onRegister","onRegister");
                break;
        }
    }
}
