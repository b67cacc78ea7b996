/*
 * Stands in for the e-commerce mall's OAuth sign-in service (https://bizapi.jd.com and
 * https://api-iop.jd.com, /oauth2/access_token and /oauth2/refresh_token), on loopback over TLS,
 * reached through LoopbackProxy. Its certificate (for both host names) is the one in the store that
 * javax.net.ssl.trustStore names, so the run trusts it. It holds the clients (client id and
 * secret) and mall accounts (user name and password) it was given. access_token checks the client,
 * the account (password sent as its MD5 hex) and the sign (upper-case MD5 of secret + timestamp +
 * client_id + username + password + grant_type + secret) and issues a refresh token with an
 * access token; refresh_token issues a new access token for a refresh token it issued to that
 * client and that has not expired. Otherwise success is false.
 */
package loopback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class MallOAuthServer {
    private static final long REFRESH_TOKEN_VALIDITY = 30L * 24 * 3600 * 1000;
    private static final int ACCESS_TOKEN_SECONDS = 24 * 3600;

    private final Map<String, String> clients = new ConcurrentHashMap<>();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, Long> refreshTokens = new ConcurrentHashMap<>();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final HttpsServer server;

    public MallOAuthServer() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve("/oauth2/access_token", this::accessToken);
        serve("/oauth2/refresh_token", this::refreshToken);
        server.start();
        LoopbackProxy.get().route("bizapi.jd.com", 443, server.getAddress().getPort());
        LoopbackProxy.get().route("api-iop.jd.com", 443, server.getAddress().getPort());
    }

    public void addClient(String clientId, String secret) {
        clients.put(clientId, secret);
    }

    public void addAccount(String userName, String password) {
        accounts.put(userName, password);
    }

    /** Whether this service issued the access token. */
    public boolean isAccessToken(String token) {
        return accessTokens.contains(token);
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(String path, Function<Map<String, String>, Map<String, Object>> handler) {
        server.createContext(path, exchange -> Exchanges.json(exchange, handler.apply(Exchanges.form(exchange))));
    }

    private Map<String, Object> accessToken(Map<String, String> form) {
        String clientId = form.get("client_id");
        String secret = clients.get(clientId);
        String password = accounts.get(form.get("username"));
        if (secret == null) {
            return failure("invalid_client");
        }
        if (password == null || !md5(password).equals(form.get("password"))) {
            return failure("invalid_grant");
        }
        String sign = md5(secret + form.get("timestamp") + clientId + form.get("username") + form.get("password")
                + form.get("grant_type") + secret).toUpperCase();
        if (!"access_token".equals(form.get("grant_type")) || !sign.equals(form.get("sign"))) {
            return failure("invalid_sign");
        }
        String refreshToken = UUID.randomUUID().toString();
        long expires = System.currentTimeMillis() + REFRESH_TOKEN_VALIDITY;
        refreshTokens.put(clientId + " " + refreshToken, expires);
        return success(refreshToken, expires);
    }

    private Map<String, Object> refreshToken(Map<String, String> form) {
        String clientId = form.get("client_id");
        String secret = clients.get(clientId);
        if (secret == null || !secret.equals(form.get("client_secret"))) {
            return failure("invalid_client");
        }
        Long expires = refreshTokens.get(clientId + " " + form.get("refresh_token"));
        if (expires == null || expires < System.currentTimeMillis()) {
            return failure("invalid_grant");
        }
        return success(form.get("refresh_token"), expires);
    }

    private Map<String, Object> success(String refreshToken, long expires) {
        String accessToken = UUID.randomUUID().toString();
        accessTokens.add(accessToken);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("access_token", accessToken);
        result.put("refresh_token", refreshToken);
        result.put("expires_in", ACCESS_TOKEN_SECONDS);
        result.put("refresh_token_expires", expires);
        result.put("time", System.currentTimeMillis());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("resultCode", "0000");
        answer.put("result", result);
        return answer;
    }

    private static Map<String, Object> failure(String resultCode) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", false);
        answer.put("resultCode", resultCode);
        answer.put("resultMessage", resultCode);
        return answer;
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
