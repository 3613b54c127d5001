package app.payment.sdk.internal.network.support;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import android.util.Base64;

import pl.teldator.autopay.sdk.model.ssl.KeysRequest.CertApiHost;

/**
 * An HTTPS connection to the gateway. When KeyStore holds keys, the server's certificate chain
 * must carry one of them, besides passing the usual checks. The key server, which gives the keys
 * that replace them, gets the usual checks alone.
 */
public class HttpConnection {
    public static final int TIMEOUT_MILLIS = 15000;

    public final HttpsURLConnection connection;
    /** Set when the server was refused for carrying none of the stored keys. */
    public volatile boolean keysRejected;

    public HttpConnection(String url) throws IOException {
        connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        Set<String> keys = KeyStore.getKeys();
        boolean keyServer = false;
        for (CertApiHost host : CertApiHost.values()) {
            keyServer |= url.startsWith(host + "/");
        }
        if (!keys.isEmpty() && !keyServer) {
            connection.setSSLSocketFactory(new PinningSocketFactory(connection.getSSLSocketFactory(), keys));
        }
    }

    /**
     * Base64 of the SHA-256 digest of the certificate's public key.
     */
    public static String keyOf(Certificate certificate) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Completes the handshake on each socket and refuses it unless the peer's chain holds one of
     * the keys.
     */
    private final class PinningSocketFactory extends SSLSocketFactory {
        private final SSLSocketFactory delegate;
        private final Set<String> keys;

        PinningSocketFactory(SSLSocketFactory delegate, Set<String> keys) {
            this.delegate = delegate;
            this.keys = keys;
        }

        private Socket check(Socket socket) throws IOException {
            SSLSocket ssl = (SSLSocket) socket;
            ssl.startHandshake();
            for (Certificate certificate : ssl.getSession().getPeerCertificates()) {
                if (keys.contains(keyOf(certificate))) {
                    return socket;
                }
            }
            keysRejected = true;
            socket.close();
            throw new SSLPeerUnverifiedException("The server's certificate carries none of the stored keys");
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return check(delegate.createSocket(socket, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return check(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return check(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return check(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return check(delegate.createSocket(address, port, localAddress, localPort));
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }
    }
}
