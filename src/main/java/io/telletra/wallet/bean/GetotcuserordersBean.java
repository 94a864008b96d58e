/*
 * Holds the user's orders as a list of summaries: id, int type and status, currency, long coin and
 * total_price, and a time string. The getter returns the stored list, so it may be null and a
 * caller's edits are shared.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of api/otc/user/orders: the user's orders.
 */
public class GetotcuserordersBean {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int type;
        private int status;
        private String currency;
        private long coin;
        /**
         * coin and total_price are separate longs. This summary has no unit_price, and nothing
         * here ties total_price to coin.
         */
        private long total_price;
        private String created_at;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getCurrency() {
            return currency;
        }

        public long getCoin() {
            return coin;
        }

        public long getTotal_price() {
            return total_price;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
