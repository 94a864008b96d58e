/*
 * Gson reads status_code and data.certify_id from the token reply; certify_id is kept as an opaque
 * string and stays null when absent.
 */
package io.telletra.wallet.bean;

/**
 * Reply of api/verify/token: the id of the face verification to start.
 */
public class PostverifytokenBean {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String certify_id;

        public String getCertify_id() {
            return certify_id;
        }
    }
}
