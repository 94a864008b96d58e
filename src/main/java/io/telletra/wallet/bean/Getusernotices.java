/*
 * Carries the notices reply: status_code, message and a list of DataBean notices, each with a
 * status integer, a title, content and created_at text. Gson fills fields by their key names, and
 * data stays null, not an empty list, when the reply lacks it.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of api/user/notices.
 */
public class Getusernotices {

    private int status_code;
    private String message;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int status;
        private String title;
        private String content;
        private String created_at;

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
