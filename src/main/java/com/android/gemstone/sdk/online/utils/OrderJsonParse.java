/*
 * Parses replies whose data object carries an orderId string, which getGemOrderID returns.
 */
package com.android.gemstone.sdk.online.utils;

public class OrderJsonParse extends BaseJsonParse<OrderJsonParse.OrderBean>{
    public static class OrderBean{
        private String orderId;

        public String getGemOrderID() {
            return orderId;
        }
    }
}
