package com.cylanor.kjdk.app;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * This class defines a toolkit for logging to a file.
 * </br></br>This mechanism creates a global log using the log filename pattern "ctsu.&lt;year&gt;&lt;month&gt;&lt;day&gt;.log".
 * In addition, this approach allows each component capable of logging to create their own logger and use them to
 * manage their own, individual log files.
 *
 * </br></br>The local logs have names matching <i>&lt;component&gt;&lt;year&gt;&lt;month&gt;&lt;day&gt;.log</i>.  This class supports the following
 * capabilities.
 * <ul>
 * <li>A single log for all of the components which are derived from the Logger class.</li>
 * <li>A single log for a specific component which is allowed to be directed to a separate log.</li>
 * </ul></p>
 * </p></p>
 * Local logging is provided by the logLocal methods; errors logged locally are also written to the global log.
 * In order to allow the local logs to retain a chronological history of the logged data, an application must either
 * create separate logger objects for each consumer who must do local logging or be able to synchronize access to one
 * or more loggers.
 * </p>
 */
public class Logger {
    public static void main(String[] args) {
        try {
            // log(String, String) never echoes to the console, so this flag has no effect on the
            // call below.
            debug = true;
            log("RandoNode", "testing");
            System.out.println("===== [Global] System Logging");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long beginLogTime = 0;
    static private StringBuffer	buffer = new StringBuffer(1024);
    static public boolean debug = false;
    private static boolean exceptionInLogging = false;
    /**
     * This holds the description of the first exception that occurred while logging.
     */
    static public String firstException = null;
    static public String firstExceptionTime = null;
    /**
     * This holds the description of the last exception that was logged.
     */
    static public String lastException = null;
    static public String lastExceptionTime = null;
    /**
     * This holds the last entry logged to the log file.
     */
    static public String lastLogEntry = null;

    public static final int LOG_LEVEL_DEBUG = 2;
    public static final int LOG_LEVEL_ERROR = 5;
    public static final int LOG_LEVEL_FATAL = 6;
    public static final int LOG_LEVEL_INFO = 3;
    public static final int LOG_LEVEL_WARN = 4;
    public static final int LOG_LEVEL_SYSTEM = 8;

    public static SimpleDateFormat logDateFormatter = null;
    public static DateFormat longTimeStamp = null;

    /**
     * This method uses the default application log filename during the logging of the data.
     * The data is not word wrapped.
     * @param     message String containing the data to be logged.
     */
    public synchronized static void log(String message) {
        logGlobal(message);
    }

    /**
     * This  method  uses  the  default application log during the logging of the data.
     * @param    message		String  containing the data to be logged, which can be
     *                      an exception stack trace or the details of a big event.
     */
    public synchronized static void log(final String appName, final String message) {
        try {
            KAppConfig config = KAppConfig.getInstance(appName);
            String logDir = config.get("LogFileDir", "d:/CTSU/Applications/" + appName + "/logs/");
            // The trailing slash is needed because the path below is built by plain concatenation.
            if (!logDir.endsWith("/")) logDir += "/";

            StringBuffer buffer = new StringBuffer();

            buffer.append(DateTime.formatDateTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss "));
            buffer.append(message);
            buffer.append("\r\n");

            // One file per application per day, for example "RandoNode." + yyyyMMdd + ".log".
            String logName = appName + "." + DateTime.formatDateTime(System.currentTimeMillis(), "yyyyMMdd") + ".log";
            // Opened in append mode and closed after every entry, so each line reaches the file
            // straight away. Only IOException is caught here, and it is ignored without any
            // message.
            BufferedWriter out = new BufferedWriter(new FileWriter(logDir + logName, true));
            String logEntry = buffer.toString();
            try {
                out.write(logEntry);
            }
            finally {
                out.close();
            }
        }
		catch (IOException e) {

        }
    }

    /**
     * The global daily file in the log directory, named when the class loads.
     */
    static String logFilespec = KAppConfig.getLogDirectory() + "ctsu." + DateTime.formatDateTime(System.currentTimeMillis(),"yyyyMMdd") + ".log";
    /**
     * This  method  uses  the  default application log during the logging of the data.
     * This log is able to hold all of the application details including exceptions
     * and math messages.
     * @param    message		String  containing the data to be logged, which can be
     *                      an exception stack trace or the details of a big event.
     */
    public synchronized static void logGlobal(String message) {
        // No method in this class clears this flag. After one failed write, every later logGlobal
        // call returns without writing anything.
        if (!exceptionInLogging) {
            try {
                if (beginLogTime== 0){
                }
                if (buffer == null) {
                    buffer = new StringBuffer();
                }
                buffer.setLength(0);
                // Tags the entry with sysLevel, which stays 0 and so prints "[SYSTEM] " until
                // setSystemLevel is called.
                buffer.append(DateTime.formatDateTime(System.currentTimeMillis(),"yyyy/MM/dd HH:mm:ss")+" "+getLevel(sysLevel)+" ");
                buffer.append(message);
                buffer.append("\r\n");
                // The name is recomputed on each call, so the global file switches to a new date
                // as soon as the day changes.
                BufferedWriter out = new BufferedWriter(new FileWriter(getLogFilename(), true));
                String logEntry = buffer.toString();
                out.write(logEntry);
                out.close();
                // Holds the complete line as written, including the timestamp, the level tag and
                // the CRLF.
                lastLogEntry = logEntry;
            }
            catch (Exception ex) {
                // We don't want to see another exception here.
                exceptionInLogging = true;
                ex.printStackTrace();
                System.out.println("\n" + message + " !!! Exception logging to " + logFilespec);
            }
        }
    }

    /**
     * This  method  uses  the  default application log during the logging of the data.
     * This log is able to hold all of the application details including exceptions
     * and math messages.
     * @param    message		String  containing the data to be logged, which can be
     *                      an exception stack trace or the details of a big event.
     */
    public synchronized static void logGlobal(int level, String message) {
        if (!exceptionInLogging) {
            try {
                if (beginLogTime== 0){
                }
                if (buffer == null) {
                    buffer = new StringBuffer();
                }
                buffer.setLength(0);
                buffer.append(DateTime.formatDateTime(System.currentTimeMillis(),"yyyy/MM/dd HH:mm:ss")+" "+getLevel(level)+" ");
                buffer.append(message);
                buffer.append("\r\n");
                BufferedWriter out = new BufferedWriter(new FileWriter(getLogFilename(), true));
                String logEntry = buffer.toString();
                out.write(logEntry);
                out.close();
                lastLogEntry = logEntry;
                // Only this overload echoes the entry to the console.
                if (Logger.debug) {
                    System.out.print(logEntry);
                }
            }
            catch (Exception ex) {
                // We don't want to see another exception here.
                exceptionInLogging = true;
                ex.printStackTrace();
                System.out.println("\n" + message + " !!! Exception logging to " + logFilespec);
            }
        }
    }

    /**
     * Each tag is padded to nine characters so that the messages line up. Any unmatched value,
     * including 0 and LOG_LEVEL_SYSTEM, maps to "[SYSTEM] ".
     */
    private static String getLevel(int levelParam) {

        String levelTag = "";
        if (levelParam == LOG_LEVEL_DEBUG) {
            levelTag = "[DEBUG]  ";

        }
        else if (levelParam == LOG_LEVEL_INFO) {
            levelTag = "[INFO]   ";

        }
        else if (levelParam == LOG_LEVEL_WARN) {
            levelTag = "[WARN]   ";

        }
        else if (levelParam == LOG_LEVEL_ERROR) {
            levelTag = "[ERROR]  ";

        }
        else if (levelParam == LOG_LEVEL_FATAL) {
            levelTag = "[FATAL]  ";

        }
        else {

            levelTag = "[SYSTEM] ";

        }
        return levelTag;
    }

    /**
     * Writes the message exactly as given, followed by the stack trace when one is supplied.
     * Returns the first line of that trace, or null when ex is null. If the write fails, the
     * message goes to standard output.
     */
    public static String logGlobal(Throwable ex, String message) {
        String ex_message = null;
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(new File(getLogFilename()), true));
            if (ex != null) {
                lastException = toString(ex);
                message += "\r\n" + lastException;
                lastExceptionTime = DateTime.formatDateTime(DateTime.getTimestamp(),"MM/dd/yyyy hh:mm:ss");
                // Set only once: the first recorded exception is kept, while lastException is
                // overwritten on every call.
                if (firstException == null) {
                    firstException = lastException;
                    firstExceptionTime = lastExceptionTime;
                }
                ex_message = KString.getFirstLine(lastException);
            }
            out.write(message);
            out.flush();
            out.close();
        }
        catch (Exception e) {
            System.out.println(message);
        }
        return ex_message;
    }

    /**
     * This returns a string containing the stack trace of the given throwable.
     * @param throwable
     * @return String
     */
    public static String toString(Throwable throwable) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(byteStream);
        // The trace is captured in memory and turned into text using the platform default charset.
        throwable.printStackTrace(printStream);
        return byteStream.toString();
    }

