/*
 * Lists the outcome codes passed to the SDK callbacks, grouped by prefix. LOG_ is for login and
 * token exchange, and SWITCH_SUCCESS and SWIICH_FAILED are for account switching. PAY_ is for
 * order creation and payment, and AUTHENTICATE_ is for real-name adult or minor checks.
 * GemPurchaseCallback and GemUserStateCallback receive these values.
 */
package com.android.gemstone.sdk.online;

public enum GemResultCode {
    /**
     * 登录账号令牌验证错误
     */
    LOG_ERROR_EXCHANGE_TOKEN,
    /**
     * 登录账号成功
     */
    LOG_SUCCESS,
    /**
     * 渠道方登录返回失败
     */
    LOG_ERROR_CHANNEL_LOG_FAILED,
    /**
     * 渠道方登录返回取消
     */
    LOG_ERROR_CHANNEL_CANNEL,
    /**
     * 切换账号成功
     */
    SWITCH_SUCCESS,
    /**
     * 切换账号失败
     */
    SWIICH_FAILED,
    /**
     * 获取订单ID失败
     */
    PAY_ERROR_GET_ORDERID,
    /**
     * 支付成功
     */
    PAY_SUCCESS,
    /**
     * 取消支付
     */
    PAY_ERROR_CANCEL,
    /**
     * 当前用户验证失败
     */
    PAY_ERROR_INVALID_USER,
    /**
     * 不存在该渠道
     */
    PAY_ERROR_CHANNEL_UNKNOWN,
    /**
     * 关闭支付界面
     */
    PAY_UI_CLOSE,

    /**
     * 成年人
     */
    AUTHENTICATE_ADULT,
    /**
     * 未成年人
     */
    AUTHENTICATE_NONAGE,
    /**
     * 未授权
     */
    AUTHENTICATE_UNAUTHERIZED,
    /**
     * 渠道不支持
     */
    AUTHENTICATE_UNSUPPORT,
    /**
     * 验证失败
     */
    AUTHENTICATE_FAILED

}
