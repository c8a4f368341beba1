/*
 * Tests KAppConfig in this JVM where the default files serve. Where the answer depends on the
 * working folder, PATH or CTSU_HOME, it runs ConfigProbe in a child JVM through RunMain.inFolder,
 * so each case starts with fresh static state and reads its own files. The cases cover main's
 * folder creation, directory and server lookup, URL building from web.xml, and the order in which
 * the configuration layers answer.
 */
package com.cylanor.kjdk.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.ConfigProbe;
import com.cylanor.kjdk.RunMain;

import java.io.File;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KAppConfigTest {

    @Test
    void mainCreatesTheFoldersAndAnswersFromTheWarFile() throws Exception {
        // main runs in-process, and its output must not report a folder it failed to create.
        String printed = RunMain.printed(() -> KAppConfig.main(new String[0]));
        assertFalse(printed.contains("Error creating directory"), printed);
        assertTrue(new File("./public_html/WEB-INF/meta/").isDirectory());
        assertEquals("./public_html/WEB-INF/logs/", KAppConfig.getInstance("RandoNode").get("LogFileDir", "-"));
        assertEquals("ctsudev.esys", KAppConfig.getInstance("RDTS").getDB());
        // A property that no layer defines returns the default passed in.
        assertEquals("fallback", KAppConfig.getInstance("RDTS").get("NoSuchProperty", "fallback"));
    }

    @Test
    void getDirectoryCreatesTheFolderAndGetServerGivesThisMachinesAddress(@TempDir Path tmp) throws Exception {
        // nanoTime makes the folder name new on each run, so getDirectory has to create it rather
        // than find it.
        String dir = KAppConfig.getDirectory("test-" + System.nanoTime() + "/");
        assertTrue(new File(dir).isDirectory(), dir);
        // Removed so that repeated runs leave no folders behind.
        new File(dir).delete();

        String ip = KAppConfig.getServer();
        // The address must belong to some interface of this machine, because a machine can have
        // several addresses.
        assertTrue(NetworkInterface.networkInterfaces().flatMap(NetworkInterface::inetAddresses)
                .anyMatch(a -> a.getHostAddress().equals(ip)), ip);

        // newer Windows prints "IPv4 Address"
        ConfigProbe.write(tmp.resolve("bin/ipconfig"), "#!/bin/sh\necho '   IPv4 Address. . . . . . . . . . . : 127.0.0.9'\n");
        // PATH only finds the script if it is executable.
        tmp.resolve("bin/ipconfig").toFile().setExecutable(true);
        // The script's folder comes first on the child's PATH, so its ipconfig is the one that
        // runs. "Plain" is an application that no file names.
        String printed = RunMain.inFolder(tmp.toFile(), Map.of("PATH", tmp.resolve("bin") + ":" + System.getenv("PATH")),
                ConfigProbe.class, "Plain");
        // The server is the address taken from the "IPv4 Address" line.
        assertTrue(printed.contains("server=127.0.0.9\n"), printed);
    }

    @Test
    void getURLJoinsTheContextWithTheServletsUrlPatternFromWebXml() {
        // With a context, the context is put before the pattern; without one, the pattern stands
        // alone.
        assertEquals("/ctsu/servlet/PartnerPortal", KAppConfig.getURL("/ctsu", "/servlet/PartnerPortal"));
        assertEquals("/servlet/PartnerPortal", KAppConfig.getURL("/servlet/PartnerPortal"));
    }

    @Test
    void layersAreReadInOrderAndRootPathMovesTheApplicationFolder(@TempDir Path tmp) throws Exception {
        // Three folders: home is CTSU_HOME with the system files, root is where Layered's RootPath
        // points, and work is the working folder that holds the WEB-INF files.
        Path home = tmp.resolve("home"), root = tmp.resolve("root"), work = tmp.resolve("work");
        // The system file holds two entries: Layered itself, with RootPath and Shared, and one
        // named "properties".
        ConfigProbe.write(home.resolve("config/Application.xml"), "<Applications>"
                + "<Application Name=\"Layered\"><RootPath>" + root + "/</RootPath>"
                + "<Shared>systemApp</Shared></Application>"
                + "<Application Name=\"properties\"><Shared>properties</Shared>"
                + "<OnlyProperties>properties</OnlyProperties><InApp>properties</InApp></Application>"
                + "</Applications>");
        ConfigProbe.write(root.resolve("Layered/config/Application.xml"), "<Applications><Application Name=\"Layered\">"
                + "<InApp>app</InApp><InWar>app</InWar></Application></Applications>");
        ConfigProbe.write(work.resolve("public_html/WEB-INF/config/Application.xml"), "<Applications>"
                + "<Application Name=\"Layered\"><InWar>war</InWar><OnlyWar>war</OnlyWar><Blank> </Blank></Application>"
                + "</Applications>");
        Map<String, String> env = Map.of("CTSU_HOME", home + "/");

        String printed = RunMain.inFolder(work.toFile(), env, ConfigProbe.class,
                "Layered", "Shared", "OnlyProperties", "InApp", "InWar", "OnlyWar", "Blank", "Missing");
        // appPath is RootPath followed by the application name.
        assertTrue(printed.contains("appPath=" + root + "/Layered/\n"), printed);
        // Read from these answers, the order is: the application's own system entry, then the
        // "properties" entry, then the application folder's file, then the WEB-INF file. A value
        // that is only a blank counts as missing, so the default "-" is printed.
        for (String answer : new String[] {"Shared=systemApp", "OnlyProperties=properties", "InApp=properties",
                "InWar=app", "OnlyWar=war", "Blank=-", "Missing=-"}) {
            assertTrue(printed.contains(answer + "\n"), answer + " in " + printed);
        }

        // Without a RootPath the application folder is the system folder's, and it is created
        printed = RunMain.inFolder(work.toFile(), env, ConfigProbe.class, "Plain", "Shared");
        // Plain has no entry of its own, so Shared comes from the "properties" entry, and appPath
        // is CTSU_HOME followed by the name.
        assertTrue(printed.contains("appPath=" + home + "/Plain/\nShared=properties\n"), printed);
        // Resolving appPath creates the folder.
        assertTrue(Files.isDirectory(home.resolve("Plain")));
    }
}
