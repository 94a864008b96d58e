/*
 * Groups two price ranges, index and demand, each with a charge_unit string and int min_price and
 * max_price. IndexBean and DemandBean have the same fields but are distinct types, so one cannot
 * be passed where the other is expected.
 */
package io.telletra.wallet.bean;

/**
 * Reply of api/otc/price: the allowed unit price range.
 */
public class GetotcpriceBean {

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

        private IndexBean index;
        private DemandBean demand;

        public IndexBean getIndex() {
            return index;
        }

        public DemandBean getDemand() {
            return demand;
        }

        public static class IndexBean {

            private String charge_unit;
            /**
             * Nothing here checks that min_price is at most max_price. A price p fits when
             * min_price <= p <= max_price, and the int bounds widen to long without loss when
             * compared with a long unit_price.
             */
            private int min_price;
            private int max_price;

            public String getCharge_unit() {
                return charge_unit;
            }

            public int getMin_price() {
                return min_price;
            }

            public int getMax_price() {
                return max_price;
            }
        }

        public static class DemandBean {

            private String charge_unit;
            private int min_price;
            private int max_price;

            public String getCharge_unit() {
                return charge_unit;
            }

            public int getMin_price() {
                return min_price;
            }

            public int getMax_price() {
                return max_price;
            }
        }
    }
}
