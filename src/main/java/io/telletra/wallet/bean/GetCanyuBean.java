/*
 * Holds the list of room participants, each with an address, a name, bet_coin and two int flags.
 * Inside this class, DataBean means the nested type, which shadows the package's top-level
 * DataBean.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of api/mine/rooms/{id}/wallets: the participants of a mining room.
 */
public class GetCanyuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String address;
        private String name;
        private String bet_coin;
        /**
         * is_owner and role are primitive ints, so a missing value reads as 0.
         */
        private int is_owner;
        private int role;

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public String getBet_coin() {
            return bet_coin;
        }

        public int getIs_owner() {
            return is_owner;
        }

        public int getRole() {
            return role;
        }
    }
}
