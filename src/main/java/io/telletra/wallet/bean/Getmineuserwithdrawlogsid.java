/*
 * Holds one withdraw or recharge record under data: int type and status, the address, the no
 * string, three long amounts and two time strings, alongside status_code and message.
 */
package io.telletra.wallet.bean;

/**
 * Reply of api/mine/user/withdraw/logs/{id} and api/mine/user/recharge/logs/{id}.
 */
public class Getmineuserwithdrawlogsid {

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
        private int status;
        private String address;
        private String no;
        private long amount;
        private long fee;
        /**
         * actual_amount is a field of its own, and nothing here computes it from amount and fee. A
         * caller that shows it must use the filled value.
         */
        private long actual_amount;
        private String created_at;
        /**
         * confirmed_at is a String that stays null unless filled, so a record may have no
         * confirmation time.
         */
        private String confirmed_at;

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getAddress() {
            return address;
        }

        public String getNo() {
            return no;
        }

        public long getAmount() {
            return amount;
        }

        public long getFee() {
            return fee;
        }

        public long getActual_amount() {
            return actual_amount;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getConfirmed_at() {
            return confirmed_at;
        }
    }
}
