/*
 * Holds only endpoint URL constants, each built by appending a path to one of two base addresses;
 * because every value is a compile-time constant, the compiler inlines it into calling classes, so
 * changing one requires recompiling its users.
 */
package io.telletra.wallet.okhttp;

/**
 * OKHttp请求工具类
 */
public class HttpUtil {

    /*****************************接口域名 ***********************************/

    public static final String HTTP = "https://203.0.113.10/";

    /**
     * This base already ends in "api/", so its suffixes omit that segment, while suffixes on HTTP
     * include it.
     */
    public static final String HTTP_SGLT = "https://backend.wallet.example/api/";

    /**
     * A complete endpoint rather than a base; nothing in this class is appended to it.
     */
    public static final String NEWS = "https://api.coindog.com/topic/list";

    /*****************************自定义****************************************/


    //签到相关
    public static final String checkin = HTTP + "api/checkin/checkin";
    /**
     * All three check-in paths share the "api/checkin/" prefix on HTTP.
     */
    public static final String draw = HTTP + "api/checkin/draw";
    public static final String login = HTTP + "api/checkin/login";
    public static final String BIND = HTTP + "api/checkin/bind";//POST

    //挖矿相关
    public static final String minelogin = HTTP + "api/mine/login";
    public static final String minebind = HTTP + "api/mine/bind";//POST
    public static final String mineroomcreate = HTTP + "api/mine/room/create";//POST
    public static final String mineroomjoin = HTTP + "api/mine/room/join";//POST
    public static final String mineserverbuy = HTTP + "api/mine/server/buy";//POST
    public static final String minerooms = HTTP + "api/mine/rooms";
    public static final String mineindex = HTTP + "api/mine/index";
    public static final String minerankincome = HTTP + "api/mine/rank/income";
    public static final String minerankinvite = HTTP + "api/mine/rank/invite";
    public static final String mineserverdeploy = HTTP + "api/mine/server/deploy";//post
    /**
     * Resolves to exactly the same string as mineroomjoin.
     */
    public static final String minejoin = HTTP + "api/mine/room/join";//post
    public static final String mineserverrenew = HTTP + "api/mine/server/renew";//post
    public static final String mineserverorder = HTTP + "api/mine/server/buy/order";//post
    /**
     * Each order endpoint is its action path plus "/order"; for example, minejoin followed by
     * "/order" gives this value.
     */
    public static final String minejoinorder = HTTP + "api/mine/room/join/order";//post
    public static final String mineserverdeployorder = HTTP + "api/mine/server/deploy/order";//post
    public static final String mineserverreneworder = HTTP + "api/mine/server/renew/order";//post



    //SGLT相关
    //auth相关
    public static final String Postauthlogin = HTTP_SGLT + "auth/login";//POST 登录
    public static final String Postverifytoken = HTTP_SGLT + "verify/token";//POST token认证
    public static final String Postauthregister = HTTP_SGLT + "auth/register";//POST 注册
    public static final String Postverificationcode = HTTP_SGLT + "verification/code";//POST 请求验证码
    /**
     * It has the same POST marker as its neighbours but no description of its purpose.
     */
    public static final String Postauthfind = HTTP_SGLT + "auth/find";//POST
    public static final String Postauthlogout = HTTP_SGLT + "auth/logout";//POST 退出登录

    //OTC相关
    public static final String Postotcdemands = HTTP_SGLT + "otc/demands";//POST 申请otc
    /**
     * It is the same URL as Postotcdemands, so only the HTTP method chosen by the caller tells the
     * two requests apart.
     */
    public static final String Getotcdemands = HTTP_SGLT + "otc/demands";//GET
    public static final String Getotcprice = HTTP_SGLT + "otc/price";//GET




}
