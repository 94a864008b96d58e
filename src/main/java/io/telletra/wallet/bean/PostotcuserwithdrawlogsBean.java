/*
 * Both log list replies parse into this class. Gson fills status_code and a list of DataBean
 * summaries holding id, type, address, amount and created_at. The list is null, not empty, when
 * data is absent, and amount is a long taken as sent.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of api/otc/user/withdraw/logs and api/otc/user/recharge/logs.
 */
public class PostotcuserwithdrawlogsBean {

    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int type;
        private String address;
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
