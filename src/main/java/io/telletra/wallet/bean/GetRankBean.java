/*
 * One reply shape serves both rankings: my_rank holds the caller's own row and all_rank holds the
 * list of rows. Income rankings are read from total_income and invite rankings from total_invite.
 * MyRankBean and AllRankBean carry the same four fields but are separate types, so neither can
 * stand in for the other.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of api/mine/rank/income and api/mine/rank/invite.
 */
public class GetRankBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private MyRankBean my_rank;
        private List<AllRankBean> all_rank;

        public MyRankBean getMy_rank() {
            return my_rank;
        }

        public List<AllRankBean> getAll_rank() {
            return all_rank;
        }

        public static class MyRankBean {

            private int rank;
            private String name;
            /**
             * total_income is a String while total_invite is an int, so sorting by income needs
             * parsing first: as text, "100" comes before "20".
             */
            private String total_income;
            private int total_invite;

            public int getRank() {
                return rank;
            }

            public String getName() {
                return name;
            }

            /**
             * The accessor is named gettotal_income with a lowercase t, and callers must use that
             * exact name.
             */
            public String gettotal_income() {
                return total_income;
            }

            public int getTotal_invite() {
                return total_invite;
            }
        }

        public static class AllRankBean {

            private int rank;
            private String name;
            private String total_income;
            private int total_invite;

            public int getRank() {
                return rank;
            }

            public String getName() {
                return name;
            }

            public String gettotal_income() {
                return total_income;
            }

            public int getTotal_invite() {
                return total_invite;
            }
        }
    }
}
