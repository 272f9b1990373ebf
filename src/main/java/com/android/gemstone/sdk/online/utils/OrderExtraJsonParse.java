/*
 * Binds BaseJsonParse to OrderExtraBean, whose private String fields are filled by reflection from
 * same-named keys in a reply's data object. A non-string value under any of these keys makes the
 * whole bean null.
 */
package com.android.gemstone.sdk.online.utils;

public class OrderExtraJsonParse extends BaseJsonParse<OrderExtraJsonParse.OrderExtraBean>{
    public static class OrderExtraBean{
        private String submit_time;
        private String accessKey;
        private String orderNumber;
        private String meizuSign;
        private String sign;

        public String getSubmit_time() {
            return submit_time;
        }

        public String getMeizuSign() {
            return meizuSign;
        }

        public String getAccessKey() {
            return accessKey;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getSign() {
            return sign;
        }

        /**
         * The only setter, letting callers replace meizuSign after parsing.
         */
        public void setMeizuSign(String sign) {
            this.meizuSign = sign;
        }
    }
}
