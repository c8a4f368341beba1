/*
 * Serves public_html under /ctsu in an embedded Jetty on a free loopback port, started once for
 * the whole class, and drives the PartnerPortal servlet with HttpURLConnection. A new default
 * CookieManager before each test acts as a fresh browser, so the session cookie carries a login
 * across the requests of one test but not into the next. Tests cover login and logout, menus by
 * role, refused logins, the base servlet's property and debug commands, and the redirect made by
 * securityCheck.
 */
package com.cylanor.kjdk.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.app.KAppConfig;
import com.cylanor.kjdk.app.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The portal as the README starts it: public_html in Jetty under /ctsu, with the database stand-in. */
class PartnerPortalTest {

    static Server server;
    static String base;
    /**
     * Text that marks the logon page and the welcome page in the responses.
     */
    static final String LOGON = "Welcome, this site is a portal";
    static final String WELCOME = "Welcome to the Partner Portal";

    /** A page of the code's kind that lets only active users in. */
    public static class SecuredPage extends KHttpServlet {
        /**
         * The check is all this page does, so an empty 200 reply means the visitor passed.
         */
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
            securityCheck(req, resp);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        // Port 0 picks a free port, read back from the first connector to build base.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        // The web app is read from public_html relative to the working folder.
        WebAppContext context = new WebAppContext("public_html", "/ctsu");
        context.addServlet(SecuredPage.class, "/secured");
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/ctsu/";
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    @BeforeEach
    void newBrowser() {
        // The default cookie handler is JVM-wide and used by every HttpURLConnection; a null store
        // keeps cookies in memory only.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }

    /**
     * With a form, setDoOutput makes HttpURLConnection send a POST with the form as body; without
     * one, the request is a GET.
     */
    static HttpURLConnection open(String path, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        if (form != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return conn;
    }

    static String page(String path, String form) throws IOException {
        HttpURLConnection conn = open(path, form);
        // Any status other than 200 fails, with the path as message.
        assertEquals(200, conn.getResponseCode(), path);
        return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String login(String user, String password) throws IOException {
        return login(user, password, "ctsudev");
    }

    static String login(String user, String password, String connection) throws IOException {
        // The values are sent without URL encoding, which holds for the plain names and passwords
        // used here.
        return page("servlet/PartnerPortal", "portal=login&username=" + user + "&password=" + password + "&connection=" + connection);
    }

    @Test
    void logonLoginWelcomeAndLogout() throws Exception {
        assertTrue(page("servlet/PartnerPortal", null).contains(LOGON));

        String welcome = login("demo_user", "PASSWORD_PLACEHOLDER");
        assertTrue(welcome.contains(WELCOME), welcome);
        // The menu follows the demo user's roles, reports and RDTS but not CDTS.
        for (String entry : new String[] {">Reports<", ">RDTS<", ">RDTS Administration<", ">Request Hub<", ">Logout<"}) {
            assertTrue(welcome.contains(entry), entry);
        }
        assertFalse(welcome.contains(">CDTS<"));
        // A second visit with no form still gets the welcome page, because the session cookie
        // keeps the login.
        assertTrue(page("servlet/PartnerPortal", null).contains(WELCOME));

        String afterLogout = page("servlet/PartnerPortal?portal=logout", null);
        // Logout ends the session, so the following visit sees the logon page again.
        assertTrue(afterLogout.contains(LOGON) && !afterLogout.contains(WELCOME), afterLogout);
        assertTrue(page("servlet/PartnerPortal", null).contains(LOGON));

        // The same account also signs in on the ctsutst connection.
        welcome = login("demo_user", "PASSWORD_PLACEHOLDER", "ctsutst");
        assertTrue(welcome.contains(WELCOME) && welcome.contains(">RDTS Administration<"), welcome);
    }

    @Test
    void anotherUsersRolesGiveAnotherMenu() throws Exception {
        String welcome = login("group_user", "GROUP_PASSWORD");
        assertTrue(welcome.contains(">CDTS<") && welcome.contains(">CDTS Administration<"), welcome);
        assertFalse(welcome.contains(">RDTS<") || welcome.contains(">Reports<"));
    }

    @Test
    void emptyFieldsAndABadPasswordAreRefused() throws Exception {
        String empty = page("servlet/PartnerPortal", "portal=login&username=demo_user&password=&connection=");
        // Every empty required field is named, each followed by a dot and a space.
        assertTrue(empty.contains("The following fields are empty, but are required to login:</B> Password. Connection. "), empty);
        String bad = login("demo_user", "wrong", "ctsu");
        assertTrue(bad.contains("Sign-in Problems") && !bad.contains(WELCOME), bad);
        // The failed login on ctsu leaves the application config's root set to something other
        // than ctsu.
        assertFalse("ctsu".equals(KAppConfig.getInstance("").getRoot()));
        assertTrue(page("servlet/PartnerPortal", null).contains(LOGON));
    }

    @Test
    void baseServletViewsAndSetsPropertiesAndTogglesDebugForASignedInUser() throws Exception {
        // Before login, the view, set and debug commands have no effect and the property stays
        // unset.
        assertFalse(page("servlet/PartnerPortal?view=user.dir", null).contains("Property [user.dir]"));
        assertFalse(page("servlet/PartnerPortal?set=kjdk.portal&value=on", null).contains("Property [kjdk.portal]"));
        assertFalse(page("servlet/PartnerPortal?cmd=debug", null).contains("Log for this execution"));
        assertEquals(null, System.getProperty("kjdk.portal"));

        login("demo_user", "PASSWORD_PLACEHOLDER");
        assertTrue(page("servlet/PartnerPortal?view=user.dir", null)
                .contains("Property [user.dir] = " + System.getProperty("user.dir") + "<BR>"));
        String set = page("servlet/PartnerPortal?set=kjdk.portal&value=on", null);
        // An unset property is reported as [EMPTY] before its new value.
        assertTrue(set.contains("Property [kjdk.portal] was [EMPTY]<BR>Property [kjdk.portal] now is on<BR>"), set);
        assertEquals("on", System.getProperty("kjdk.portal"));

        assertTrue(page("servlet/PartnerPortal?cmd=debug", null).contains("Log for this execution"));
        // cmd=debug toggles: the first call shows the log and the second turns it off again.
        assertFalse(page("servlet/PartnerPortal?cmd=debug", null).contains("Log for this execution"));

        // After the redirect command and one more page, the log file holds a system output trace
        // section.
        page("servlet/PartnerPortal?cmd=redirect", null);
        page("servlet/PartnerPortal", null);
        assertTrue(Files.readString(Path.of(Logger.getLogFilename())).contains("-- SYSTEM OUTPUT TRACE"));
    }

    @Test
    void securityCheckSendsAVisitorWithoutUserToThePortal() throws Exception {
        HttpURLConnection conn = open("secured", null);
        conn.setInstanceFollowRedirects(false);
        // Without a signed-in user, securityCheck answers with a redirect to the portal servlet;
        // following it leads to the logon page.
        assertEquals(302, conn.getResponseCode());
        assertTrue(conn.getHeaderField("Location").endsWith("/ctsu/servlet/PartnerPortal"), conn.getHeaderField("Location"));
        assertTrue(page("secured", null).contains(LOGON));

        login("demo_user", "PASSWORD_PLACEHOLDER");
        conn = open("secured", null);
        conn.setInstanceFollowRedirects(false);
        // After login, the same cookie lets the check pass with 200.
        assertEquals(200, conn.getResponseCode());
    }
}
