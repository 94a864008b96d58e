/*
 * Holds one decoded response as plain mutable state: a numeric status code, a message and a nested
 * data object whose values are read and written only through matching getter and setter pairs. No
 * method does more than return or assign its field, so no call order is required and nothing is
 * checked or converted on the way in. Unset fields keep Java defaults, so a missing number reads
 * as 0, a missing flag as false and a missing text or nested object as null.
 */
package io.telletra.wallet.bean;

public class GetmineindexDBean {

    /**
     * Stored as received; nothing here compares it with a success value, so each caller decides
     * which codes count as success.
     */
    private int status_code;
    private String message;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null until setData is called, so callers should check it before reading any nested
     * value.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be instantiated on its own without an enclosing
     * GetmineindexDBean instance.
     */
    public static class DataBean {

        private int private_coin;
        /**
         * The only counter held as a long, so it can carry values above Integer.MAX_VALUE
         * (2147483647) that would overflow the int fields beside it.
         */
        private long public_coin;
        private int confirm_time;
        private int available_coin;
        private int fission_reward_total;
        private int fission_reward_last;
        private int confirm_need;
        private int confirm_reward;
        private int confirm_count;
        private int confirm_stage_reward;
        private int confirm_stage_need_current;
        private int confirm_stage_need_total;
        /**
         * Because the field name already starts with is, the boolean getter becomes
         * isIs_top_account, keeping the whole field name after the added prefix.
         */
        private boolean is_top_account;
        private int top_balance;
        /**
         * Kept as text rather than a number, so any arithmetic on the fee must parse it first and
         * handle null when the value was never set.
         */
        private String withdraw_fee;
        private String invitation_code;
        public String getWithdraw_fee() {
            return withdraw_fee;
        }

        public void setWithdraw_fee(String withdraw_fee) {
            this.withdraw_fee = withdraw_fee;
        }

        public long getPublic_coin() {
            return public_coin;
        }

        public void setPublic_coin(long public_coin) {
            this.public_coin = public_coin;
        }


        public int getConfirm_time() {
            return confirm_time;
        }

        public void setConfirm_time(int confirm_time) {
            this.confirm_time = confirm_time;
        }


        public int getPrivate_coin() {
            return private_coin;
        }

        public void setPrivate_coin(int private_coin) {
            this.private_coin = private_coin;
        }

        public int getAvailable_coin() {
            return available_coin;
        }

        public void setAvailable_coin(int available_coin) {
            this.available_coin = available_coin;
        }

        /**
         * Setters assign without checks, so negative or inconsistent counts, such as a current
         * stage need above the total, are stored as given.
         */
        public boolean isIs_top_account() {
            return is_top_account;
        }

        public void setIs_top_account(boolean is_top_account) {
            this.is_top_account = is_top_account;
        }

        public int getTop_balance() {
            return top_balance;
        }

        public void setTop_balance(int top_balance) {
            this.top_balance = top_balance;
        }

        public int getConfirm_need() {
            return confirm_need;
        }

        public void setConfirm_need(int confirm_need) {
            this.confirm_need = confirm_need;
        }

        public int getConfirm_reward() {
            return confirm_reward;
        }

        public void setConfirm_reward(int confirm_reward) {
            this.confirm_reward = confirm_reward;
        }

        public int getConfirm_count() {
            return confirm_count;
        }

        public void setConfirm_count(int confirm_count) {
            this.confirm_count = confirm_count;
        }

        public int getConfirm_stage_reward() {
            return confirm_stage_reward;
        }

        public void setConfirm_stage_reward(int confirm_stage_reward) {
            this.confirm_stage_reward = confirm_stage_reward;
        }

        public int getConfirm_stage_need_current() {
            return confirm_stage_need_current;
        }

        public void setConfirm_stage_need_current(int confirm_stage_need_current) {
            this.confirm_stage_need_current = confirm_stage_need_current;
        }

        public int getConfirm_stage_need_total() {
            return confirm_stage_need_total;
        }

        public void setConfirm_stage_need_total(int confirm_stage_need_total) {
            this.confirm_stage_need_total = confirm_stage_need_total;
        }

        public int getFission_reward_total() {
            return fission_reward_total;
        }

        public void setFission_reward_total(int fission_reward_total) {
            this.fission_reward_total = fission_reward_total;
        }

        public int getFission_reward_last() {
            return fission_reward_last;
        }

        public void setFission_reward_last(int fission_reward_last) {
            this.fission_reward_last = fission_reward_last;
        }

        public String getInvitation_code() {
            return invitation_code;
        }

        public void setInvitation_code(String invitation_code) {
            this.invitation_code = invitation_code;
        }
    }
}
