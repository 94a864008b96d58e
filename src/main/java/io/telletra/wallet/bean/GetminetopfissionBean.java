/*
 * Holds status_code, message and a list of uid and reward pairs. The getter returns the stored
 * list, so it may be null and a caller's edits change this bean.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of api/mine/top/fission: the fission reward ranking.
 */
public class GetminetopfissionBean {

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

        private int uid;
        private long reward;

        public int getUid() {
            return uid;
        }

        public long getReward() {
            return reward;
        }
    }
}