    private int level = Logger.LOG_LEVEL_ERROR;
    protected String name = "";
    public String shortLogName = "Logger";
    private boolean showDateTime;
    protected String version = "";
    private static int sysLevel;
    /**
     * This logger's own file, set by the constructor.
     */
    String logFilename = shortLogName + ".log";

    /**
     * Sets the starting level to INFO, replacing the field default of ERROR.
     */
    public Logger(String name) {

        shortLogName = name;
        // The date is fixed when the logger is built, so this file does not roll over at midnight.
        // getLogFilename, by contrast, works out the date again on every call.
        logFilename = shortLogName + "." + DateTime.formatDateTime("yyyyMMdd") + ".log";
        setLevel(Logger.LOG_LEVEL_INFO);

    }

    /**
     * This method gets the default log filename.
     * @return   String
     */
    public String getFileName() {
        return logFilename;
    }

    public String getLogFilespec() {
        return getDirectory() + this.getFileName();
    }

    public String getFilePath() {
        if (logDateFormatter == null) {
            logDateFormatter = new SimpleDateFormat("yyyyMMdd");
        }

        String dateTag = logDateFormatter.format(new Date());

        // Unlike the other names, this one has no dot before the date: shortLogName "orders" gives
        // "orders" + yyyyMMdd + ".log".
        String logName = getDirectory() + shortLogName + dateTag + ".log";

        return logName;

    }

