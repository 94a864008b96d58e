/*
 * Holds one decoded response with a status code, a message and a data object that nests two more
 * value holders: one for coin and price amounts and one for order counts. Every member is a plain
 * field with a getter and setter, so nothing is validated. A nested holder reads as null until its
 * setter runs, so callers must null-check getData, getAsset and getOrders before reading the
 * numbers inside them.
 */
package io.telletra.wallet.bean;

public class GetotcuserinfoBean {

    private int status_code;
    private String message;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String nickname;
        /**
         * Nested values are reached through chains such as getData().getAsset().getFreeze_coin(),
         * and each link in the chain can be null.
         */
        private AssetBean asset;
        private OrdersBean orders;
        private String charge_unit;
        /**
         * Both flags default to false when never set, so a missing value cannot be told apart from
         * an explicit false.
         */
        private boolean payments;
        private boolean trade_password;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public AssetBean getAsset() {
            return asset;
        }

        public void setAsset(AssetBean asset) {
            this.asset = asset;
        }

        public String getCharge_unit() {
            return charge_unit;
        }

        public void setCharge_unit(String charge_unit) {
            this.charge_unit = charge_unit;
        }

        public OrdersBean getOrders() {
            return orders;
        }

        public void setOrders(OrdersBean orders) {
            this.orders = orders;
        }


        public boolean isPayments() {
            return payments;
        }

        public void setPayments(boolean payments) {
            this.payments = payments;
        }

        public boolean isTrade_password() {
            return trade_password;
        }

        public void setTrade_password(boolean trade_password) {
            this.trade_password = trade_password;
        }

        public static class AssetBean {

            /**
             * All three amounts are long, so values beyond the int limit of 2147483647 fit without
             * overflow; each defaults to 0 when unset.
             */
            private long freeze_coin;
            private long available_coin;
            private long available_price;

            public long getAvailable_coin() {
                return available_coin;
            }

            public void setAvailable_coin(long available_coin) {
                this.available_coin = available_coin;
            }

            public long getAvailable_price() {
                return available_price;
            }

            public void setAvailable_price(long available_price) {
                this.available_price = available_price;
            }
            public long getFreeze_coin() {
                return freeze_coin;
            }

            public void setFreeze_coin(long freeze_coin) {
                this.freeze_coin = freeze_coin;
            }

        }

        /**
         * Three independent counters; nothing keeps them in step or rejects negatives, since the
         * setters assign whatever is passed.
         */
        public static class OrdersBean {

            private int unreleased_count;
            private int unpaid_count;
            private int appealing_count;

            public int getUnreleased_count() {
                return unreleased_count;
            }

            public void setUnreleased_count(int unreleased_count) {
                this.unreleased_count = unreleased_count;
            }

            public int getUnpaid_count() {
                return unpaid_count;
            }

            public void setUnpaid_count(int unpaid_count) {
                this.unpaid_count = unpaid_count;
            }

            public int getAppealing_count() {
                return appealing_count;
            }

            public void setAppealing_count(int appealing_count) {
                this.appealing_count = appealing_count;
            }
        }
    }
}
