/*
 * Holds the push reply: a status code and one DataBean with flags about the account plus an
 * optional pending order. Gson sets fields by their JSON key names. Keys missing from the reply
 * leave primitives at false or 0 and objects at null, so getOrder returns null when the reply has
 * no order.
 */
package io.telletra.wallet.bean;

/**
 * Reply of api/otc/user/push: the account's state and an order waiting for the user.
 */
public class GetotcuserpushBean {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This is a Boolean, not a boolean, so it stays null when the reply omits the key, and
         * unboxing getIs_verified into a boolean then throws NullPointerException.
         */
        private Boolean is_verified;
        private boolean payments;
        private boolean trade_password;
        private boolean status;
        private long available_coin;
        private OrderBean order;

        public Boolean getIs_verified() {
            return is_verified;
        }

        public boolean isPayments() {
            return payments;
        }

        public boolean isTrade_password() {
            return trade_password;
        }

        public boolean isStatus() {
            return status;
        }

        public long getAvailable_coin() {
            return available_coin;
        }

        public OrderBean getOrder() {
            return order;
        }

        public static class OrderBean {

            private int id;
            private int seller_id;
            private String currency;
            /**
             * Prices and coin are whole numbers taken as sent; total_price comes from the reply
             * and is not computed here from unit_price and coin.
             */
            private long unit_price;
            private long total_price;
            private long coin;

            public int getId() {
                return id;
            }

            public int getSeller_id() {
                return seller_id;
            }

            public String getCurrency() {
                return currency;
            }

            public long getUnit_price() {
                return unit_price;
            }

            public long getTotal_price() {
                return total_price;
            }

            public long getCoin() {
                return coin;
            }
        }
    }
}
