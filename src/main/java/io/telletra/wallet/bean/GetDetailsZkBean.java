package io.telletra.wallet.bean;

/**
 * Reply of api/mine/rooms/{id}: one mining room.
 */
public class GetDetailsZkBean {
}
