// Stand-in for the HG pay server (https://paysdk.example/api.php); a billing stand-in that never reports a payment, used by the tests and the start command
package standin;

import static standin.StandIns.obj;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HgPayServer {
    /** The secret the sign is checked with (the AppKey of the app's SDK params). */
    public static volatile String secret = "hg-app-key";
    /** Orders added (all params but "sign"). */
    public static final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();

    static void reset() {
        secret = "hg-app-key";
        orders.clear();
    }

    static StandIns.Resp handle(StandIns.Req req) {
        Map<String, String> p = new TreeMap<>(req.params);
        String sign = p.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue());
        if (!StandIns.md5(sb + secret).equals(sign)) return fail(1, "sign error");
        if (!"addOrderInfo".equals(p.get("method"))) return fail(2, "unknown method");
        int payWay;
        try {
            payWay = Integer.parseInt(String.valueOf(p.get("thirdPayWay")));
        } catch (NumberFormatException e) {
            return fail(2, "bad thirdPayWay");
        }
        orders.add(Collections.unmodifiableMap(p));
        String page = StandIns.html("订单支付", "<p>订单号: " + StandIns.esc(p.get("orderId")) + "</p><p>金额: " + StandIns.esc(p.get("amount"))
                + "</p><p>商品: " + StandIns.esc(p.get("productName")) + "</p><p>等待支付</p>");
        return StandIns.Resp.json(obj("errorCode", 0, "data", new StandIns.Raw(obj("payWay", payWay, "orderInfo", page))));
    }

    private static StandIns.Resp fail(int code, String msg) {
        return StandIns.Resp.json(obj("errorCode", code, "data", new StandIns.Raw(obj("msg", msg))));
    }
}
