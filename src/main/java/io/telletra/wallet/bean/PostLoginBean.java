/*
 * Gson fills data from the check-in login reply. is_bind is false both when the server sends false
 * and when the key is missing, and address and name stay null when absent.
 */
package io.telletra.wallet.bean;

/**
 * Reply of api/checkin/login: whether the device has a bound wallet.
 */
public class PostLoginBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean is_bind;
        private String address;
        private String name;

        public boolean isIs_bind() {
            return is_bind;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }
    }
}
