/*
 * Gson reads status_code and data.url from the upload reply; url stays null when the reply has no
 * data or no url key.
 */
package io.telletra.wallet.bean;

/**
 * Reply of api/otc/upload: the uploaded image's url.
 */
public class PostotcuploadBean {

    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
