/*
 * Keeps one DataBean with the check-in code, progress, score, a check-in flag and a list of
 * per-day scores. There are no setters, so values arrive only through reflection.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of GET api/checkin/checkin: the check-in progress of a wallet.
 */
public class GetCheckBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String code;
        private int progress;
        private int score;
        /**
         * Its accessor is isIs_checkin, which puts another "is" before the field name. A missing
         * value reads as false.
         */
        private boolean is_checkin;
        private List<DaysBean> days;

        public String getCode() {
            return code;
        }

        public int getProgress() {
            return progress;
        }

        public int getScore() {
            return score;
        }

        public boolean isIs_checkin() {
            return is_checkin;
        }

        public List<DaysBean> getDays() {
            return days;
        }

        public static class DaysBean {

            /**
             * This is the per-day score, kept apart from the DataBean score above.
             */
            private int score;

            public int getScore() {
                return score;
            }
        }
    }
}
