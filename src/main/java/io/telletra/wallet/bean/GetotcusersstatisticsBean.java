/*
 * Wraps one data object holding two integer volumes and three text fields, each exposed through a
 * getter and setter pair. Unlike the other response holders it has no status code or message, and
 * getData stays null until it is set.
 */
package io.telletra.wallet.bean;

public class GetotcusersstatisticsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int total_volume;
        private int month_volume;
        private String name;
        /**
         * Kept as strings, so any numeric use needs parsing and a null check first.
         */
        private String completion_rate;
        private String avg_release_time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTotal_volume() {
            return total_volume;
        }

        public void setTotal_volume(int total_volume) {
            this.total_volume = total_volume;
        }

        public int getMonth_volume() {
            return month_volume;
        }

        public void setMonth_volume(int month_volume) {
            this.month_volume = month_volume;
        }

        public String getCompletion_rate() {
            return completion_rate;
        }

        public void setCompletion_rate(String completion_rate) {
            this.completion_rate = completion_rate;
        }

        public String getAvg_release_time() {
            return avg_release_time;
        }

        public void setAvg_release_time(String avg_release_time) {
            this.avg_release_time = avg_release_time;
        }
    }
}
