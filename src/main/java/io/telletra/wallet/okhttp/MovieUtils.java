/*
 * Wraps each remote wallet API operation in a static method that builds one OkHttpUtils request,
 * sends it, and passes the response to a BaseCallBack typed with the bean the reply should map to.
 * From Postverificationcode through Getmineuserfissionrewards, every method sends the same three
 * headers (a vendor Accept type, an Authorization bearer built from the token argument, and
 * Accept-Language), then adds form or query parameters. From getBIND on, methods send no headers
 * and carry the wallet address as a form field or in a hand-built query string. No state is kept
 * between calls, and execute returns once the request is dispatched, so results are only available
 * inside the callback. Several flows come in pairs: a method ending in "order" returns an order
 * bean, and a sibling method sends order_id or trade_no together with transaction_id.
 */
package io.telletra.wallet.okhttp;

import com.zhy.http.okhttp.OkHttpUtils;

import io.telletra.wallet.bean.BindBean;
import io.telletra.wallet.bean.DataBean;
import io.telletra.wallet.bean.GetCanyuBean;
import io.telletra.wallet.bean.GetDetailsZkBean;
import io.telletra.wallet.bean.GetMineroomsBean;
import io.telletra.wallet.bean.GetRankBean;
import io.telletra.wallet.bean.GetmineindexBean;
import io.telletra.wallet.bean.GetmineindexDBean;
import io.telletra.wallet.bean.GetmineserinvitationlogsBean;
import io.telletra.wallet.bean.GetminetopfissionBean;
import io.telletra.wallet.bean.GetmineuserconfirmrewardsBean;
import io.telletra.wallet.bean.GetmineuserwithdrawlogsBean;
import io.telletra.wallet.bean.Getmineuserwithdrawlogsid;
import io.telletra.wallet.bean.GetotcdemandsBean;
import io.telletra.wallet.bean.GetotcpriceBean;
import io.telletra.wallet.bean.GetotcuserdemandsBean;
import io.telletra.wallet.bean.GetotcuserdemandsidBean;
import io.telletra.wallet.bean.GetotcuserinfoBean;
import io.telletra.wallet.bean.GetotcuserordersBean;
import io.telletra.wallet.bean.GetotcuserordersidBean;
import io.telletra.wallet.bean.GetotcuserpaymentsBean;
import io.telletra.wallet.bean.GetotcuserpushBean;
import io.telletra.wallet.bean.GetotcusersdemandsBean;
import io.telletra.wallet.bean.GetotcusersstatisticsBean;
import io.telletra.wallet.bean.GetotcuserwithdrawlogsidBean;
import io.telletra.wallet.bean.GetuserinfoBean;
import io.telletra.wallet.bean.Getusernotices;
import io.telletra.wallet.bean.GetverifyresultBean;
import io.telletra.wallet.bean.NewsBean;
import io.telletra.wallet.bean.PostauthregisterBean;
import io.telletra.wallet.bean.PostmineserverorderBean;
import io.telletra.wallet.bean.PostotcuploadBean;
import io.telletra.wallet.bean.PostotcuserrechargeorderBean;
import io.telletra.wallet.bean.PostotcuserwithdrawlogsBean;
import io.telletra.wallet.bean.PostverifytokenBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.widget.supertextview.utils.JsonUtils;

import java.io.File;

import okhttp3.MediaType;

/**
 * Apart from the TAG constant, every member is a static method that builds and sends exactly one
 * request per call. The exceptions are the branching methods, which pick one request from several
 * shapes.
 */
public class MovieUtils {

    public static final String TAG = "DM";


    /**
     * Posts mobile, country_code and type together with the nc_token, nc_sessionid and nc_sig
     * triple, which is forwarded unchanged. Every field uses the "" + x form, so a null argument
     * arrives at the server as the four-letter text null rather than being left out.
     */
    public static void Postverificationcode(String Authorization, String Accept_Language, String mobile, String country_code, String type, String nc_token, String nc_sessionid, String nc_sig, String auth_token, BaseCallBack<SgltBean> callBack) {

        // This header block is repeated verbatim by every header-authenticated method below.
        // Accept names v1 of the vendor media type. Authorization prefixes the token with "Bearer
        // ", so a null token yields "Bearer null" by string concatenation. Accept-Language passes
        // the caller's locale string straight through.
        OkHttpUtils
                .post()
                .url("https://api.service.example/api/verification/code")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("mobile", "" + mobile)
                .addParams("country_code", "" + country_code)
                .addParams("type", "" + type)
                .addParams("nc_token", "" + nc_token)
                .addParams("nc_sessionid", "" + nc_sessionid)
                .addParams("nc_sig", "" + nc_sig)
                .build()
                .execute(callBack);

    }

    /**
     * Sends cert_name, cert_no and meta_info as form fields and expects a PostverifytokenBean in
     * reply. Getverifyresult reads from the sibling result path under the same verify prefix and
     * takes no fields, relying on the bearer token alone.
     */
    public static void Postverifytoken(String Authorization, String Accept_Language, String cert_name, String cert_no, String meta_info, String auth_token, BaseCallBack<PostverifytokenBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/verify/token")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("cert_name", "" + cert_name)
                .addParams("cert_no", "" + cert_no)
                .addParams("meta_info", "" + meta_info)
                .build()
                .execute(callBack);

    }

