/*
 * Tests Logger's dated log files under the logs folder: one global log and one file per logger
 * name. It also tests reading back the warning and error counts, the link listing, the fallback to
 * the global log, and log4j settings.
 */
package com.cylanor.kjdk.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LoggerTest {

    /**
     * The yyyyMMdd date that each log file name carries.
     */
    static String today = DateTime.formatDateTime(System.currentTimeMillis(), "yyyyMMdd");

    @Test
    void mainWritesTheGlobalAndTheApplicationLog() throws Exception {
        Logger.main(new String[0]);
        Logger.log("global line " + today);
        String logs = "./public_html/WEB-INF/logs/";
        // Global lines are tagged [SYSTEM].
        assertTrue(Files.readString(Path.of(logs, "ctsu." + today + ".log")).contains("[SYSTEM]  global line " + today));
        // Entries end with CRLF.
        assertTrue(Files.readString(Path.of(logs, "RandoNode." + today + ".log")).contains(" testing\r\n"));
    }

    @Test
    void eachLoggerWritesItsOwnFileAndLogsCountsWarningsAndErrors() throws Exception {
        // A name unique to this run, so the counts below start from zero.
        String name = "esysTest" + System.nanoTime();
        Logger logger = new Logger(name);
        logger.info("started");
        logger.warn("careful");
        logger.error("failed");
        logger.error("failed again");
        String file = name + "." + today + ".log";
        assertTrue(new File(Logger.getDirectory(), file).exists());
        // getLogCount counts the entries of one level in the named file: one warning and two
        // errors here.
        assertEquals(1, Logger.getLogCount(Logger.LOG_LEVEL_WARN, file, "", file));
        assertEquals(2, Logger.getLogCount(Logger.LOG_LEVEL_ERROR, file, "", file));
        // logs() renders each file as a link followed by its WARN and ERROR counts.
        assertTrue(logger.logs().contains(">" + file + "</a> [WARN=1] [ERROR=2]"), logger.logs());
        // Errors reach the global log too
        assertTrue(Files.readString(Path.of(Logger.getLogFilename())).contains("[ERROR]   failed again"));

        // a second logger has its own file; an error with its exception goes to the logger's file
        Logger other = new Logger(name + "other");
        logger.error("with exception", new IllegalStateException("broken"));
        // An error with an exception counts as a third error, and the file also holds the
        // exception's string.
        assertEquals(3, Logger.getLogCount(Logger.LOG_LEVEL_ERROR, file, "", file));
        assertTrue(Files.readString(Path.of(Logger.getDirectory(), file)).contains("java.lang.IllegalStateException: broken"));
        other.info("other entry");
        // getFileName gives the second logger its own dated file.
        assertTrue(Files.readString(Path.of(Logger.getDirectory(), other.getFileName())).contains("other entry"));

        // an entry its own file cannot take goes to the global log, which keeps working
        new Logger("no-such-folder/" + name).info("kept globally " + name);
        Logger.log("still logging " + name);
        // The folder in that logger's name does not exist, so its entry goes to the global log,
        // and the later global line is still written.
        String global = Files.readString(Path.of(Logger.getLogFilename()));
        assertTrue(global.contains("kept globally " + name) && global.contains("still logging " + name), global);
    }

    @Test
    void getPropertyReadsLog4jPropertiesOfTheWorkingFolder() throws Exception {
        // The file is written to the working folder, where getProperty looks for it.
        Path file = Path.of("log4j.properties");
        Files.writeString(file, "log4j.rootLogger=INFO, stdout\n");
        try {
            assertEquals("INFO, stdout", Logger.getProperty("log4j.rootLogger"));
        } finally {
            // Deleted even when the assertion fails, so no later lookup sees it.
            Files.delete(file);
        }
        // Once the file is gone the lookup gives null, so the value is read again on this call
        // rather than kept from the first.
        assertEquals(null, Logger.getProperty("log4j.rootLogger"));
    }
}
