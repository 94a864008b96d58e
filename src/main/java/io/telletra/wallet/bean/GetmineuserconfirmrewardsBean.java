/*
 * One shape serves both reward replies. status_code and message sit beside data, and data holds
 * three long reward totals plus a list of log entries.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of api/mine/user/confirm/rewards and api/mine/user/fission/rewards.
 */
public class GetmineuserconfirmrewardsBean {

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

        /**
         * All three totals are primitives, so each reads as 0 when not filled, the same as a real
         * zero reward.
         */
        private long global_pos_reward;
        private long my_pos_reward;
        private long my_pow_reward;
        private List<LogsBean> logs;

        public long getGlobal_pos_reward() {
            return global_pos_reward;
        }

        public long getMy_pos_reward() {
            return my_pos_reward;
        }

        public long getMy_pow_reward() {
            return my_pow_reward;
        }

        public List<LogsBean> getLogs() {
            return logs;
        }

        public static class LogsBean {

            /**
             * type is a bare int code. reward is a String, unlike the long totals above, so
             * summing log rewards needs parsing.
             */
            private int type;
            private String created_at;
            private String reward;

            public int getType() {
                return type;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getReward() {
                return reward;
            }
        }
    }
}
