/*
 * Shared constant holding the endpoint address that report calls target.
 */
package com.belrilor.android.gamedata.sdk.constant;

public interface Constans {

    /**
     * 上报数据的接口地址
     */
    public final static String REPORT  = "http://logcollect.example/index/getinfo";


}