    /**
     * Posts five form fields: mobile, country_code, password, verification_code and
     * invitation_code. invitation_code is always included, so when the caller has none, the value
     * it passes (an empty string, or null turned into the text null) is what the server receives.
     */
    public static void Postauthregister(String Authorization, String Accept_Language, String mobile, String country_code, String password,String verification_code,String invitation_code, String auth_token, BaseCallBack<PostauthregisterBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/auth/register")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("mobile", "" + mobile)
                .addParams("country_code", "" + country_code)
                .addParams("password", "" + password)
                .addParams("verification_code",""+verification_code)
                .addParams("invitation_code",""+invitation_code)
                .build()
                .execute(callBack);
    }

    /**
     * Login reuses PostauthregisterBean from Postauthregister, so both replies are parsed into one
     * shape. Instead of a verification code it sends the nc_token, nc_sessionid and nc_sig triple,
     * in the same field names Postverificationcode uses.
     */
    public static void Postauthlogin(String Authorization, String Accept_Language, String mobile, String country_code, String password,String nc_token,String nc_sessionid, String nc_sig,String auth_token, BaseCallBack<PostauthregisterBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/auth/login")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("mobile", "" + mobile)
                .addParams("country_code", "" + country_code)
                .addParams("password", "" + password)
                .addParams("nc_token",""+nc_token)
                .addParams("nc_sessionid",""+nc_sessionid)
                .addParams("nc_sig",""+nc_sig)
                .build()
                .execute(callBack);
    }

    /**
     * Posts a new password with a verification_code for the given mobile and country_code. The
     * reply is the generic SgltBean that most write calls in this class share.
     */
    public static void Postauthfind(String Authorization, String Accept_Language, String mobile, String country_code, String password,String verification_code, String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/auth/find")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("mobile", "" + mobile)
                .addParams("country_code", "" + country_code)
                .addParams("password", "" + password)
                .addParams("verification_code",""+verification_code)
                .build()
                .execute(callBack);
    }

    /**
     * Sends only the headers with an empty form body. Which session the server acts on is
     * determined solely by the bearer value in Authorization.
     */
    public static void Postauthlogout(String Authorization, String Accept_Language, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/auth/logout")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);
    }

    /**
     * A parameterless GET. The verification reported back depends only on the bearer token, since
     * no field identifies the earlier Postverifytoken call.
     */
    public static void Getverifyresult(String Authorization, String Accept_Language, String auth_token, BaseCallBack<GetverifyresultBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/verify/result")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);
    }

    /**
     * A parameterless GET of the account profile tied to the bearer token, parsed into
     * GetuserinfoBean. It is separate from the OTC profile that Getotcuserinfo reads.
     */
    public static void Getuserinfo(String Authorization, String Accept_Language, BaseCallBack<GetuserinfoBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/user/info")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);
    }

    /**
     * Sends password and password_confirmed as two independent fields. Nothing here compares them,
     * so any mismatch is only reported back through the SgltBean.
     */
    public static void Postuserassetpassword(String Authorization, String Accept_Language, String password, String password_confirmed, String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/user/asset/password")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("password","" + password)
                .addParams("password_confirmed","" + password_confirmed)
                .build()
                .execute(callBack);
    }

    /**
     * Unlike Postuserassetpassword, this sends the new password with a verification_code and no
     * confirmation field. It posts to the reset sub-path of the same asset password path.
     */
    public static void Postuserassetpasswordreset(String Authorization, String Accept_Language, String password, String verification_code, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/user/asset/password/reset")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("password","" + password)
                .addParams("verification_code","" + verification_code)
                .build()
                .execute(callBack);
    }

    /**
     * Posts a single password field to the verify sub-path. The outcome is only available through
     * the SgltBean delivered to callBack.
     */
    public static void Postuserassetpasswordverify(String Authorization, String Accept_Language, String password, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/user/asset/password/verify")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("password","" + password)
                .build()
                .execute(callBack);
    }

    /**
     * Paged list with page and per_page as query parameters. For example, page "2" and per_page
     * "20" are sent as page=2 and per_page=20. Both are strings, so the caller formats the
     * numbers.
     */
    public static void Getusernotices(String Authorization, String Accept_Language, String page, String per_page, BaseCallBack<Getusernotices> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/user/notices")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("page","" + page)
                .addParams("per_page","" + per_page)
                .build()
                .execute(callBack);
    }

    /**
     * Empty-body POST to the notices empty sub-path. The set of notices affected is decided by the
     * server from the bearer token alone.
     */
    public static void Postusernoticesempty(String Authorization, String Accept_Language, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/user/notices/empty")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);
    }

    /**
     * Sends lang as a form field. This is independent of the Accept-Language header in the same
     * request, so the two values can differ in one call.
     */
    public static void Postuserlocale(String Authorization, String Accept_Language, String lang, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/user/locale")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("lang","" + lang)
                .build()
                .execute(callBack);
    }

    /**
     * Posts content, name and mobile as form fields with the "" + prefix. This mobile is an
     * ordinary field and is not tied to the login number by this code.
     */
    public static void Postuserfeedback(String Authorization, String Accept_Language, String content, String name, String mobile, String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/user/feedback")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("content", "" + content)
                .addParams("name", "" + name)
                .addParams("mobile", "" + mobile)
                .build()
                .execute(callBack);

    }

    /**
     * GET of the public demand list with type, currency, order_by_volume, order_by_num, page and
     * per_page. Unlike the methods above, these values go to addParams without the "" + prefix, so
     * each argument is passed exactly as the caller gave it.
     */
    public static void Getotcdemands(String Authorization, String Accept_Language, String type, String currency, String order_by_volume, String order_by_num, String page, String per_page, String auth_token, BaseCallBack<GetotcdemandsBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/demands")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("type", type)
                .addParams("currency", currency)
                .addParams("order_by_volume", order_by_volume)
                .addParams("order_by_num", order_by_num)
                .addParams("page", page)
                .addParams("per_page", per_page)
                .build()
                .execute(callBack);

    }

