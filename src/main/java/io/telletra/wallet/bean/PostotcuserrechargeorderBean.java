/*
 * Both recharge order calls parse into this one shape. Gson fills status_code and a data object
 * holding the order number no, the recipient and the amount as a long; missing keys leave these at
 * null and 0.
 */
package io.telletra.wallet.bean;

/**
 * Reply of the OTC and mining recharge order calls.
 */
public class PostotcuserrechargeorderBean {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String no;
        private String recipient;
        private long amount;

        public String getNo() {
            return no;
        }

        public String getRecipient() {
            return recipient;
        }

        public long getAmount() {
            return amount;
        }
    }
}
