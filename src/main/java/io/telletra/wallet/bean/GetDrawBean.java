/*
 * Holds the draw screen's data: the user's score, a rate string, the prize images and a log of
 * earlier draws, each with its time and reward_coin. The getters return the stored lists
 * themselves, so a caller that edits one changes this bean.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of GET api/checkin/draw: the prizes, the user's score and past draws.
 */
public class GetDrawBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int score;
        private String rate;
        private List<RewardsBean> rewards;
        private List<LogsBean> logs;

        public int getScore() {
            return score;
        }

        public String getRate() {
            return rate;
        }

        public List<RewardsBean> getRewards() {
            return rewards;
        }

        public List<LogsBean> getLogs() {
            return logs;
        }

        public static class RewardsBean {

            private String image;

            public String getImage() {
                return image;
            }
        }

        public static class LogsBean {

            /**
             * Kept as raw text, with no date parsing here.
             */
            private String created_at;
            private int reward_coin;

            public String getCreated_at() {
                return created_at;
            }

            public int getReward_coin() {
                return reward_coin;
            }
        }
    }
}
