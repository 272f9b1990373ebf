package com.android.gemstone.sdk.online;

/**
 * The role events reported to the channel with GemOnlineApi.updateExtendData.
 */
public enum GemGameEvent {
    /**
     * 创建角色
     */
    ROLE_CREATE,
    /**
     * 进入服务器
     */
    ENTER_SERVER,
    /**
     * 角色升级
     */
    LEVEL_UP
}
