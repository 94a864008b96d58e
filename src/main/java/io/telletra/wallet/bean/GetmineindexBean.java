/*
 * Splits the index reply into config, which holds pricing, room durations and the rule image, and
 * wallet, which holds this wallet's income, progress counters, server, reward server, disaster
 * state and income logs. All nested types are static, so each can be built without an outer
 * instance. Only ServerPricesBean, RoomDaysBean and DisasterBean implement Serializable, so only
 * those can go through Java serialization on their own. Serializing DataBean, ConfigBean or
 * WalletBean throws NotSerializableException.
 */
package io.telletra.wallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the mining server's api/mine/index: prices and the wallet's server.
 */
public class GetmineindexBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ConfigBean config;
        private WalletBean wallet;

        public ConfigBean getConfig() {
            return config;
        }

        public WalletBean getWallet() {
            return wallet;
        }

        public static class ConfigBean {

            private List<ServerPricesBean> server_prices;
            private List<RoomDaysBean> room_days;
            private int server_pledge_price;
            private String rule_image_url;

            public List<ServerPricesBean> getServer_prices() {
                return server_prices;
            }

            public List<RoomDaysBean> getRoom_days() {
                return room_days;
            }

            public int getServer_pledge_price() {
                return server_pledge_price;
            }

            public String getRule_image_url() {
                return rule_image_url;
            }

            /**
             * Serializable with no serialVersionUID, so the UID is computed from the class shape.
             * Adding, removing or renaming a field makes copies serialized earlier unreadable.
             */
            public static class ServerPricesBean implements Serializable {

                private int month;
                private int price;

                public int getMonth() {
                    return month;
                }

                public int getPrice() {
                    return price;
                }
            }

            /**
             * Follows the same rule as ServerPricesBean: changing its one field changes the
             * computed serialVersionUID.
             */
            public static class RoomDaysBean implements Serializable {

                private int day;

                public int getDay() {
                    return day;
                }
            }
        }

        public static class WalletBean {

            private String code;
            /**
             * total_income is a String, unlike the int progress counters beside it, so parse it
             * before any arithmetic.
             */
            private String total_income;
            private int lucky_progress;
            private int task_progress;
            /**
             * server, reward_server and disaster are object references that stay null unless
             * filled, so check each one before reading its fields.
             */
            private ServerBean server;
            private RewardServerBean reward_server;
            private DisasterBean disaster;
            private List<LogsBean> logs;

            public String getCode() {
                return code;
            }

            public String getTotal_income() {
                return total_income;
            }

            public int getLucky_progress() {
                return lucky_progress;
            }

            public int getTask_progress() {
                return task_progress;
            }

            public ServerBean getServer() {
                return server;
            }

            public RewardServerBean getReward_server() {
                return reward_server;
            }

            public DisasterBean getDisaster() {
                return disaster;
            }

            public List<LogsBean> getLogs() {
                return logs;
            }

            public static class ServerBean {

                private String ip;
                /**
                 * buy_status, pledge_status and run_status are separate bare int codes, and a
                 * missing one reads as 0.
                 */
                private int buy_status;
                private int pledge_status;
                private int run_status;
                private int buy_months;
                /**
                 * left_days is an int count kept apart from begin_at and end_at, which stay raw
                 * strings that nothing here parses as dates.
                 */
                private int left_days;
                private String begin_at;
                private String end_at;

                public String getIp() {
                    return ip;
                }

                public int getBuy_status() {
                    return buy_status;
                }

                public int getPledge_status() {
                    return pledge_status;
                }

                public int getRun_status() {
                    return run_status;
                }

                public int getBuy_months() {
                    return buy_months;
                }

                public int getLeft_days() {
                    return left_days;
                }

                public String getBegin_at() {
                    return begin_at;
                }

                public String getEnd_at() {
                    return end_at;
                }
            }

            public static class RewardServerBean {

                private String id;

                public String getId() {
                    return id;
                }
            }

            /**
             * Serializable like ServerPricesBean, with the same computed serialVersionUID rule.
             */
            public static class DisasterBean implements Serializable {

                private int left_days;
                private int progress;
                private int expect_invite_num;

                public int getLeft_days() {
                    return left_days;
                }

                public int getProgress() {
                    return progress;
                }

                public int getExpect_invite_num() {
                    return expect_invite_num;
                }
            }

            public static class LogsBean {

                private String remark;
                private String created_at;
                /**
                 * coin is a double, unlike the long amounts in the other beans, so values are
                 * binary fractions: 0.1 + 0.2 does not equal 0.3 exactly.
                 */
                private double coin;

                public String getRemark() {
                    return remark;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public double getCoin() {
                    return coin;
                }
            }
        }
    }
}
