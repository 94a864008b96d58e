/*
 * This class has no fields, so Gson parses the reply and keeps nothing of it.
 */
package io.telletra.wallet.bean;

/**
 * Reply of api/mine/login.
 */
public class PostMineLoginBean {

    public static class DataBean {
    }
}
