/*
 * Gson fills status_code, message, and a DataBean with uid, name and asset_password from the user
 * info reply, matching field names to JSON keys; data is null when the reply has no data key.
 */
package io.telletra.wallet.bean;

/**
 * Reply of api/user/info.
 */
public class GetuserinfoBean {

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
        private String name;
        private String asset_password;

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAsset_password() {
            return asset_password;
        }
    }
}
