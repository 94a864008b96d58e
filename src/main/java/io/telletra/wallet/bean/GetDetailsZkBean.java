/*
 * Wraps one room record under data. Values that look numeric, such as expect_income and rate, are
 * kept as String, so callers must parse them before doing arithmetic.
 */
package io.telletra.wallet.bean;

/**
 * Reply of api/mine/rooms/{id}: one mining room.
 */
public class GetDetailsZkBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String type;
        private int days;
        private String name;
        private int join_nums;
        private String expect_income;
        private String rate;
        /**
         * status is a bare int code. A missing status reads as 0, the same as a real 0.
         */
        private int status;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public int getDays() {
            return days;
        }

        public String getName() {
            return name;
        }

        public int getJoin_nums() {
            return join_nums;
        }

        public String getExpect_income() {
            return expect_income;
        }

        public String getRate() {
            return rate;
        }

        public int getStatus() {
            return status;
        }
    }
}