    /**
     * This method gets the name of the logger.
     * @return   String
     */
    public String getName() {
        return name;
    }

    /**
     * This method gets the version registered on the logger.
     * @return   String
     */
    public String getVersion() {
        return version;
    }

    /**
     * These helpers change the logger's level permanently, so a later logLocal(String) call keeps
     * the last level used. If callers share one logger without synchronizing, an entry can be
     * tagged with another caller's level.
     */
    public void debug(String logText) {
        setLevel(Logger.LOG_LEVEL_DEBUG);
        logLocal(logText);
    }

    public void info(String logText) {
        setLevel(Logger.LOG_LEVEL_INFO);
        logLocal(logText);
    }

    public void warn(String logText) {
        setLevel(Logger.LOG_LEVEL_WARN);
        logLocal(logText);
    }

    public void warn(String logText, Throwable ex) {
        setLevel(Logger.LOG_LEVEL_WARN);
        logLocal(ex, logText);
    }

    public void error(String logText) {
        setLevel(Logger.LOG_LEVEL_ERROR);
        logLocal(logText);
    }

    public void error(String logText, Throwable ex) {
        setLevel(Logger.LOG_LEVEL_ERROR);
        logLocal(ex, logText);
    }

    /**
     * This  method  uses  the  default application log during the logging of the data.
     * and may be qualified with the level of the event.  This makes the logs more readable
     * and less  complicated to use.  This method allows individuals to log complete
     * messages up to the length of a string buffer.
     * @param    message		String  containing the data to be logged, which can be
     *                      an exception stack trace or the details of a big event.
     */
    public void logLocal(final int level, final String message) {
        setLevel(level);
        logLocal(message);
    }

