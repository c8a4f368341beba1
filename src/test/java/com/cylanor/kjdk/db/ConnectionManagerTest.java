/*
 * Tests ConnectionManager against the database its default files point at, then the lookup order
 * across three Connection.xml files and the switch to a backup connection. The layering and backup
 * cases run ConfigProbe in a child JVM from a temporary working folder, so that only the files
 * written there and under CTSU_HOME are read.
 */
package com.cylanor.kjdk.db;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.ConfigProbe;
import com.cylanor.kjdk.RunMain;

import java.nio.file.Path;
import java.sql.Connection;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionManagerTest {

    @Test
    void mainPrintsTheSettingsAndConnectionsOpenOnTheDatabase() throws Exception {
        String printed = RunMain.printed(() -> ConnectionManager.main(new String[0]));
        // main prints the user name, password and URL of the connection it reads.
        assertTrue(printed.contains("User name CTSUESYS\nPassword esys_stand_in\nDBURL jdbc:mariadb://127.0.0.1:33306/ctsuesys\n"), printed);

        // Three ways to open: by connection name, with no name, and with a user and password for a
        // named connection. Try-with-resources closes all three.
        try (Connection named = ConnectionManager.getConnection("ctsudev.randohub");
             Connection byDefault = ConnectionManager.getConnection();
             Connection asUser = ConnectionManager.getConnection("DEMO_USER", "PASSWORD_PLACEHOLDER", "ctsudev")) {
            assertFalse(named.isClosed());
            assertFalse(byDefault.isClosed());
            assertFalse(asUser.isClosed());
        }
        // A wrong password gives null rather than an exception.
        assertNull(ConnectionManager.getConnection("DEMO_USER", "wrong", "ctsudev"));
        assertNull(ConnectionManager.getConnectInfo("no.such.connection"));
        // getConnectInfo returns the connection's element, whose text includes its children's
        // text.
        assertTrue(ConnectionManager.getConnectInfo("mail").getTextContent().contains("CTSU_MAIL"));
    }

    @Test
    void theFirstFileHoldingTheConnectionAnswersAndOnlyDbTypesAreDataSources(@TempDir Path tmp) throws Exception {
        Path home = tmp.resolve("home"), work = tmp.resolve("work");
        // Layered has no RootPath, so its folder is under CTSU_HOME.
        ConfigProbe.write(home.resolve("config/Application.xml"), "<Applications><Application Name=\"Layered\"/></Applications>");
        ConfigProbe.write(home.resolve("config/Connection.xml"), "<connections>"
                + "<connection name=\"inAll\" type=\"db\"><dburl>system</dburl></connection>"
                + "<connection name=\"inSystem\" type=\"db\"><dburl>system</dburl><backup>system</backup></connection>"
                + "</connections>");
        // The application file holds a db connection, a ws connection and one with no type.
        ConfigProbe.write(home.resolve("Layered/config/Connection.xml"), "<connections>"
                + "<connection name=\"inAll\" type=\"db\"><username>app</username></connection>"
                + "<connection name=\"service\" type=\"ws\"/><connection name=\"untyped\"/>"
                + "</connections>");
        ConfigProbe.write(work.resolve("public_html/WEB-INF/config/Connection.xml"), "<connections>"
                + "<connection name=\"inAll\" type=\"db\"><dburl>war</dburl></connection>"
                + "<connection name=\"inSystem\" type=\"db\"><dburl>war</dburl></connection>"
                + "<connection name=\"inWar\" type=\"db\"><dburl>war</dburl></connection>"
                + "</connections>");

        String printed = RunMain.inFolder(work.toFile(), Map.of("CTSU_HOME", home + "/"), ConfigProbe.class,
                "Layered", "inAll:username", "inAll:dburl", "inSystem:dburl", "inSystem:backup", "inWar:dburl", "none:dburl");
        // inAll is in all three files, and the application file answers username=app, but dburl
        // prints as empty rather than "-". So the first file holding the connection answers, even
        // for a property it lacks. inSystem shows that the system file comes before WEB-INF. Only
        // inAll is listed as a data source; the ws and untyped connections are not, and neither
        // are inSystem and inWar, which are typed db only in other files.
        for (String answer : new String[] {"inAll:username=app", "inAll:dburl=", "inSystem:dburl=system",
                "inSystem:backup=system", "inWar:dburl=war", "none:dburl=-", "dataSources=[inAll]"}) {
            assertTrue(printed.contains("\n" + answer + "\n"), answer + " in " + printed);
        }
    }

    @Test
    void aConnectionThatFailsOpensItsBackup(@TempDir Path tmp) throws Exception {
        // down's URL cannot be reached, and its backup element names standby, which points at the
        // working database.
        ConfigProbe.write(tmp.resolve("public_html/WEB-INF/config/Connection.xml"), "<connections>"
                + "<connection name=\"down\" type=\"db\"><username>CTSUESYS</username><password>esys_stand_in</password>"
                + "<dburl>jdbc:mariadb://127.0.0.1:1/ctsuesys</dburl><backup>standby</backup></connection>"
                + "<connection name=\"standby\" type=\"db\"><username>CTSUESYS</username><password>esys_stand_in</password>"
                + "<dburl>jdbc:mariadb://127.0.0.1:33306/ctsuesys</dburl></connection>"
                + "</connections>");
        String printed = RunMain.inFolder(tmp.toFile(), Map.of(), ConfigProbe.class, "Backup", "down:open");
        // true means getConnection returned a connection for down through its backup.
        assertTrue(printed.contains("\ndown:open=true\n"), printed);
    }
}
