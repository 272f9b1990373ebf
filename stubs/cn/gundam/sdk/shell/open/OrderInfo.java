// Stand-in for the UC game SDK (sign-in and billing service, not rebuilt): see UCGameSdk.
package cn.gundam.sdk.shell.open;

/**
 * The order that a pay event carries.
 */
public class OrderInfo {
    private final String orderId;
    private final String orderAmount;
    private final int payWay;

    public OrderInfo(String orderId, String orderAmount, int payWay) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        this.payWay = payWay;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public int getPayWay() {
        return payWay;
    }
}
