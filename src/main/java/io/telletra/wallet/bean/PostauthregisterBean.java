/*
 * Both the register and the login replies parse into this shape. Gson fills status_code, message,
 * data.uid and data.access_token, and data stays null when the reply carries none.
 */
package io.telletra.wallet.bean;

/**
 * Reply of api/auth/register and api/auth/login.
 */
public class PostauthregisterBean {

    private int status_code;
    private String message;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int uid;
        private String access_token;

        public int getUid() {
            return uid;
        }

        public String getAccess_token() {
            return access_token;
        }
    }
}