    /**
     * This  method  uses  the  default application log during the logging of the data.
     * and may be qualified with the level of the event.  This makes the logs more readable
     * and less  complicated to use.  This method allows individuals to log complete
     * messages up to the length of a string buffer.
     * @param    message		String  containing the data to be logged, which can be
     *                      an exception stack trace or the details of a big event.
     */
    public void logLocal(final String message) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(DateTime.formatDateTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss "));
        buffer.append(name);
        buffer.append(version);
        buffer.append(" " + getLevel(this.level) + " ");
        buffer.append(message);
        buffer.append("\r\n");
        try {
            // This reads the instance field, while debug is static. After any logger writes a
            // DEBUG entry, console echo stays on for all loggers.
            if (level == LOG_LEVEL_DEBUG) {
                debug = true;
            }
            if (this.level >= LOG_LEVEL_DEBUG || this.level <= LOG_LEVEL_ERROR) {
                if (debug) {
                    System.out.print("[" + this.getFileName() + "] " + buffer.toString());
                }
                BufferedWriter out = new BufferedWriter(new FileWriter(new File(getDirectory(), this.getFileName()), true));
                out.write(buffer.toString());
                out.flush();
                out.close();
            }
            // FATAL, SYSTEM (8) and any higher value are also copied to the global log, and they
            // are all tagged as ERROR there.
            if (this.level >= Logger.LOG_LEVEL_ERROR) {
                logGlobal(Logger.LOG_LEVEL_ERROR, message);
            }
        }
        catch (Exception ex) {
            if (debug) {
                ex.printStackTrace();
                System.err.println("[ESYS] " + buffer.toString() + " !!! Exception logging to " + logFilename);
            }
            logGlobal(message);
        }
    }

    /**
     * This  method  uses  the  default application log during the logging of the data.
     * @param    ex		    Exception  that has occurred and needs to be logged in
     *                      the log file.
     */
    public void logLocal(final Throwable ex, final String message) {
        String logMessage = message;
        if (ex != null) {
            logMessage += "\n" + toString(ex);
        }
        logLocal(logMessage);
    }