    /**
     * Publishes a demand from type, price, total, min and currency. price, total and min are
     * strings, so decimal places and formatting are fixed by the caller before this method runs.
     */
    public static void Postotcdemands(String Authorization, String Accept_Language, String type, String price, String total, String min, String currency, String address, String auth_token, BaseCallBack<SgltBean> callBack) {

        // The address field is added only when DataTool.isNullString does not flag it. Both
        // branches are otherwise identical, so an absent address is omitted from the form rather
        // than sent as a field.
        if(DataTool.isNullString(address)){
            OkHttpUtils
                    .post()
                    .url("https://api.service.example/api/otc/demands")
                    .addHeader("Accept", "application/vnd.domain.v1+json")
                    .addHeader("Authorization", "Bearer " + Authorization)
                    .addHeader("Accept-Language", Accept_Language)
                    .addParams("type", type)
                    .addParams("price", price)
                    .addParams("total", total)
                    .addParams("min", min)
                    .addParams("currency", currency)
                    .build()
                    .execute(callBack);
        }else{
            // The same demand request as the branch above, with address appended as the sixth form
            // field.
            OkHttpUtils
                    .post()
                    .url("https://api.service.example/api/otc/demands")
                    .addHeader("Accept", "application/vnd.domain.v1+json")
                    .addHeader("Authorization", "Bearer " + Authorization)
                    .addHeader("Accept-Language", Accept_Language)
                    .addParams("type", type)
                    .addParams("price", price)
                    .addParams("total", total)
                    .addParams("min", min)
                    .addParams("currency", currency)
                    .addParams("address", address)
                    .build()
                    .execute(callBack);
        }

    }

    /**
     * A parameterless GET whose reply maps to GetotcpriceBean. Only the header values can differ
     * between calls.
     */
    public static void Getotcprice(String Authorization, String Accept_Language, String auth_token, BaseCallBack<GetotcpriceBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/price")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);

    }

    /**
     * userid is concatenated directly into the path between the users and statistics segments. For
     * example, userid "42" produces users/42/statistics.
     */
    public static void Getotcusersstatistics(String Authorization, String Accept_Language, String userid, String auth_token, BaseCallBack<GetotcusersstatisticsBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/users/"+userid+"/statistics")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);

    }

    /**
     * Uses the same users/{userid} path pattern as the statistics call but ends in demands. It
     * adds type, page and per_page as query parameters, passed without the "" + prefix.
     */
    public static void Getotcusersdemands(String Authorization, String Accept_Language, String userid,String type, String page, String per_page, String auth_token, BaseCallBack<GetotcusersdemandsBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/users/"+userid+"/demands")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("type", type)
                .addParams("page", page)
                .addParams("per_page", per_page)
                .build()
                .execute(callBack);

    }



    /**
     * OTC profile of the signed-in user, distinct from Getuserinfo. Both identify the user only
     * through the bearer token.
     */
    public static void Getotcuserinfo(String Authorization, String Accept_Language, BaseCallBack<GetotcuserinfoBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/user/info")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);
    }

    /**
     * Lists the caller's own demands, filtered by type and paged. Getotcusersdemands is the
     * variant that names another user by id in the path.
     */
    public static void Getotcuserdemands(String Authorization, String Accept_Language, String type, String page, String per_page, String auth_token, BaseCallBack<GetotcuserdemandsBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/user/demands")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("type", type)
                .addParams("page", page)
                .addParams("per_page", per_page)
                .build()
                .execute(callBack);
    }

