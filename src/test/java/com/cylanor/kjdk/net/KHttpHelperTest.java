/*
 * Runs KHttpHelper against real servers on the loopback address: a plain HttpServer whose handler
 * answers by path suffix, and an HttpsServer on port 443 that requires a client certificate. A
 * proxy SSLSession feeds the hostname verifier a certificate made by keytool. The handler appends
 * each request body and Authorization header to lists that the assertions read afterwards.
 */
package com.cylanor.kjdk.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.app.Logger;
import com.cylanor.kjdk.xml.XMLHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class KHttpHelperTest {

    /**
     * JUnit creates a new instance for each test method by default, so the recorded lists start
     * empty in each test.
     */
    KHttpHelper helper = new KHttpHelper(new Logger("KHttpHelperTest"));
    List<String> bodies = new ArrayList<>();
    List<String> authorizations = new ArrayList<>();

    /** Answers each path with the status it names, and keeps what it was sent. */
    void answer(HttpExchange exchange) throws java.io.IOException {
        // The body is read in full before replying, so bodies holds exactly what the client sent.
        bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
        String path = exchange.getRequestURI().getPath();
        // The path suffix chooses the reply: /app/text gives two lines of plain text and any other
        // path gives a small XML element.
        byte[] reply = (path.endsWith("text") ? "plain\ntext" : "<reply>ok</reply>").getBytes(StandardCharsets.UTF_8);
        // /app/401 and /app/500 answer with those codes and every other path with 200, each still
        // sending a body.
        int status = path.endsWith("401") ? 401 : path.endsWith("500") ? 500 : 200;
        // The exact byte length is sent, so the client reads a fixed-length body.
        exchange.sendResponseHeaders(status, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    @Test
    void postsAndGetsAgainstALocalServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app", this::answer);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
        try {
            Document request = XMLHelper.parse("<request><id>7</id></request>");
            assertEquals("HTTP_OK", helper.doPost(request, new URL(base + "ok")));
            assertTrue(bodies.get(0).contains("<request><id>7</id></request>"), bodies.get(0));
            // The helper sends Basic authorization with fixed credentials, compared here in their
            // Base64 form.
            assertEquals("Basic " + Base64.getEncoder().encodeToString("USERNAME:PASSWORD".getBytes()), authorizations.get(0));
            assertEquals("HTTP_AUTH_REQ", helper.doPost(request, new URL(base + "401")));
            // Any other status yields the code and part of the reason text; the expected value is
            // exactly 30 characters long and ends mid-word.
            assertEquals("HTTP:500 : Internal Server Err", helper.doPost(request, new URL(base + "500")));

            assertEquals("HTTP_OK", helper.doPostXML("<a>1</a>", new URL(base + "ok")));
            assertEquals("HTTP_OK", KHttpHelper.doPostXMLString("<b>2</b>", new URL(base + "ok")));
            assertEquals("HTTP_AUTH_REQ", helper.doPostXML("<a>1</a>", new URL(base + "401")));
            assertTrue(bodies.containsAll(List.of("<a>1</a>", "<b>2</b>")), bodies.toString());

            // doGet joins the lines of the body without their line breaks, so plain and text run
            // together.
            assertEquals("plaintext", helper.doGet(base + "text"));
            assertEquals("<reply>ok</reply>", KHttpHelper.doGetPage(base + "ok"));
            // /missing lies outside the /app context, so the server answers 404; HttpURLConnection
            // then throws FileNotFoundException on reading, and doGet returns null and keeps the
            // exception text in exMessage.
            assertNull(helper.doGet("http://127.0.0.1:" + server.getAddress().getPort() + "/missing"));
            assertTrue(helper.exMessage.startsWith("java.io.FileNotFoundException"), helper.exMessage);
            assertEquals("reply", helper.doGetXMLDoc(new URL(base + "ok")).getDocumentElement().getNodeName());
            // A body that is not XML yields null instead of an exception.
            assertNull(helper.doGetXMLDoc(new URL(base + "text")));
        } finally {
            server.stop(0);
        }

        // Binding port 0 and closing the socket at once gives a port nobody is listening on, so
        // the connection is refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        assertEquals("CANNOT CONNECT TO HOST", helper.doPost(XMLHelper.parse("<a/>"), new URL("http://127.0.0.1:" + closed + "/")));
    }

    /**
     * Runs the keytool of the running JDK in the given folder with its output shown; a nonzero
     * exit fails the test.
     */
    static void keytool(Path folder, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool"));
        command.addAll(List.of(args));
        assertEquals(0, new ProcessBuilder(command).directory(folder.toFile()).inheritIO().start().waitFor());
    }

    @Test
    void theHostnameVerifierComparesTheHostOfTheCertificate(@TempDir Path tmp) throws Exception {
        keytool(tmp, "-genkeypair", "-alias", "other", "-keyalg", "RSA", "-dname", "CN=127.0.0.2", "-keystore", "other.p12",
                "-storepass", "changeit");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(tmp.resolve("other.p12").toFile()), "changeit".toCharArray());
        Certificate[] chain = keys.getCertificateChain("other");
        // The proxy answers getPeerCertificates with the chain and every other method with the
        // string localhost, which suits only methods that return a String.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[] {SSLSession.class},
                (proxy, method, args) -> method.getName().equals("getPeerCertificates") ? chain : "localhost");
        assertFalse(new MyHostnameVerifier().verify("localhost", session));
        assertTrue(new MyHostnameVerifier().verify("127.0.0.2", session));
    }

    @Test
    void securePostTrustsTheJssecacertsAndPresentsTheClientcertOfTheWorkingFolder(@TempDir Path tmp) throws Exception {
        keytool(tmp, "-genkeypair", "-alias", "local", "-keyalg", "RSA", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "2", "-keystore", "server.p12",
                "-storetype", "PKCS12", "-storepass", "changeit");
        keytool(tmp, "-exportcert", "-alias", "local", "-keystore", "server.p12", "-storepass", "changeit", "-file", "server.cer");
        // securePost trusts the jssecacerts store in the working folder, so the server certificate
        // is imported there and the file is deleted in finally.
        Path trust = Path.of("jssecacerts");
        keytool(tmp, "-importcert", "-noprompt", "-alias", "local", "-file", "server.cer",
                "-keystore", trust.toAbsolutePath().toString(), "-storetype", "JKS", "-storepass", "changeit");
        // the client certificate that the server asks for
        Path clientcert = Path.of("clientcert");
        keytool(tmp, "-genkeypair", "-alias", "client", "-keyalg", "RSA", "-dname", "CN=client", "-validity", "2",
                "-keystore", clientcert.toAbsolutePath().toString(), "-storepass", "changeit");
        // The client keystore is the working folder's clientcert; keytool writes PKCS12 by
        // default.
        KeyStore clients = KeyStore.getInstance("PKCS12");
        clients.load(new FileInputStream(clientcert.toFile()), "changeit".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The server's trust managers come from the client keystore, so the server accepts the
        // client's self-signed certificate.
        trustManagers.init(clients);

        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(tmp.resolve("server.p12").toFile()), "changeit".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // The URL below names no port, so the server must listen on 443, the HTTPS default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            public void configure(HttpsParameters params) {
                SSLParameters needClient = getSSLContext().getDefaultSSLParameters();
                // With client authentication required, the handshake fails unless securePost
                // presents the certificate from clientcert.
                needClient.setNeedClientAuth(true);
                params.setSSLParameters(needClient);
            }
        });
        // A cached thread pool lets the server handle the exchange on its own threads while the
        // test thread waits for the reply.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/app", this::answer);
        server.start();
        try {
            assertEquals("HTTP_OK", KHttpHelper.securePost(XMLHelper.parse("<secure>yes</secure>"), new URL("https://127.0.0.1/app/ok")));
            assertTrue(bodies.get(0).contains("<secure>yes</secure>"), bodies.toString());
        } finally {
            server.stop(0);
            Files.delete(trust);
            Files.delete(clientcert);
        }
    }
}