    /**
     * This method records a string in the global log.
     * @param   message  String  containing the data to be logged.
     */
    public void logString (String message) {
        logGlobal (message);
    }
    private static boolean load = false;
    private static Properties properties = null;
    /**
     * Rereads the file on every call. A log4j.properties in the working directory takes precedence
     * over the classpath resource, which is looked up relative to Logger's package. Only
     * IOException is caught.
     */
    public static String getProperty(String property) {

        String filename = "log4j.properties";
        load = true;
        if (load != false) {
            try {
                File build = new File(".", filename);
                // Get the file and load this property.
                InputStream file = null;
                if (build.exists()) {
                    file = new FileInputStream(build);
                }
                else {
                    Class c = Logger.class;
                    file = c.getResourceAsStream(filename);
                }
                properties = new Properties();
                // No file in either place leaves the properties empty
                if (file != null) {
                    properties.load(file);
                    file.close();
                }

            }
            catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return (String) properties.get(property);

    }

    /**
     * This method gets the current logging level of the logger.
     * @return   int
     */
    public int getLevel() {
        return level;

    }

    public void setLevel(final int logLevel) {

        this.level = logLevel;
    }

    /**
     * This method sets the name registered on the logger.
     * @param   name	String
     */
    public void setName(String name) {
        // Stored with brackets and a trailing space, so getName returns "[name] ", and logLocal
        // can put it right before the version with no separator.
        this.name = "[" + name + "] ";
    }

    /**
     * This method sets the version registered on the logger.
     * @param    version    String
     */
    public void setVersion(String version) {
        this.version = "[" + version + "] ";
    }

    /**
     * Set the default logging level for the system.  this should only be done once in the components life.
     */
    public static void setSystemLevel(int level) {
        sysLevel = level;
    }

    /**
     * Matching ignores case and expects the constant names, such as "log_level_warn". Any other
     * text gives INFO, and a null argument throws NullPointerException.
     */
    public static int getLevel(String level) {
        int logLevel = Logger.LOG_LEVEL_INFO;
        if (level.equalsIgnoreCase("LOG_LEVEL_DEBUG")) {
            logLevel = LOG_LEVEL_DEBUG;
        }
        else if (level.equalsIgnoreCase("LOG_LEVEL_INFO")) {
            logLevel = LOG_LEVEL_INFO;
        }
        else if (level.equalsIgnoreCase("LOG_LEVEL_WARN")) {
            logLevel = LOG_LEVEL_WARN;
        }
        else if (level.equalsIgnoreCase("LOG_LEVEL_ERROR")) {
            logLevel = LOG_LEVEL_ERROR;
        }
        else if (level.equalsIgnoreCase("LOG_LEVEL_FATAL")) {
            logLevel = LOG_LEVEL_FATAL;
        }
        else if (level.equalsIgnoreCase("LOG_LEVEL_SYSTEM")) {
            logLevel = LOG_LEVEL_SYSTEM;
        }
        return logLevel;

    }

    public static String getDirectory() {
        return KAppConfig.getLogDirectory();
    }

    public static String getLogFilename() {
        String logName = "ctsu." + DateTime.formatDateTime(System.currentTimeMillis(),"yyyyMMdd") + ".log";
        return getDirectory() + logName;
    }

    public boolean exists() {
        File file = new File(getDirectory(), this.getFileName());
        return file.exists();
    }

    /**
     * Used only for the summary text. Log entries are always written with "\r\n", whatever the
     * platform.
     */
    public static String DELIMITER = System.getProperty("line.separator");

    /**
     * Lists only files whose names start with "esys", but the LOGS total counts every entry in the
     * directory. The output contains HTML links.
     */
    public String logs() {

        String directory = getDirectory();
        StringBuffer logInformation = new StringBuffer();
        try {
            logInformation.append("Log Information" + DELIMITER);
            logInformation.append("===============" + DELIMITER);
            File dir = new File(directory);
            String[] logs = dir.list();
            int esysCount = 0;
            int logCount = 0;

            if (logs != null) {
                logCount = logs.length;
                for (int i = 0; i < logs.length; i++) {
                    String logFile = logs[i];
                    if (logFile.startsWith("esys")) {
                        File file = new File(directory, logFile);

                        if (file.exists()) {
                            String testMonth = DateTime.formatDateTime(file.lastModified(), "MMM ");
                            // "ww" is the week of the year, so the result reads like "Mar Week 11
                            // " followed by the year.
                            String testWeek = DateTime.formatDateTime(file.lastModified(), "ww yyyy");
                            String testInfo = testMonth + "Week " + testWeek;
                            // Scan the file for ERROR and WARN messages.

                            int levelWarn = getLogCount(Logger.LOG_LEVEL_WARN, logFile, testInfo, logFile);
                            int levelError = getLogCount(Logger.LOG_LEVEL_ERROR, logFile, testInfo, logFile);
                            String date = DateTime.formatDateTime(file.lastModified(), "MM/dd/yyyy hh:mm:ss");
                            String logFileLink = "<a href=\"/ctsu/logs/" + logFile + "\">" + logFile + "</a>";
                            logInformation.append("[" + date + "] " + logFileLink + " [WARN=" + levelWarn + "] [ERROR=" + levelError + "]" + DELIMITER);

                        }
                        esysCount++;
                    }
                }
            }
            logInformation.append("ESYS_LOGS: " + esysCount + ", LOGS: " + logCount + DELIMITER);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return logInformation.toString();

    }

    public static int getLogCount(
        int level,
        String filename,
        String testInfo,
        String logID) {
        String dir = getDirectory();
        int errorID = 0;
        try {
            String line = null;
            BufferedReader reader = new BufferedReader(new FileReader(new File(dir, filename)));
            try {
            while ((line = reader.readLine()) != null) {
                // Counts the lines that contain the padded tag, such as "[WARN]   ". Continuation
                // lines of a logged stack trace are not counted.
                if (line.indexOf(getLevel(level)) != -1) {
                    errorID++;
                }
            }
            }
            finally {
                reader.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return errorID;
    }

}
