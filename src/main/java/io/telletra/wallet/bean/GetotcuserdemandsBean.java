/*
 * Holds the user's own listings with status_code and message. Compared with a market listing, each
 * entry adds status and created_at and has no remain_coin or user.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of api/otc/user/demands: the user's published listings.
 */
public class GetotcuserdemandsBean {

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
        /**
         * status is a bare int code, and a missing one reads as 0, the same as a real 0.
         */
        private int status;
        private String currency;
        private long unit_price;
        private long min_money;
        private long max_money;
        /**
         * created_at is kept as text, so sorting by it compares strings. That matches time order
         * only if every value uses the same fixed-width format.
         */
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

        public long getUnit_price() {
            return unit_price;
        }

        public long getMin_money() {
            return min_money;
        }

        public long getMax_money() {
            return max_money;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
