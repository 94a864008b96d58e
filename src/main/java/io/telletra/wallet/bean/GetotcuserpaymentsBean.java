/*
 * Gson fills these classes from the payments reply by matching each private field name to a JSON
 * key, so renaming a field leaves it at its default. The reply is a status code plus a list of
 * DataBean entries. Each entry pairs a type string with one ContentBean, whose fields cover both a
 * QR-code method and a bank card. Fields a method's reply lacks stay null, and status_code stays 0
 * when its key is absent.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of GET api/otc/user/payments: the user's payment methods.
 */
public class GetotcuserpaymentsBean {

    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String type;
        private ContentBean content;

        public String getType() {
            return type;
        }

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean {

            private String name;
            private String qrcode;
            private String bank_name;
            private String card_no;
            private String sub_bank;
            private String address;

            public String getName() {
                return name;
            }

            public String getQrcode() {
                return qrcode;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getCard_no() {
                return card_no;
            }

            public String getSub_bank() {
                return sub_bank;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