    /**
     * Reads one demand by appending demandid to the path. Its reply type, GetotcuserdemandsidBean,
     * is also used by Getotcuserdemandsidclose.
     */
    public static void Getotcuserdemandsid(String Authorization, String Accept_Language, String demandid, String auth_token, BaseCallBack<GetotcuserdemandsidBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/user/demands/"+demandid)
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);
    }

    /**
     * Issues a POST, not a GET, with an empty body to the demand's close sub-path. The reply maps
     * to the same GetotcuserdemandsidBean as the detail lookup.
     */
    public static void Getotcuserdemandsidclose(String Authorization, String Accept_Language, String demandid, String auth_token, BaseCallBack<GetotcuserdemandsidBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/user/demands/"+demandid+"/close")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);
    }

    /**
     * Lists the caller's orders, adding status and type only when DataTool.isNullString does not
     * flag them. page and per_page are sent in every case. The four branches below cover every
     * combination of the two checks, so one request is built per call.
     */
    public static void Getotcuserorders(String Authorization, String Accept_Language, String status, String type, String page, String per_page, String auth_token, BaseCallBack<GetotcuserordersBean> callBack) {

        // Case 1: type is absent and status is present. For example, status "1" with type null
        // sends status, page and per_page, and no type parameter.
        if(DataTool.isNullString(type)&&(!DataTool.isNullString(status))){
            OkHttpUtils
                    .get()
                    .url("https://api.service.example/api/otc/user/orders")
                    .addHeader("Accept", "application/vnd.domain.v1+json")
                    .addHeader("Authorization", "Bearer " + Authorization)
                    .addHeader("Accept-Language", Accept_Language)
                    .addParams("status", status)
                    .addParams("page", page)
                    .addParams("per_page", per_page)
                    .build()
                    .execute(callBack);
        }else if(DataTool.isNullString(status)&&(!DataTool.isNullString(type))){
            // Case 2: status is absent and type is present, so type alone joins the paging
            // parameters.
            OkHttpUtils
                    .get()
                    .url("https://api.service.example/api/otc/user/orders")
                    .addHeader("Accept", "application/vnd.domain.v1+json")
                    .addHeader("Authorization", "Bearer " + Authorization)
                    .addHeader("Accept-Language", Accept_Language)
                    .addParams("type", type)
                    .addParams("page", page)
                    .addParams("per_page", per_page)
                    .build()
                    .execute(callBack);
        }else if((!DataTool.isNullString(status))&&(!DataTool.isNullString(type))){
            // Case 3: both are present, and both are sent, status first, followed by the paging
            // parameters.
            OkHttpUtils
                    .get()
                    .url("https://api.service.example/api/otc/user/orders")
                    .addHeader("Accept", "application/vnd.domain.v1+json")
                    .addHeader("Authorization", "Bearer " + Authorization)
                    .addHeader("Accept-Language", Accept_Language)
                    .addParams("status", status)
                    .addParams("type", type)
                    .addParams("page", page)
                    .addParams("per_page", per_page)
                    .build()
                    .execute(callBack);
        }else if(DataTool.isNullString(status)&&(DataTool.isNullString(type))){
            // Case 4: both are absent, so only page and per_page are sent. When control reaches
            // this test it always holds, because the three earlier cases exclude every other
            // combination.
            OkHttpUtils
                    .get()
                    .url("https://api.service.example/api/otc/user/orders")
                    .addHeader("Accept", "application/vnd.domain.v1+json")
                    .addHeader("Authorization", "Bearer " + Authorization)
                    .addHeader("Accept-Language", Accept_Language)
                    .addParams("page", page)
                    .addParams("per_page", per_page)
                    .build()
                    .execute(callBack);
        }


    }

    /**
     * Order detail by orderid appended to the path. GetotcuserordersidBean is also the reply type
     * of Postotcdemandsbuy and Postotcdemandssell.
     */
    public static void Getotcuserordersid(String Authorization, String Accept_Language, String orderid,  String auth_token, BaseCallBack<GetotcuserordersidBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/user/orders/"+orderid)
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);
    }

    /**
     * Empty-body POST to the order's cancel sub-path. orderid in the path is the only input
     * besides the headers.
     */
    public static void Postotcorderscancel(String Authorization, String Accept_Language, String orderid,  String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/user/orders/"+orderid+"/cancel")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);
    }

    /**
     * Confirms an order with the given payment value. The optional address is handled by the
     * branch below, and payment is sent in both cases with the "" + prefix.
     */
    public static void Postotcordersconfirm(String Authorization, String Accept_Language, String orderid, String payment,String address, String auth_token, BaseCallBack<SgltBean> callBack) {

        // address is added only when DataTool.isNullString does not flag it. Otherwise the request
        // carries payment alone.
        if(DataTool.isNullString(address)){
            OkHttpUtils
                    .post()
                    .url("https://api.service.example/api/otc/user/orders/"+orderid+"/confirm")
                    .addHeader("Accept", "application/vnd.domain.v1+json")
                    .addHeader("Authorization", "Bearer " + Authorization)
                    .addHeader("Accept-Language", Accept_Language)
                    .addParams("payment","" + payment)
                    .build()
                    .execute(callBack);
        }else{
            // The same confirm request with address added after payment.
            OkHttpUtils
                    .post()
                    .url("https://api.service.example/api/otc/user/orders/"+orderid+"/confirm")
                    .addHeader("Accept", "application/vnd.domain.v1+json")
                    .addHeader("Authorization", "Bearer " + Authorization)
                    .addHeader("Accept-Language", Accept_Language)
                    .addParams("payment","" + payment)
                    .addParams("address","" + address)
                    .build()
                    .execute(callBack);
        }


    }

    /**
     * Posts trade_password as the only form field to the order's release sub-path. Cancel and
     * notify, by contrast, send an empty body.
     */
    public static void Postotcordersrelease(String Authorization, String Accept_Language, String orderid, String trade_password,String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/user/orders/"+orderid+"/release")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("trade_password","" + trade_password)
                .build()
                .execute(callBack);


    }

    /**
     * Always sends all three screenshot fields under the indexed names screenshots[0],
     * screenshots[1] and screenshots[2], along with type and remark. Because of the "" + prefix,
     * an unused slot passed as null arrives as the text null.
     */
    public static void Postotcordersappeal(String Authorization, String Accept_Language, String orderid, String type, String remark, String screenshots1, String screenshots2, String screenshots3, String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/user/orders/"+orderid+"/appeal")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("type","" + type)
                .addParams("remark","" + remark)
                .addParams("screenshots[0]","" + screenshots1)
                .addParams("screenshots[1]","" + screenshots2)
                .addParams("screenshots[2]","" + screenshots3)
                .build()
                .execute(callBack);
    }

    /**
     * Empty-body POST to the cancel sub-path under the order's appeal path.
     */
    public static void Postotcordersappealcancel(String Authorization, String Accept_Language, String orderid,  String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/user/orders/"+orderid+"/appeal/cancel")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);
    }

    /**
     * Posts the nickname field to the OTC nickname path with the "" + prefix.
     */
    public static void Postotcusernickname(String Authorization, String Accept_Language, String nickname,  String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/user/nickname")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("nickname","" + nickname)
                .build()
                .execute(callBack);
    }



    /**
     * Sends amount, address and trade_password with no "" + prefix. Postminewithdraw sends the
     * same three fields on the mine path with the prefix.
     */
    public static void Postotcuserwithdraw(String Authorization, String Accept_Language, String amount, String address, String trade_password, String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/user/withdraw")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("amount", amount)
                .addParams("address", address)
                .addParams("trade_password", trade_password)
                .build()
                .execute(callBack);

    }

    /**
     * Sends a GET with page and per_page in the query string. The reply type,
     * PostotcuserwithdrawlogsBean, also serves Postotcuserrechargelogs.
     */
    public static void Postotcuserwithdrawlogs(String Authorization, String Accept_Language, String page, String per_page, String auth_token, BaseCallBack<PostotcuserwithdrawlogsBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/user/withdraw/logs")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("page", page)
                .addParams("per_page", per_page)
                .build()
                .execute(callBack);

    }

    /**
     * Reads one withdrawal record by appending withdrawid to the logs path. Its bean type is
     * shared with Getotcuserrechargelogsid.
     */
    public static void Getotcuserwithdrawlogsid(String Authorization, String Accept_Language, String withdrawid, String auth_token, BaseCallBack<GetotcuserwithdrawlogsidBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/user/withdraw/logs/"+withdrawid)
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);

    }

    /**
     * GET of recharge records, paged the same way as the withdrawal log call and parsed into the
     * same PostotcuserwithdrawlogsBean.
     */
    public static void Postotcuserrechargelogs(String Authorization, String Accept_Language, String page, String per_page, String auth_token, BaseCallBack<PostotcuserwithdrawlogsBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/user/recharge/logs")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("page", page)
                .addParams("per_page", per_page)
                .build()
                .execute(callBack);

    }

    /**
     * Reads one recharge record by rechargeid in the path. The reply maps to the withdrawal-record
     * bean, so both record kinds share one shape.
     */
    public static void Getotcuserrechargelogsid(String Authorization, String Accept_Language, String rechargeid, String auth_token, BaseCallBack<GetotcuserwithdrawlogsidBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/user/recharge/logs/"+rechargeid)
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);

    }

    /**
     * Posts amount and address without the "" + prefix. It receives PostotcuserrechargeorderBean,
     * the same reply type as Postminerechargeorder.
     */
    public static void Postotcuserrechargeorder(String Authorization, String Accept_Language, String amount, String address, String auth_token, BaseCallBack<PostotcuserrechargeorderBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/user/recharge/order")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("amount", amount)
                .addParams("address", address)
                .build()
                .execute(callBack);

    }

    /**
     * Sends transaction_id, trade_no and trade_password, each passed through without the "" +
     * prefix.
     */
    public static void Postotcuserrecharge(String Authorization, String Accept_Language, String transaction_id, String trade_no, String trade_password, String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/user/recharge")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("transaction_id", transaction_id)
                .addParams("trade_no", trade_no)
                .addParams("trade_password", trade_password)
                .build()
                .execute(callBack);

    }

    /**
     * Attaches file under the form field name file, with filename as its reported name. Adding a
     * file makes OkHttpUtils send a multipart body instead of a URL-encoded form, and type goes
     * along as an ordinary text part.
     */
    public static void Postotcupload(String Authorization, String Accept_Language, String type, String filename, File file, String auth_token, BaseCallBack<PostotcuploadBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/upload")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("type", type)
                .addFile("file", filename, file)
                .build()
                .execute(callBack);

    }

    /**
     * Posts a single unit field, passed as given. The reply is the generic SgltBean.
     */
    public static void Postotcusercharge(String Authorization, String Accept_Language, String unit, String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/user/charge")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("unit", unit)
                .build()
                .execute(callBack);

    }

    /**
     * A parameterless GET of the payment records for the bearer token's user, parsed into
     * GetotcuserpaymentsBean.
     */
    public static void Getotcuserpayments(String Authorization, String Accept_Language, String auth_token, BaseCallBack<GetotcuserpaymentsBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/user/payments")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);

    }

    /**
     * Which fields are sent depends on type, and arguments not read by the chosen branch are
     * dropped. type must be non-null because equals is called on it. Any value other than the five
     * handled strings sends no request, and this method then never invokes callBack.
     */
    public static void Postotcuserpayments(String Authorization, String Accept_Language, String type, String name, String qrcode, String card_no, String bank_name, String sub_bank, String address, String trade_password, String auth_token, BaseCallBack<SgltBean> callBack) {

        // alipay or wechat: sends type, name, qrcode and trade_password. card_no, bank_name,
        // sub_bank and address are not sent.
        if (type.equals("alipay")||(type.equals("wechat"))) {
            OkHttpUtils
                    .post()
                    .url("https://api.service.example/api/otc/user/payments")
                    .addHeader("Accept", "application/vnd.domain.v1+json")
                    .addHeader("Authorization", "Bearer " + Authorization)
                    .addHeader("Accept-Language", Accept_Language)
                    .addParams("type", ""+type)
                    .addParams("name", ""+name)
                    .addParams("qrcode", ""+qrcode)
                    .addParams("trade_password", ""+trade_password)
                    .build()
                    .execute(callBack);
        }else if(type.equals("bankcard")){
            // bankcard: sends name, card_no, bank_name and sub_bank with type and trade_password.
            // qrcode and address are not sent.
            OkHttpUtils
                    .post()
                    .url("https://api.service.example/api/otc/user/payments")
                    .addHeader("Accept", "application/vnd.domain.v1+json")
                    .addHeader("Authorization", "Bearer " + Authorization)
                    .addHeader("Accept-Language", Accept_Language)
                    .addParams("type", ""+type)
                    .addParams("name", ""+name)
                    .addParams("card_no", ""+card_no)
                    .addParams("bank_name", ""+bank_name)
                    .addParams("sub_bank", ""+sub_bank)
                    .addParams("trade_password", ""+trade_password)
                    .build()
                    .execute(callBack);
        }else if(type.equals("eth")||(type.equals("usdt"))){
            // eth or usdt: sends only address with type and trade_password. No name field goes out
            // for these types.
            OkHttpUtils
                    .post()
                    .url("https://api.service.example/api/otc/user/payments")
                    .addHeader("Accept", "application/vnd.domain.v1+json")
                    .addHeader("Authorization", "Bearer " + Authorization)
                    .addHeader("Accept-Language", Accept_Language)
                    .addParams("type", ""+type)
                    .addParams("address", ""+address)
                    .addParams("trade_password", ""+trade_password)
                    .build()
                    .execute(callBack);
        }


    }

    /**
     * Deletion is keyed by type alone. No record id is sent with the request.
     */
    public static void Postotcuserpaymentsdelete(String Authorization, String Accept_Language, String type, String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/user/payments/delete")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("type",""+type)
                .build()
                .execute(callBack);

    }

    /**
     * Posts type and value to the demand's buy sub-path. The reply is order detail in
     * GetotcuserordersidBean, the same shape Getotcuserordersid reads.
     */
    public static void Postotcdemandsbuy(String Authorization, String Accept_Language, String demandid, String type, String value, String auth_token, BaseCallBack<GetotcuserordersidBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/demands/"+demandid+"/buy")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("type", ""+type)
                .addParams("value", ""+value)
                .build()
                .execute(callBack);

    }

    /**
     * Mirrors Postotcdemandsbuy on the sell sub-path, with the same two fields and the same reply
     * type.
     */
    public static void Postotcdemandssell(String Authorization, String Accept_Language, String demandid, String type, String value, String auth_token, BaseCallBack<GetotcuserordersidBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/demands/"+demandid+"/sell")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("type", ""+type)
                .addParams("value", ""+value)
                .build()
                .execute(callBack);

    }

    /**
     * A parameterless GET whose reply maps to GetotcuserpushBean. The user is identified only by
     * the bearer token.
     */
    public static void Getotcuserpush(String Authorization, String Accept_Language, BaseCallBack<GetotcuserpushBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/otc/user/push")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);

    }

    /**
     * Empty-body POST to the order's notify sub-path, with orderid placed in the path.
     */
    public static void Postotcuserordersidnotify(String Authorization, String Accept_Language, String orderid, String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/otc/user/orders/"+orderid+"/notify")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);

    }

    /**
     * Header-authenticated GET that maps to GetmineindexDBean. The lowercase getmineindex further
     * down targets a different host, takes address and lang instead of a token, and maps to
     * GetmineindexBean.
     */
    public static void Getmineindex(String Authorization, String Accept_Language, String auth_token, BaseCallBack<GetmineindexDBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/mine/index")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);

    }

    /**
     * In the signature per_page comes before page, but page is added to the query first. A call
     * site that swaps the two arguments silently swaps the two query values, for example per_page
     * "1" and page "20" instead of the reverse.
     */
    public static void Getminetopfission(String Authorization, String Accept_Language, String per_page, String page, String auth_token, BaseCallBack<GetminetopfissionBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/mine/top/fission")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("page", page)
                .addParams("per_page", per_page)
                .build()
                .execute(callBack);

    }

    /**
     * Uses the same per_page-then-page argument order as Getminetopfission, with both added as
     * query parameters.
     */
    public static void Getmineserinvitationlogs(String Authorization, String Accept_Language, String per_page, String page, String auth_token, BaseCallBack<GetmineserinvitationlogsBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/mine/user/invitation/logs")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("page", page)
                .addParams("per_page", per_page)
                .build()
                .execute(callBack);

    }

    /**
     * Also takes per_page before page. Its GetmineuserwithdrawlogsBean reply type is reused by
     * Getmineuserrechargelogs.
     */
    public static void Getmineuserwithdrawlogs(String Authorization, String Accept_Language, String per_page, String page, String auth_token, BaseCallBack<GetmineuserwithdrawlogsBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/mine/user/withdraw/logs")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("page", page)
                .addParams("per_page", per_page)
                .build()
                .execute(callBack);

    }

    /**
     * Reads one withdrawal record by id in the path into Getmineuserwithdrawlogsid.
     * Getmineuserrechargelogsid reuses that type.
     */
    public static void Getmineuserwithdrawlogsid(String Authorization, String Accept_Language, String id, String auth_token, BaseCallBack<Getmineuserwithdrawlogsid> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/mine/user/withdraw/logs/"+id)
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);

    }

    /**
     * Sends amount, address and trade_password with the "" + prefix, so a null in any of them
     * becomes the text null.
     */
    public static void Postminewithdraw(String Authorization, String Accept_Language, String amount, String address, String trade_password, String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/mine/user/withdraw")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("amount",""+amount)
                .addParams("address",""+address)
                .addParams("trade_password",""+trade_password)
                .build()
                .execute(callBack);

    }

    /**
     * Shares PostotcuserrechargeorderBean with Postotcuserrechargeorder. It differs only in the
     * path and in the "" + prefix on amount and address.
     */
    public static void Postminerechargeorder(String Authorization, String Accept_Language, String amount, String address, String auth_token, BaseCallBack<PostotcuserrechargeorderBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/mine/user/recharge/order")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("amount",""+amount)
                .addParams("address",""+address)
                .build()
                .execute(callBack);

    }

    /**
     * Sends transaction_id, trade_no and trade_password with the "" + prefix, on the mine recharge
     * path.
     */
    public static void Postminerecharge(String Authorization, String Accept_Language, String transaction_id, String trade_no, String trade_password, String auth_token, BaseCallBack<SgltBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://api.service.example/api/mine/user/recharge")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("transaction_id",""+transaction_id)
                .addParams("trade_no",""+trade_no)
                .addParams("trade_password",""+trade_password)
                .build()
                .execute(callBack);

    }

    /**
     * Unlike the mine withdrawal log list, this signature takes page before per_page. The reply
     * reuses GetmineuserwithdrawlogsBean.
     */
    public static void Getmineuserrechargelogs(String Authorization, String Accept_Language, String page, String per_page, String auth_token, BaseCallBack<GetmineuserwithdrawlogsBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/mine/user/recharge/logs")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("page",""+page)
                .addParams("per_page",""+per_page)
                .build()
                .execute(callBack);

    }

    /**
     * Reads one recharge record by id in the path, parsed into the same Getmineuserwithdrawlogsid
     * type as the withdrawal record lookup.
     */
    public static void Getmineuserrechargelogsid(String Authorization, String Accept_Language, String id, String auth_token, BaseCallBack<Getmineuserwithdrawlogsid> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/mine/user/recharge/logs/"+id)
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .build()
                .execute(callBack);

    }

    /**
     * Takes page before per_page, both sent with the "" + prefix. The reply type
     * GetmineuserconfirmrewardsBean is reused by Getmineuserfissionrewards.
     */
    public static void Getmineuserconfirmrewards(String Authorization, String Accept_Language, String page, String per_page, String auth_token, BaseCallBack<GetmineuserconfirmrewardsBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/mine/user/confirm/rewards")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("page",""+page)
                .addParams("per_page",""+per_page)
                .build()
                .execute(callBack);

    }

    /**
     * Same paging and reply type as Getmineuserconfirmrewards, on the fission rewards path.
     */
    public static void Getmineuserfissionrewards(String Authorization, String Accept_Language, String page, String per_page, String auth_token, BaseCallBack<GetmineuserconfirmrewardsBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://api.service.example/api/mine/user/fission/rewards")
                .addHeader("Accept", "application/vnd.domain.v1+json")
                .addHeader("Authorization", "Bearer " + Authorization)
                .addHeader("Accept-Language", Accept_Language)
                .addParams("page",""+page)
                .addParams("per_page",""+per_page)
                .build()
                .execute(callBack);

    }













    /**
     * Serializes dataBean to JSON with JsonUtils and posts it as the raw body under a UTF-8 JSON
     * media type. The reply is parsed back into DataBean, so one type serves both directions. No
     * headers are added.
     */
    public static void getMainBanner(DataBean dataBean, BaseCallBack<DataBean> callBack) {

        OkHttpUtils.postString()
                .url("")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(dataBean))
                .build()
                .execute(callBack);

    }



    /**
     * The callback comes first in this signature. The query string is built by concatenation:
     * date, a long, is appended in decimal (date 123 becomes date=123), and sign is appended
     * exactly as given. No headers are sent.
     */
    public static void getNews(BaseCallBack<NewsBean> callBack,long date,String sign) {

        OkHttpUtils
                .get()
                .url("https://api.coindog.com/topic/list"+
                "?access_key=YOUR_ACCESS_KEY"+
                "&date="+date+
                "&sign="+sign
                )
                .build()
                .execute(callBack);

    }

    /**
     * Form POST with no headers. The signature orders the strings address, uuid, code, name, and
     * since all are Strings, swapping code and name at a call site is not caught by the compiler.
     */
    public static void getBIND(BaseCallBack<BindBean> callBack,String address ,String uuid ,String code ,String name) {

        OkHttpUtils
                 .post()
                 .url("https://203.0.113.10/api/checkin/bind")
                 .addParams("address",""+address)
                 .addParams("uuid",""+uuid)
                 .addParams("name",""+name)
                 .addParams("code",""+code)
                 .build()
                 .execute(callBack);

     }


    /**
     * GET with address concatenated into the query string. postcheckin sends the same address to
     * the same path as a POST form field.
     */
    public static void getcheckin(String address,BaseCallBack<BindBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://203.0.113.10/api/checkin/checkin?address="+address)
                .build()
                .execute(callBack);

    }

    /**
     * POST counterpart of getcheckin on the same checkin path, with address as a form field
     * carrying the "" + prefix.
     */
    public static void postcheckin(String address,BaseCallBack<BindBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/checkin/checkin")
                .addParams("address",""+address)
                .build()
                .execute(callBack);

    }


    /**
     * Sends the same four fields as getBIND plus server_id, posted to the mine bind path without
     * headers.
     */
    public static void postminebind(BaseCallBack<BindBean> callBack,String address ,String uuid ,String code ,String name,String server_id) {

        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/mine/bind")
                .addParams("address",""+address)
                .addParams("uuid",""+uuid)
                .addParams("name",""+name)
                .addParams("code",""+code)
                .addParams("server_id",""+server_id)
                .build()
                .execute(callBack);

    }



    /**
     * Builds the query string by concatenating address and lang with no encoding step. The reply
     * maps to GetmineindexBean, not the GetmineindexDBean of the header-authenticated
     * Getmineindex.
     */
    public static void getmineindex(BaseCallBack<GetmineindexBean> callBack,String address ,String lang) {

        OkHttpUtils
                .get()
                .url("https://203.0.113.10/api/mine/index?address="+address+"&lang="+lang)
                .build()
                .execute(callBack);

    }


    /**
     * Posts address, months and price. The reply type PostmineserverorderBean is shared by the
     * deploy, renew and room-join order calls.
     */
    public static void postmineserverorder(String address,String months,String price,BaseCallBack<PostmineserverorderBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/mine/server/buy/order")
                .addParams("address",""+address)
                .addParams("months",""+months)
                .addParams("price",""+price)
                .build()
                .execute(callBack);

    }


    /**
     * Sends address with order_id and transaction_id. Deploy, renew and room join use the same
     * three-field shape with a BindBean reply.
     */
    public static void postmineserverbuy(String address,String order_id,String transaction_id,BaseCallBack<BindBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/mine/server/buy")
                .addParams("address",""+address)
                .addParams("order_id",""+order_id)
                .addParams("transaction_id",""+transaction_id)
                .build()
                .execute(callBack);

    }


    /**
     * Deploy order sends only address and price, with no months field, and returns
     * PostmineserverorderBean.
     */
    public static void postmineserverdeployorder(String address,String price,BaseCallBack<PostmineserverorderBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/mine/server/deploy/order")
                .addParams("address",""+address)
                .addParams("price",""+price)
                .build()
                .execute(callBack);

    }


    /**
     * Same three fields as postmineserverbuy, posted to the deploy path.
     */
    public static void postmineserverdeploy(String address,String order_id,String transaction_id,BaseCallBack<BindBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/mine/server/deploy")
                .addParams("address",""+address)
                .addParams("order_id",""+order_id)
                .addParams("transaction_id",""+transaction_id)
                .build()
                .execute(callBack);

    }


    /**
     * Same address, months and price fields as postmineserverorder, on the renew order path.
     */
    public static void postmineserverreneworder(String address,String months,String price,BaseCallBack<PostmineserverorderBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/mine/server/renew/order")
                .addParams("address",""+address)
                .addParams("months",""+months)
                .addParams("price",""+price)
                .build()
                .execute(callBack);

    }

    /**
     * Same order_id and transaction_id shape as postmineserverbuy, on the renew path.
     */
    public static void postmineserverrenew(String address,String order_id,String transaction_id,BaseCallBack<BindBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/mine/server/renew")
                .addParams("address",""+address)
                .addParams("order_id",""+order_id)
                .addParams("transaction_id",""+transaction_id)
                .build()
                .execute(callBack);

    }




    /**
     * The join order sends id and coin where the server order calls send months and price.
     */
    public static void postminejoinorder(String address,String id,String coin,BaseCallBack<PostmineserverorderBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/mine/room/join/order")
                .addParams("address",""+address)
                .addParams("id",""+id)
                .addParams("coin",""+coin)
                .build()
                .execute(callBack);

    }


    /**
     * Posts order_id and transaction_id with address to the room join path. postmineroomjoin uses
     * the same path but sends id, so the server receives two different field sets there.
     */
    public static void postminejoin(String address,String order_id,String transaction_id,BaseCallBack<BindBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/mine/room/join")
                .addParams("address",""+address)
                .addParams("order_id",""+order_id)
                .addParams("transaction_id",""+transaction_id)
                .build()
                .execute(callBack);

    }












    /**
     * The three-String overload: lists rooms, with address, page and per_page concatenated into
     * the query string.
     */
    public static void getminerooms(String address,String page,String per_page,BaseCallBack<GetMineroomsBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://203.0.113.10/api/mine/rooms?address="+address+"&page="+page+"&per_page="+per_page)
                .build()
                .execute(callBack);

    }


    /**
     * page is an int here, unlike every other paged method, and is appended in decimal, so page 3
     * gives page=3. id goes into the path just before the wallets segment.
     */
    public static void getmineroomswallets(String id,String address,int page,String per_page,BaseCallBack<GetCanyuBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://203.0.113.10/api/mine/rooms/"+id+"/wallets?address="+address+"&page="+page+"&per_page="+per_page)
                .build()
                .execute(callBack);

    }


    /**
     * The two-String overload of getminerooms reads one room's detail by id in the path into
     * GetDetailsZkBean. Java chooses between the overloads by argument count and types.
     */
    public static void getminerooms(String id,String address,BaseCallBack<GetDetailsZkBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://203.0.113.10/api/mine/rooms/"+id+"?address="+address)
                .build()
                .execute(callBack);

    }




    /**
     * Posts address, days and name to the room create path, each with the "" + prefix.
     */
    public static void postmineroomcreate(String address,String days,String name,BaseCallBack<BindBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/mine/room/create")
                .addParams("address",""+address)
                .addParams("days",""+days)
                .addParams("name",""+name)
                .build()
                .execute(callBack);

    }

    /**
     * Posts address and id to the same room join path as postminejoin, but without order_id or
     * transaction_id.
     */
    public static void postmineroomjoin(String address,String id,BaseCallBack<BindBean> callBack) {

        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/mine/room/join")
                .addParams("address",""+address)
                .addParams("id",""+id)
                .build()
                .execute(callBack);

    }





    /**
     * address, page and per_page are concatenated into the query string. The reply maps to
     * GetRankBean.
     */
    public static void getminerankincome(String address,String page,String per_page,BaseCallBack<GetRankBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://203.0.113.10/api/mine/rank/income?address="+address+"&page="+page+"&per_page="+per_page)
                .build()
                .execute(callBack);

    }


    /**
     * Same query shape as getminerankincome on the invite path, sharing the GetRankBean reply
     * type.
     */
    public static void getminerankinvite(String address,String page,String per_page,BaseCallBack<GetRankBean> callBack) {

        OkHttpUtils
                .get()
                .url("https://203.0.113.10/api/mine/rank/invite?address="+address+"&page="+page+"&per_page="+per_page)
                .build()
                .execute(callBack);

    }






}
