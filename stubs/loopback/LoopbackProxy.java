/*
 * Stands in for the network between this library and the outside web services it calls at fixed
 * addresses: an HTTP proxy on loopback that the JVM is pointed at with the proxy system properties
 * (http.proxyHost/http.proxyPort, https.proxyHost/https.proxyPort, honoured by
 * HttpClientBuilder.useSystemProperties()). A request for a host name that a replacement server
 * registered with route() is relayed to that server on loopback (plain requests as they are,
 * CONNECT as a tunnel for TLS); any other host gets 502, so nothing leaves this machine.
 */
package loopback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoopbackProxy {
    private static LoopbackProxy instance;

    private final ServerSocket serverSocket;
    private final Map<String, Integer> routes = new ConcurrentHashMap<>();

    /** The proxy of this JVM, started on first use on the port the proxy properties name. */
    public static synchronized LoopbackProxy get() throws IOException {
        if (instance == null) {
            String port = System.getProperty("http.proxyPort");
            if (port == null || !port.equals(System.getProperty("https.proxyPort"))
                    || !"127.0.0.1".equals(System.getProperty("http.proxyHost"))
                    || !"127.0.0.1".equals(System.getProperty("https.proxyHost"))) {
                throw new IllegalStateException("http(s).proxyHost=127.0.0.1 and one http(s).proxyPort must be set");
            }
            instance = new LoopbackProxy(Integer.parseInt(port));
        }
        return instance;
    }

    private LoopbackProxy(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(this::accept);
    }

    /** Relays requests for host:port to the replacement server listening on localPort. */
    public void route(String host, int port, int localPort) {
        routes.put(host + ":" + port, localPort);
    }

    private void accept() {
        while (true) {
            try {
                Socket client = serverSocket.accept();
                daemon(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            byte[] head = readHead(in);
            String[] requestLine = new String(head, StandardCharsets.ISO_8859_1).split("\r\n")[0].split(" ");
            boolean connect = "CONNECT".equals(requestLine[0]);
            String target = requestLine[1];
            if (!connect) {
                URI uri = URI.create(target);
                target = uri.getHost() + ":" + (uri.getPort() < 0 ? 80 : uri.getPort());
            }
            Socket upstream = connect(routes.get(target));
            if (upstream == null) {
                client.getOutputStream().write(("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n"
                        + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            try (upstream) {
                if (connect) {
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                            .getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    upstream.getOutputStream().write(head);
                }
                daemon(() -> copy(in, upstream));
                copy(upstream.getInputStream(), client);
            }
        } catch (IOException | RuntimeException e) {
            // the connection ends
        }
    }

    /** A connection to the replacement server, or null when none is routed or it does not listen. */
    private static Socket connect(Integer localPort) {
        try {
            return localPort == null ? null : new Socket(InetAddress.getLoopbackAddress(), localPort);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0;
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            last = (last << 8) | b;
            if (last == 0x0D0A0D0A) {
                return head.toByteArray();
            }
        }
        throw new IOException("connection closed before the request head ended");
    }

    private static void copy(InputStream in, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            in.transferTo(out);
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "loopback-proxy");
        thread.setDaemon(true);
        thread.start();
    }
}
