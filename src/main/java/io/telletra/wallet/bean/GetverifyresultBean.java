/*
 * Gson fills status_code and a DataBean from the verification result reply. status stays the
 * server's integer, and cert_name and cert_no stay text. remain_times is 0 both when the server
 * sends 0 and when it omits the key.
 */
package io.telletra.wallet.bean;

/**
 * Reply of api/verify/result: the identity verification state.
 */
public class GetverifyresultBean {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int status;
        private String cert_name;
        private String cert_no;
        private int remain_times;

        public int getStatus() {
            return status;
        }

        public String getCert_name() {
            return cert_name;
        }

        public String getCert_no() {
            return cert_no;
        }

        public int getRemain_times() {
            return remain_times;
        }
    }
}
