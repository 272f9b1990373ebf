/*
 * Holds one purchase order: product, amount in cents, game and server order IDs, the logged-in
 * user and game-currency details. Callers fill it through setters before passing it on. Yuan
 * amounts are derived from the cent amount. The product ID read back may be replaced by a
 * channel-specific ID looked up in config by that cent amount. toString gives a labelled
 * multi-line dump. payMentInfo joins the fields, plus the user's login info, into one
 * "&"-separated key=value string.
 */
package com.android.gemstone.sdk.online;

import android.text.TextUtils;

import com.android.gemstone.sdk.online.core.ChannelProxyControl;
import com.android.gemstone.sdk.online.utils.ConfigReader;
import com.android.gemstone.sdk.online.utils.GemConstants;
import com.android.gemstone.sdk.online.utils.OrderExtraJsonParse;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class GemPayment {
    private String productID;
    private String productName;
    private GemUser loginUser;
    private String gameOrderID;
    private String serverOrderID;
    /**
     * Kept as a whole number of cents; every yuan value below comes from dividing it by 100.
     */
    private long amountByCent;
    private int count;
    private String description;
    private String extendsData;

    private String gameMoneyName;
    private int gameMoney;
    private int rate;

    /**
     * Extra order data from OrderExtraJsonParse; this class only stores and returns it.
     */
    private OrderExtraJsonParse.OrderExtraBean serverOrderExtra;

    public int getGameMoney() {
        return gameMoney;
    }

    public void setGameMoney(int gameMoney) {
        this.gameMoney = gameMoney;
    }

    public GemUser getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(GemUser loginUser) {
        this.loginUser = loginUser;
    }

    public void setServerOrderExtra(OrderExtraJsonParse.OrderExtraBean order) {
        this.serverOrderExtra = order;
    }

    public OrderExtraJsonParse.OrderExtraBean getServerOrderExtra() {
        return serverOrderExtra;
    }

    public String getServerOrderID() {
        return serverOrderID;
    }

    public void setServerOrderID(String serverOrderID) {
        this.serverOrderID = serverOrderID;
    }

    public String getExtendsData() {
        return extendsData;
    }

    public void setExtendsData(String extendsData) {
        this.extendsData = extendsData;
    }

    public int getCount() {
        return count;
    }

    /**
     * A new exact BigDecimal is made on each call, e.g. 650 gives 650.
     */
    public BigDecimal getAmountsByCent() {
        return new BigDecimal(amountByCent);
    }

    public String getProductID() {
        // A channel-specific product ID mapped by amount takes precedence
        if (ChannelProxyControl.getProxyControl().getAppContext() != null) {
            // The lookup key is the cent amount as a decimal string, e.g. 600 looks up "600" under
            // GemConstants.PRICES; a missing context or empty entry falls back to the stored
            // productID.
            String channelProduct = ConfigReader.getString(ChannelProxyControl.getProxyControl().getAppContext(), GemConstants.PRICES, String.valueOf(this.amountByCent));
            if (!TextUtils.isEmpty(channelProduct))
                return channelProduct;
        }

        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public BigDecimal getAmountsByYuan() {
        // Dividing an integer by 100 always gives a terminating decimal, so this exact divide
        // cannot throw; 650 cents gives 6.5.
        return getAmountsByCent().divide(new BigDecimal(100));
    }

    public String getAmountsByYuan(String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        // The yuan value is turned into a double before formatting, e.g. pattern "0.00" with 650
        // cents gives "6.50".
        return df.format(getAmountsByCent().divide(new BigDecimal(100)).doubleValue());
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setAmountByCent(long amountByCent) {
        this.amountByCent = amountByCent;
    }

    public String getGameOrderID() {
        return gameOrderID;
    }

    public void setGameOrderID(String gameOrderID) {
        this.gameOrderID = gameOrderID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getGameMoneyName() {
        return gameMoneyName;
    }

    public void setGameMoneyName(String gameMoneyName) {
        this.gameMoneyName = gameMoneyName;
    }

    @Override
    public String toString() {
        // Uses getProductID(), so the dump shows the channel-mapped ID when one exists, not
        // necessarily the stored field.
        return "count【购买商品数量(填1即可)】=" + count + "\n\n"
                + "amountByCent【支付金额(单位:分)】=" + amountByCent + "\n" + "\n"
                + "gameOrderID【游戏订单ID】=" + gameOrderID + "\n" + "\n"
                + "description【商品描述】=" + description + "\n" + "\n"
                + "productID【商品ID】=" + getProductID() + "\n" + "\n"
                + "productName【商品名称】=" + productName + "\n" + "\n"
                + "extendsData【扩展参数】=" + extendsData + "\n" + "\n"
                + "rate【兑换比例(填1即可)】=" + rate + "\n" + "\n"
                + "gameMoneyName【货币名称】=" + gameMoneyName + "\n" + "\n"
                + "gameMoney【本次购买游戏币数量】=" + gameMoney;
    }


    public String payMentInfo() {
        // Stays empty when no user is set, so the result then ends at the gameMoney pair.
        String userInfo = "";
        if(loginUser != null){
            // The leading "&" joins the user's pairs onto the payment pairs without a doubled or
            // missing separator.
            userInfo = "&" + loginUser.loginInfo();
        }
        // Pairs come in a fixed order, and a null field is written as the text "null" by string
        // concatenation.
        return "count=" + count + "&"
                + "amountByCent=" + amountByCent + "&"
                + "gameOrderID=" + gameOrderID + "&"
                + "description=" + description + "&"
                + "productID=" + getProductID() + "&"
                + "productName=" + productName + "&"
                + "extendsData=" + extendsData + "&"
                + "serverOrderID=" + serverOrderID + "&"
                + "rate=" + rate + "&"
                + "gameMoneyName=" + gameMoneyName + "&"
                + "gameMoney=" + gameMoney + userInfo;
    }
}
