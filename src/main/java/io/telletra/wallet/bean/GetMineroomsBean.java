/*
 * Wraps two room lists and two permission flags. MyRoomsBean repeats every field of AllRoomsBean
 * and adds is_owner and join_status, but the two types share no supertype. Code that shows both
 * lists must therefore read each type separately or copy between them. The nested classes are
 * static, so their instances hold no reference to an outer bean.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of api/mine/rooms: the user's rooms and all rooms.
 */
public class GetMineroomsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MyRoomsBean> my_rooms;
        private List<AllRoomsBean> all_rooms;
        /**
         * Both flags are primitive booleans, so a missing flag reads as false, the same as an
         * explicit no.
         */
        private boolean is_can_create;
        private boolean is_can_join;

        public List<MyRoomsBean> getMy_rooms() {
            return my_rooms;
        }

        public List<AllRoomsBean> getAll_rooms() {
            return all_rooms;
        }

        public boolean isIs_can_create() {
            return is_can_create;
        }

        public boolean isIs_can_join() {
            return is_can_join;
        }

        public static class MyRoomsBean {

            private int id;
            private String type;
            private int days;
            private String name;
            private int join_nums;
            /**
             * expect_income and rate are Strings, so parse them before comparing: as text, "10"
             * sorts before "9".
             */
            private String expect_income;
            private int status;
            /**
             * recruit_time_left is a long but settle_days_left is an int, so moving the first into
             * an int variable needs a cast.
             */
            private long recruit_time_left;
            private String rate;
            private int settle_days_left;
            /**
             * is_owner and join_status exist only on this type. An AllRoomsBean entry carries no
             * ownership or join state.
             */
            private int is_owner;
            private int join_status;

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

            public int getStatus() {
                return status;
            }

            public long getRecruit_time_left() {
                return recruit_time_left;
            }

            public String getRate() {
                return rate;
            }

            public int getSettle_days_left() {
                return settle_days_left;
            }

            public int getIs_owner() {
                return is_owner;
            }

            public int getJoin_status() {
                return join_status;
            }
        }

        /**
         * Has the same fields as MyRoomsBean without is_owner and join_status. Adding a field to
         * one type does not add it to the other.
         */
        public static class AllRoomsBean {

            private int id;
            private String type;
            private int days;
            private String name;
            private int join_nums;
            private String expect_income;
            private int status;
            private long recruit_time_left;
            private String rate;
            private int settle_days_left;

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

            public int getStatus() {
                return status;
            }

            public long getRecruit_time_left() {
                return recruit_time_left;
            }

            public String getRate() {
                return rate;
            }

            public int getSettle_days_left() {
                return settle_days_left;
            }
        }
    }
}
