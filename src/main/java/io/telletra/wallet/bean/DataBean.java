package io.telletra.wallet.bean;

/**
 * Body posted by MovieUtils.getMainBanner.
 */
public class DataBean {
}
