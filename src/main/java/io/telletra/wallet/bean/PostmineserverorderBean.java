/*
 * Unlike the other reply beans, this one carries its status as a boolean rather than as a
 * status_code, and coin is a double, so amounts may carry fractions here.
 */
package io.telletra.wallet.bean;

/**
 * Reply of the mining server's order calls: what to pay, to whom, for which order.
 */
public class PostmineserverorderBean {

    private boolean status;
    private String message;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int order_id;
        private String recipient;
        /**
         * A double cannot hold every decimal exactly; for example, 0.1 is stored as the nearest
         * binary value.
         */
        private double coin;

        public int getOrder_id() {
            return order_id;
        }

        public String getRecipient() {
            return recipient;
        }

        public double getCoin() {
            return coin;
        }
    }
}
