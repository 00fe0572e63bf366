// Stand-in for the servers the app names openly (https://stickers.example, https://cdn.example,
// https://api.adconfig.example): an HTTPS static file server on 127.0.0.1:443 over a folder, file =
// root/<host>/<path>. The surefire JVM maps those names to this machine (-Djdk.net.hosts.file) and
// trusts its self-signed certificate (-Djavax.net.ssl.trustStore); the pom makes both in target/fakecdn.
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class HttpsStandIn implements AutoCloseable {

    private final HttpsServer server;

    public HttpsStandIn(File root) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] pass = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("fakecdn.keystore"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, pass);
        // Robolectric puts Conscrypt first among the JVM's providers, which breaks SunJSSE's server
        // side, so the server keeps its own Conscrypt.
        SSLContext ssl = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            File file = new File(new File(root, host), exchange.getRequestURI().getPath());
            try (OutputStream out = exchange.getResponseBody()) {
                if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.sendResponseHeaders(200, file.length());
                Files.copy(file.toPath(), out);
            } catch (IOException e) {
                exchange.close();
            }
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
