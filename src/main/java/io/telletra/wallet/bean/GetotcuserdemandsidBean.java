/*
 * Holds one listing in detail, with both release_coin and remain_coin. It has no id field, so a
 * caller must keep the id it asked for.
 */
package io.telletra.wallet.bean;

/**
 * Reply of api/otc/user/demands/{id} and its close.
 */
public class GetotcuserdemandsidBean {

    private int status_code;
    private String message;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int type;
        /**
         * type and status are bare int codes; as primitives, a missing one reads as 0.
         */
        private int status;
        private String currency;
        private long unit_price;
        private long min_money;
        private long max_money;
        /**
         * release_coin and remain_coin are separate longs. Nothing here links them or checks that
         * remain_coin is at most release_coin.
         */
        private long release_coin;
        private long remain_coin;
        private String created_at;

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

        public long getRelease_coin() {
            return release_coin;
        }

        public long getRemain_coin() {
            return remain_coin;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
