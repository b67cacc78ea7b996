/*
 * Stands in for the parcel tracking service's poll query endpoint
 * (http://poll.kuaidi100.com/poll/query.do), on loopback, reached through LoopbackProxy. It holds
 * the account it was given (customer and key) and the shipments added to it; a query whose sign is
 * the upper-case hex MD5 of param + key + customer is answered with the tracking entries of the
 * shipment that param names (com, num), in the service's JSON shape; a bad signature or an unknown
 * number gets the service's error answer.
 */
package loopback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PollQueryServer {
    private final String customer;
    private final String key;
    private final Map<String, Map<String, Object>> shipments = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PollQueryServer(String customer, String key) throws IOException {
        this.customer = customer;
        this.key = key;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/poll/query.do", this::query);
        server.start();
        LoopbackProxy.get().route("poll.kuaidi100.com", 80, server.getAddress().getPort());
    }

    /** Holds a shipment: its state ("3" signed for) and its entries (time, context), newest first. */
    public void addShipment(String com, String num, String state, List<Map<String, String>> entries) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("message", "ok");
        answer.put("nu", num);
        answer.put("ischeck", "3".equals(state) ? "1" : "0");
        answer.put("com", com);
        answer.put("status", "200");
        answer.put("state", state);
        answer.put("data", entries);
        shipments.put(com + "/" + num, answer);
    }

    public void stop() {
        server.stop(0);
    }

    private void query(HttpExchange exchange) throws IOException {
        Map<String, String> form = Exchanges.form(exchange);
        String param = form.get("param");
        Map<String, Object> answer;
        if (param == null || !customer.equals(form.get("customer"))
                || !md5(param + key + customer).equals(form.get("sign"))) {
            answer = error("503", "验证签名失败");
        } else {
            Map<?, ?> query = Exchanges.MAPPER.readValue(param, Map.class);
            answer = shipments.get(query.get("com") + "/" + query.get("num"));
            if (answer == null) {
                answer = error("500", "查询无结果，请隔段时间再查");
            }
        }
        Exchanges.json(exchange, answer);
    }

    private static Map<String, Object> error(String returnCode, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", false);
        answer.put("returnCode", returnCode);
        answer.put("message", message);
        return answer;
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().withUpperCase()
                    .formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
