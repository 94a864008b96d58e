/*
 * Gson maps the draw reply into data.reward, giving the prize's order and coin as integers. There
 * is no status field, so callers can only null-check data and reward before reading them.
 */
package io.telletra.wallet.bean;

/**
 * Reply of POST api/checkin/draw: the prize drawn.
 */
public class PostDrawBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private RewardBean reward;

        public RewardBean getReward() {
            return reward;
        }

        public static class RewardBean {

            private int order;
            private int coin;

            public int getOrder() {
                return order;
            }

            public int getCoin() {
                return coin;
            }
        }
    }
}
