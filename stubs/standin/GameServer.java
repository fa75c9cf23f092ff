// Stand-in for the game (FD) server (http://game.example/game/order and /game/finish), used by the tests and the start command
package standin;

import static standin.StandIns.obj;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class GameServer {
    /** The pay way its orders carry: 1 (YSDK recharge) by default, 2 for HG pay. */
    public static volatile int payWay = 1;
    /** Orders as requested (all params plus "orderID"), and the finished orders reported (orderID, extension). */
    public static final List<Map<String, String>> orders = new CopyOnWriteArrayList<>(), finished = new CopyOnWriteArrayList<>();
    private static final AtomicInteger seq = new AtomicInteger();

    static void reset() {
        payWay = 1;
        orders.clear();
        finished.clear();
    }

    static StandIns.Resp handle(StandIns.Req req) {
        Map<String, String> p = new TreeMap<>(req.params);
        switch (req.path) {
            case "/game/order": {
                if (p.get("price") == null || p.get("price").isEmpty()) return StandIns.Resp.json(obj("state", 0, "msg", "price missing"));
                String id = "G" + System.currentTimeMillis() + seq.incrementAndGet();
                p.put("orderID", id);
                orders.add(Collections.unmodifiableMap(p));
                return StandIns.Resp.json(obj("state", 1, "data", new StandIns.Raw(obj("orderID", id, "extension", obj("payWay", payWay, "payStatus", 1)))));
            }
            case "/game/finish":
                finished.add(Collections.unmodifiableMap(p));
                return StandIns.Resp.json(obj("state", 1));
            default:
                return StandIns.Resp.json(obj("state", 0, "msg", "unknown path"));
        }
    }
}
