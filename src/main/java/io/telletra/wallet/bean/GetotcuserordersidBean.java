/*
 * Holds one order in full: its codes, amounts, timer and time strings, plus the buyer, the seller,
 * the chosen payment and any appeal as nested objects. BuyerBean and SellerBean each declare their
 * own PaymentsBean and ContentBean with matching fields, yet these are four distinct types. Code
 * that formats a payment must handle each type or copy between them. PaymentBean's ContentBean
 * lacks the name field the other two have, and every nested class is static with getters only.
 */
package io.telletra.wallet.bean;

import java.util.List;

/**
 * Reply of api/otc/user/orders/{id}, and of buying or selling against a listing.
 */
public class GetotcuserordersidBean {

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

        /**
         * Unlike GetotcuserdemandsidBean, this record carries its own id as well as a no string.
         */
        private int id;
        private String no;
        private int type;
        private int status;
        private String currency;
        /**
         * unit_price, total_price and coin are all longs. Nothing here checks that total_price
         * equals unit_price times coin; for unit_price 7 and coin 3 a caller would expect 21 but
         * gets whatever was filled. A product of two longs computed by a caller can overflow.
         */
        private long unit_price;
        private long total_price;
        private long coin;
        /**
         * time_left is a long. As a primitive it reads as 0 when missing, which looks the same as
         * a timer that has run out.
         */
        private long time_left;
        private String pay_address;
        /**
         * confirmed_at, released_at and canceled_at are separate strings that stay null unless
         * filled. Apart from status, checking which one is non-null is how this bean shows those
         * events.
         */
        private String confirmed_at;
        private String released_at;
        private String canceled_at;
        /**
         * buyer, seller, payment and appeal are references that stay null when not filled, so
         * check each one before reading its fields.
         */
        private BuyerBean buyer;
        private SellerBean seller;
        private PaymentBean payment;
        private AppealBean appeal;

        public int getId() {
            return id;
        }

        public String getNo() {
            return no;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getCurrency() {
            return currency;
        }

        public long getUnit_price() {
            return unit_price;
        }

        public long getTotal_price() {
            return total_price;
        }

        public long getCoin() {
            return coin;
        }

        public long getTime_left() {
            return time_left;
        }

        public String getPay_address() {
            return pay_address;
        }

        public String getConfirmed_at() {
            return confirmed_at;
        }

        public String getReleased_at() {
            return released_at;
        }

        public String getCanceled_at() {
            return canceled_at;
        }

        public BuyerBean getBuyer() {
            return buyer;
        }

        public SellerBean getSeller() {
            return seller;
        }

        public PaymentBean getPayment() {
            return payment;
        }

        public AppealBean getAppeal() {
            return appeal;
        }

        /**
         * The buyer side has a name, a mobile number and payments, but no uid, unlike SellerBean.
         */
        public static class BuyerBean {

            private String name;
            private String mobile;
            private List<PaymentsBean> payments;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public List<PaymentsBean> getPayments() {
                return payments;
            }

            /**
             * Declared inside BuyerBean, so it is a different type from SellerBean.PaymentsBean
             * and from the market listing's PaymentsBean.
             */
            public static class PaymentsBean {

                private String type;
                private ContentBean content;

                public String getType() {
                    return type;
                }

                public ContentBean getContent() {
                    return content;
                }

                /**
                 * All five fields are Strings that stay null when not filled, so read each one
                 * with a null check.
                 */
                public static class ContentBean {

                    private String name;
                    private String card_no;
                    private String sub_bank;
                    private String qrcode;
                    private String address;

                    public String getName() {
                        return name;
                    }

                    public String getCard_no() {
                        return card_no;
                    }

                    public String getSub_bank() {
                        return sub_bank;
                    }

                    public String getQrcode() {
                        return qrcode;
                    }

                    public String getAddress() {
                        return address;
                    }
                }
            }
        }

        public static class SellerBean {

            /**
             * uid is a primitive int, so a missing seller uid reads as 0.
             */
            private int uid;
            private String name;
            private String mobile;
            private List<PaymentsBean> payments;

            public int getUid() {
                return uid;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public List<PaymentsBean> getPayments() {
                return payments;
            }

            /**
             * Has the same fields as BuyerBean.PaymentsBean but is a separate type, so a change to
             * one is not seen in the other.
             */
            public static class PaymentsBean {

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
                    private String card_no;
                    private String sub_bank;
                    private String qrcode;
                    private String address;

                    public String getName() {
                        return name;
                    }

                    public String getCard_no() {
                        return card_no;
                    }

                    public String getSub_bank() {
                        return sub_bank;
                    }

                    public String getQrcode() {
                        return qrcode;
                    }

                    public String getAddress() {
                        return address;
                    }
                }
            }
        }

        /**
         * The payment on this order: a type string and a ContentBean with card, bank branch,
         * qrcode and address, but no name.
         */
        public static class PaymentBean {

            private String type;
            private ContentBean content;

            public String getType() {
                return type;
            }

            public ContentBean getContent() {
                return content;
            }

            public static class ContentBean {

                private String card_no;
                private String sub_bank;
                private String qrcode;
                private String address;

                public String getCard_no() {
                    return card_no;
                }

                public String getSub_bank() {
                    return sub_bank;
                }

                public String getQrcode() {
                    return qrcode;
                }

                public String getAddress() {
                    return address;
                }
            }
        }

        /**
         * The appeal record has its own no and int status, separate from the order's no and
         * status.
         */
        public static class AppealBean {

            private String no;
            private int status;
            private String reason;
            private String remark;
            /**
             * processed_at stays null unless filled, like the order's time strings.
             */
            private String processed_at;

            public String getNo() {
                return no;
            }

            public int getStatus() {
                return status;
            }

            public String getReason() {
                return reason;
            }

            public String getRemark() {
                return remark;
            }

            public String getProcessed_at() {
                return processed_at;
            }
        }
    }
}
