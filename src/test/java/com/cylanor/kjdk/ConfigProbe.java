package com.cylanor.kjdk;

import com.cylanor.kjdk.app.KAppConfig;
import com.cylanor.kjdk.db.ConnectionManager;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Prints what the configuration layers answer: args[0] is the application, then
 * "property" for KAppConfig.get, "connection:property" for ConnectionManager.get, or
 * "connection:open" for whether ConnectionManager.getConnection opens it.
 */
public class ConfigProbe {
    public static void main(String[] args) throws Exception {
        KAppConfig config = KAppConfig.getInstance(args[0]);
        System.out.println("appPath=" + KAppConfig.getAppPath());
        for (int i = 1; i < args.length; i++) {
            String[] name = args[i].split(":");
            String value = name.length == 1 ? config.get(name[0], "-") : name[1].equals("open")
                    ? String.valueOf(ConnectionManager.getConnection(name[0]) != null) : new ConnectionManager(name[0]).get(name[1], "-");
            System.out.println(args[i] + "=" + value);
        }
        System.out.println("dataSources=" + ConnectionManager.getDataSources());
        System.out.println("server=" + KAppConfig.getServer());
    }

    /** Writes a configuration file of a test's folders. */
    public static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
