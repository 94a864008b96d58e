/*
 * Both withdraw and recharge lists use this shape, with status_code and message beside the data
 * list. Each entry has an id, an int type, an address, a long amount and a time string.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of api/mine/user/withdraw/logs and api/mine/user/recharge/logs.
 */
public class GetmineuserwithdrawlogsBean {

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
        private String address;
        /**
         * amount is a long, so it holds no fractions, and 0 also stands for a value that was never
         * filled.
         */
        private long amount;
        private String created_at;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getAddress() {
            return address;
        }

        public long getAmount() {
            return amount;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
