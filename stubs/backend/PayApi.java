/*
 * Stand-in for the app backend's payment calls: the Alipay order string, the WeChat APP pay parameters, and the
 * Huawei in-app purchase calls (pay parameters, parameter signing, purchase check, purchase notify).
 * Collections: orders (ShopApi), hwPurchases {purchaseToken, ordernum, createtime} (notified purchases).
 *
 * Handing out pay parameters pays nothing: the order stays unpaid (status 1) and the billing stand-ins answer unpaid.
 * The only payment this file records is a Huawei notify whose purchase data checks: signed SHA256WithRSA with the
 * key given in the system property "backend.hwpay.publicKey" (Base64 X.509), purchaseState 0, productId = an unpaid
 * order's number and price = its amount. Without that property no purchase checks.
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Locale;

public class PayApi implements Domain {

    static final String APP_ID = "stub-app-0001";
    static final String MERCHANT_ID = "stub-merchant-0001";

    public void register(Router r) {
        r.get("aliPay/appPay", this::aliPay)
                .get("wxPay/appPay", this::wxPay)
                .get("order/hwpay/param", this::hwParam)
                .post("order/hwpay", this::hwSign)
                .post("order/hwPayDoCheck", this::hwDoCheck)
                .post("hwpay/notify", this::hwNotify);
    }

    static String amountText(Rec o) {
        return String.format(Locale.ROOT, "%.2f", o.dbl("amount"));
    }

    static String subject(Rec o) {
        Object g = o.get("goods");
        java.util.List<Rec> l = ShopApi.recs(g);
        return l.isEmpty() ? "半月谈商品" : l.get(0).str("name");
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** q orderNum: the Alipay APP pay order string of the user's unpaid order. OrderInfo {orderInfo}. */
    Object aliPay(Req r) {
        Rec o = ShopApi.payableOrder(r, r.needUser(), r.param("orderNum"));
        Rec biz = new Rec().with("out_trade_no", o.str("ordernum")).with("total_amount", amountText(o))
                .with("subject", subject(o)).with("product_code", "QUICK_MSECURITY_PAY").with("timeout_express", "5m");
        String s = "app_id=" + APP_ID + "&biz_content=" + enc(StubServer.GSON.toJson(biz)) + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(StubServer.now()) + "&version=1.0";
        // The sign is an MD5 hex of the string with the merchant id appended, unlike Alipay, which
        // reads sign_type RSA2 as an RSA signature over SHA-256 made with the merchant's private
        // key, so Alipay's SDK would not accept this order string.
        s += "&sign=" + enc(StubServer.md5(s + MERCHANT_ID));
        return new Rec().with("orderInfo", s);
    }

    /** q orderNum: WeChat APP pay parameters of the user's unpaid order; packageParams is Java-escaped JSON. */
    Object wxPay(Req r) {
        Rec o = ShopApi.payableOrder(r, r.needUser(), r.param("orderNum"));
        String nonce = r.store().randomToken();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepay id is built here from the order number and the nonce, unlike WeChat Pay,
        // which issues prepay_id from its unified-order call.
        String prepay = "wx" + o.str("ordernum") + nonce.substring(0, 8);
        String signSrc = "appid=" + APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + MERCHANT_ID
                + "&prepayid=" + prepay + "&timestamp=" + ts;
        Rec p = new Rec().with("appid", APP_ID).with("partnerid", MERCHANT_ID).with("prepayid", prepay)
                .with("package", "Sign=WXPay").with("noncestr", nonce).with("timestamp", ts)
                .with("sign", StubServer.md5(signSrc).toUpperCase(Locale.ROOT));
        return new Rec().with("packageParams", escapeJava(StubServer.GSON.toJson(p)));
    }

    static String escapeJava(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** Raw HwPayParamInfo: the merchant's Huawei pay parameters. */
    Object hwParam(Req r) {
        r.needUser();
        return StubServer.rawJson(new Rec().with("applicationID", APP_ID).with("merchantId", MERCHANT_ID)
                .with("merchantName", "半月谈").with("serviceCatalog", "X6").with("country", "CN").with("currency", "CNY")
                .with("sdkChannel", 1).with("urlVer", "2"));
    }

    /** form paramStr: the parameter string's signature (raw text). */
    Object hwSign(Req r) {
        r.needUser();
        String p = r.param("paramStr", "");
        if (p.trim().isEmpty()) throw new ApiError(400, "参数为空");
        return StubServer.rawText(StubServer.md5(p + MERCHANT_ID));
    }

    /** Whether sign is a valid SHA256WithRSA signature of content under the configured Huawei key. */
    static boolean signatureChecks(String content, String sign) {
        String key = System.getProperty("backend.hwpay.publicKey", "").trim();
        if (key.isEmpty() || content == null || sign == null || sign.trim().isEmpty()) return false;
        try {
            PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
            Signature v = Signature.getInstance("SHA256WithRSA");
            v.initVerify(pk);
            v.update(content.getBytes(StandardCharsets.UTF_8));
            return v.verify(Base64.getDecoder().decode(sign.trim()));
        } catch (Exception e) {
            return false;
        }
    }

    /** The purchase data's JSON object, or null. */
    static Rec purchase(String content) {
        try {
            return StubServer.GSON.fromJson(JsonParser.parseString(content), Rec.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The unpaid order (of the user) the data is for, when its number and price match; else null. */
    static Rec orderOf(Req r, Rec user, Rec data) {
        if (data == null) return null;
        Rec o = r.store().find("orders", "ordernum", data.str("productId"));
        if (o == null || o.num("userId") != user.num("userId")) return null;
        ShopApi.refresh(r.store(), o);
        if (o.num("status") != 1) return null;
        try {
            if (Math.abs(Double.parseDouble(data.str("price")) - o.dbl("amount")) > 0.001) return null;
        } catch (NumberFormatException e) {
            return null;
        }
        return o;
    }

    /** form {content, sign}: raw "true" when the payment data checks for an unpaid order of the user, else "false". */
    Object hwDoCheck(Req r) {
        Rec u = r.needUser();
        String content = r.param("content"), sign = r.param("sign");
        boolean ok = signatureChecks(content, sign) && orderOf(r, u, purchase(content)) != null;
        return StubServer.rawText(ok ? "true" : "false");
    }

    /**
     * form {content: InAppPurchaseData, sign}: a checked purchase (purchaseState 0, purchaseToken not seen before) pays
     * its order. Anything else fails and pays nothing.
     */
    Object hwNotify(Req r) {
        Rec u = r.needUser();
        String content = r.param("content"), sign = r.param("sign");
        if (!signatureChecks(content, sign)) throw new ApiError(400, "华为验签失败");
        Rec data = purchase(content);
        if (data == null || data.num("purchaseState") != 0 || data.str("purchaseToken").isEmpty())
            throw new ApiError(400, "购买未完成");
        if (r.store().find("hwPurchases", "purchaseToken", data.str("purchaseToken")) != null)
            throw new ApiError(400, "该购买已处理");
        Rec o = orderOf(r, u, data);
        if (o == null) throw new ApiError(400, "订单不存在或已处理");
        r.store().list("hwPurchases").add(new Rec().with("purchaseToken", data.str("purchaseToken"))
                .with("ordernum", o.str("ordernum")).with("createtime", StubServer.now()));
        ShopApi.markPaid(r.store(), o, 4);
        return StubServer.ok("SUCCESS", "支付成功");
    }
}
