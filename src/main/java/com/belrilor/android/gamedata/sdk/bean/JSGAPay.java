/*
 * A serializable value object for one payment: order id, product text, real amount and currency,
 * virtual amount and type, and pay channel. Every field is set through a single public constructor
 * and can be changed afterwards through setters. toString prints all seven values for logging.
 */
package com.belrilor.android.gamedata.sdk.bean;

import java.io.Serializable;

/**
 * 支付数据
 *
 */
public class JSGAPay implements Serializable {

    /**
     *  游戏订单号 必传
     */
    private String gameOrderId;
    /**
     *  商品名称描述 必传
     */
    private String productDescription;
    /**
     * 交易金额 必传
     */
    private double amount;
    /**
     * 支付货币类型 必传
     */
    private String currencyType;
    /**
     * 支付虚拟币
     */
    private double virturalAmount;
    /**
     * 支付渠道 必传
     */
    private String payType;
    /**
     * 虚拟币种类
     */
    private String virturalType;

    /**
     * Takes values in a fixed order. The real amount comes third and the virtual amount fifth,
     * both as doubles, so swapping them compiles without error. Nothing is validated.
     */
    public JSGAPay(String gameOrderId, String productDescription, double amount, String currencyType, double virturalAmount, String payType, String virturalType) {
        this.gameOrderId = gameOrderId;
        this.productDescription = productDescription;
        this.amount = amount;
        this.currencyType = currencyType;
        this.virturalAmount = virturalAmount;
        this.payType = payType;
        this.virturalType = virturalType;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    /**
     * Returned exactly as stored. No rounding or currency scaling is applied here.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public double getVirturalAmount() {
        return virturalAmount;
    }

    public void setVirturalAmount(double virturalAmount) {
        this.virturalAmount = virturalAmount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getVirturalType() {
        return virturalType;
    }

    public void setVirturalType(String virturalType) {
        this.virturalType = virturalType;
    }

    /**
     * Doubles print through Double.toString, so an amount of 6 appears as amount=6.0. Null strings
     * appear as 'null'.
     */
    @Override
    public String toString() {
        return "JSGAPay{" +
                "gameOrderId='" + gameOrderId + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", amount=" + amount +
                ", currencyType='" + currencyType + '\'' +
                ", virturalAmount=" + virturalAmount +
                ", payType='" + payType + '\'' +
                ", virturalType='" + virturalType + '\'' +
                '}';
    }
}
