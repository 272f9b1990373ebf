/*
 * Shared string constants: config key names, asset file names, the default charset for HTTP
 * parameter encoding and a login endpoint.
 */
package com.android.gemstone.sdk.online.utils;

public class GemConstants {

    public static final String CP = "P_CHANNEL_NAME";
    public static final String SP = "P_FUCTION_PAR";

    /**
     * HttpConnectionHelper uses this charset to URL-encode parameter values when the caller passes
     * none.
     */
    public static final String DEFAULT_CHARSET = "UTF-8";
    public final static String EXCHANGE_TOKEN_URL = "https://passport.vendor.example/user/login";
    
    public final static String GEM_KEY = "GEM_KEY";
    public final static String CHANNEL_ID = "CHANNEL_ID";
    public final static String SITE_NAME = "SITE_NAME";
    public final static String ORDER_URL = "ORDER_URL";

    public final static String SIMCONFIG = "Simulator.properties";
    /**
     * Default asset read by ConfigReader.getString(Context, String).
     */
    public final static String CHANNELCONFIG = "channel.properties";
    public final static String PRICES = "prices.properties";

    public final static String VERSION = "1.1.0";

}
