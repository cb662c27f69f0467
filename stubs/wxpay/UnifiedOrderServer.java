/*
 * Stand-in for WeChat's unified-order pay server, a billing service that this machine can't
 * reach. It serves HTTPS on the loopback address, port 443, where the JVM's jdk.net.hosts.file
 * setting points the server's host name; its certificate is the keystore that the build makes
 * (system property wxpay.keystore). An order is placed and given a prepay_id; nothing is paid.
 */
package wxpay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UnifiedOrderServer {
    private static final Pattern FIELD = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("wxpay.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/pay/unifiedorder", UnifiedOrderServer::unifiedOrder);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void unifiedOrder(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        // Every body is accepted: no field is required and no sign is verified, whereas WeChat's
        // server rejects unsigned or invalid requests.
        Matcher field = FIELD.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        while (field.find()) {
            fields.put(field.group(1), field.group(2));
        }
        // The prepay_id comes from out_trade_no, so order 42 gets prepay42 and a body without it
        // gets prepaynull; WeChat's prepay_id is unrelated to the order number.
        byte[] answer = ("<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code>"
                + "<prepay_id>prepay" + fields.get("out_trade_no") + "</prepay_id></xml>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
