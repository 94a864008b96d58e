/*
 * Carries status_code and message beside data, so a caller can check the outcome before reading
 * data. data holds a top-account flag, the team size and one log per invitee.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of api/mine/user/invitation/logs.
 */
public class GetmineserinvitationlogsBean {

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
         * A primitive boolean read through isIs_top_account, so a missing value reads as false.
         */
        private boolean is_top_account;
        private int my_team_num;
        private List<LogsBean> logs;

        public boolean isIs_top_account() {
            return is_top_account;
        }

        public int getMy_team_num() {
            return my_team_num;
        }

        public List<LogsBean> getLogs() {
            return logs;
        }

        public static class LogsBean {

            private int uid;
            private String created_at;
            /**
             * fission_reward is a long while contribution_percent is a String. The percentage must
             * be parsed before any sum, for example "12.5" to 12.5.
             */
            private long fission_reward;
            private String contribution_percent;
            private int team_num;

            public int getUid() {
                return uid;
            }

            public String getCreated_at() {
                return created_at;
            }

            public long getFission_reward() {
                return fission_reward;
            }

            public String getContribution_percent() {
                return contribution_percent;
            }

            public int getTeam_num() {
                return team_num;
            }
        }
    }
}
