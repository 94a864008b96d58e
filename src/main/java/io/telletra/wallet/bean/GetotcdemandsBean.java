/*
 * Holds the market listings. Each listing has an id, an int type, a currency, a price and money
 * bounds, the remaining coin, and the publishing user with that user's payment types. UserBean and
 * PaymentsBean are static nested classes, so they are built without any outer instance. The
 * getters return the stored lists, so a list may be null and edits are shared with the bean.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of GET api/otc/demands: the market's buy and sell listings.
 */
public class GetotcdemandsBean {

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
        private String currency;
        /**
         * unit_price, min_money, max_money and remain_coin are longs holding whole counts. For
         * bounds of min_money 100 and max_money 5000, nothing here checks that the first is the
         * smaller or that an amount falls between them.
         */
        private long unit_price;
        private long min_money;
        private long max_money;
        private long remain_coin;
        private UserBean user;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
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

        public long getRemain_coin() {
            return remain_coin;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {

            private int uid;
            private String name;
            private int volume;
            private List<PaymentsBean> payments;

            public int getUid() {
                return uid;
            }

            public String getName() {
                return name;
            }

            public int getVolume() {
                return volume;
            }

            public List<PaymentsBean> getPayments() {
                return payments;
            }

            public static class PaymentsBean {

                /**
                 * The payment type is a String, unlike the int type on the listing.
                 */
                private String type;

                public String getType() {
                    return type;
                }
            }
        }
    }
}
