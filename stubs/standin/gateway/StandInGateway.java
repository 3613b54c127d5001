/*
 * Stand-in for the payment gateway and its key server: a small HTTPS server on 127.0.0.1 that
 * answers what the SDK sends, reached through a CONNECT forwarder named as the JVM's HTTPS proxy.
 */
package standin.gateway;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import pl.teldator.autopay.sdk.model.transaction.items.APProduct;

/**
 * Starts the stand-in and keeps what it knows: the merchants' services, their orders and how
 * many requests each path got. The SDK keeps its own addresses (https://pay.gateway.example,
 * https://pay-accept.gateway.example, https://cert-api.gateway.example,
 * https://cert-api-accept.gateway.example): they reach this server through the proxy setting.
 */
public final class StandInGateway {
    static final String PASSWORD = "standin";

    static HttpsServer server;
    static ConnectForwarder forwarder;
    static SSLContext clientContext;
    static X509Certificate certificate;
    static final Map<String, GatewayHandler.Service> services = new ConcurrentHashMap<>();
    static final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();

    private StandInGateway() {
    }

    /**
     * Starts the server once; every call (re)points the JVM's HTTPS proxy and default trust at it.
     */
    public static synchronized void start() {
        try {
            if (server == null) {
                KeyStore keys = loadKeys();
                certificate = (X509Certificate) keys.getCertificate("gateway");

                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, PASSWORD.toCharArray());
                SSLContext serverContext = SSLContext.getInstance("TLS");
                serverContext.init(keyManagers.getKeyManagers(), null, null);

                KeyStore trusted = KeyStore.getInstance("PKCS12");
                trusted.load(null, null);
                trusted.setCertificateEntry("gateway", certificate);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(trusted);
                clientContext = SSLContext.getInstance("TLS");
                clientContext.init(null, trustManagers.getTrustManagers(), null);

                HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
                https.createContext("/", new GatewayHandler());
                https.setExecutor(Executors.newCachedThreadPool(ConnectForwarder::daemon));
                https.start();
                forwarder = new ConnectForwarder(https.getAddress().getPort());
                server = https;
            }
            // HttpsURLConnection reads its default factory per connection, so this also holds
            // when the JVM's default SSLContext was set up earlier.
            HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
            SSLContext.setDefault(clientContext);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", Integer.toString(forwarder.port()));
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in gateway did not start", e);
        }
    }

    /**
     * Registers a merchant's service; its requests must carry the Hash made with these keys.
     */
    public static void addService(String serviceId, String sharedKey, String hashKey) {
        services.put(serviceId, new GatewayHandler.Service(serviceId, sharedKey, hashKey));
    }

    /**
     * How many requests the path (e.g. "/gatewayList", "/certapi/get") has had.
     */
    public static int requests(String path) {
        AtomicInteger count = requests.get(path);
        return count == null ? 0 : count.get();
    }

    /**
     * The products the gateway read from an order's pre-transaction; empty when none were sent.
     */
    public static List<APProduct> productsOf(String serviceId, String orderId) {
        GatewayHandler.Service service = services.get(serviceId);
        List<APProduct> products = service == null ? null : service.products.get(orderId);
        return products == null ? Collections.emptyList() : products;
    }

    /**
     * The server's key pair and certificate for *.gateway.example and 127.0.0.1, made by the JDK's
     * keytool once per process and shared by every copy of this class.
     */
    private static KeyStore loadKeys() throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), "standin-gateway-" + ProcessHandle.current().pid() + ".p12");
        if (!file.exists()) {
            File made = File.createTempFile("standin-gateway", ".p12");
            made.delete();
            Process keytool = new ProcessBuilder(
                    new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "gateway", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-validity", "3650", "-dname", "CN=gateway.example",
                    "-ext", "san=dns:*.gateway.example,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", made.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            keytool.getInputStream().transferTo(output);
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed: " + output);
            }
            made.renameTo(file);
            file.deleteOnExit();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        return keys;
    }
}
