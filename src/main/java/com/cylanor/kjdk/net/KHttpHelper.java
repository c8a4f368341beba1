package com.cylanor.kjdk.net;

import com.cylanor.kjdk.app.Logger;
import com.cylanor.kjdk.utils.KUtils;
import com.cylanor.kjdk.xml.XMLHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.security.Security;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Helper class for HTTP Connections.<br>
 */

public class KHttpHelper {

  /**
   * Shared instance behind doPostXMLString and doGetPage, so those callers share lastPostReturn
   * and exMessage.
   */
  public static KHttpHelper self = new KHttpHelper(
          new Logger(KHttpHelper.class.getName()));

  /**
   * Stores last post return message.
   */
  public String lastPostReturn = "";

  /**
   * Internal Logger
   */
  public Logger localLogger = null;

  /**
   * Error message from last exception*
   */
  public String exMessage = "";

  public static int waitCount = 0;

  /**
   * Used in the https init, makes sure it has been called already when the https
   * function called.
   */
  public static boolean initialized = false;

  /**
   * Initializes HTTPS Services to ask for a certificate.
   */
  public static void httpInit() {
    // Only do this stuff on the first initialization
    if (!initialized) {
      // Set before the setup runs, so a failure below is not retried on a later call.
      initialized = true;
      String trustStore = "jssecacerts";

      // Only on 1.4 or 1.5 runtimes is the store an absolute path under java.home, built with
      // Windows separators; otherwise the bare name resolves against the working directory.
      if (getVersion()) {
        trustStore = System.getProperty("java.home")
                + "\\lib\\security\\jssecacerts";
        File store = new File(trustStore);
        // A missing store is only logged; setup continues with that path.
        if (!store.exists()) {
          Logger.logGlobal(new Exception("Unable to find trustStore: "
                  + trustStore),
                  "[KHttpHelper.httpInit] Searching for trustStore.");
        }
      }

      // System properties are JVM-wide, so these settings reach every SSL connection in the
      // process, not only this class. JSSE fails every connection when the key store is
      // missing, so the client certificate is named only when present.
      System.setProperty("javax.net.ssl.trustStore", trustStore);
      if (new File("clientcert").exists()) {
        System.setProperty("javax.net.ssl.keyStore", "clientcert");
        System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
      }

      // Register the new protocol handlers
      System.setProperty("java.protocol.handler.pkgs",
              "com.sun.net.ssl.internal.www.protocol");

      // Register the SunJSSE provider
      Security.addProvider(Security.getProvider("SunJSSE"));

      System.out.println("HTTP (SSL Initialize) " + trustStore);
    }
  }

  /**
   * Constructor.
   *
   * @param logger
   */
  public KHttpHelper(Logger logger) {
    localLogger = logger;
  }

  /**
   * Evaluates Exception, updates the last exception message, and writes
   * information to error log.
   *
   * @param ex The Exception passed from the calling function.
   */
  public String handleException(Exception ex) {
    // Maps an exception to a short status; exMessage is always updated, and only unmatched types
    // go to the global log.
    String http_status = null;
    exMessage = KUtils.toString(ex);

    // HttpURLConnection raises this when the body of a 404 response is read, so doGet lands here
    // for a missing page.
    if (ex instanceof FileNotFoundException) {
      http_status = "FILE NOT FOUND";
    } else if (ex instanceof MalformedURLException) {
      http_status = "MALFORMED URL";
    } else if (ex instanceof ConnectException) {
      http_status = "CANNOT CONNECT TO HOST";
    } else if (ex instanceof UnknownHostException) {
      http_status = "CANNOT FIND HOST";
    } else if (ex instanceof UnknownServiceException) {
      http_status = "READ ONLY ERROR";
    }
    // This exception is thrown if there are firewall or proxy errors
    else if (ex instanceof NoRouteToHostException) {
      http_status = "FIREWALL ERROR";
    } else {
      http_status = "HTTP CONNECTION ERROR";
      Logger.logGlobal(ex, "KHttpHelper.doPost(handleException) ["
              + http_status + "]");
      Logger.logGlobal(ex.toString());
    }
    return http_status;
  }

  /**
   * Posts an XML document in the form of an XML document.
   *
   * @param xmlToPost The XML content being sent
   * @param target    The address of where the XML is being sent
   * @return document
   */
  public String doPost(org.w3c.dom.Document xmlToPost, java.net.URL target) {
    // Stays "POST FAILED" unless the request finishes without an exception; then it is set
    // whatever the status code.
    lastPostReturn = "POST FAILED";

    String http_status = "HTTP_FAILURE";

    boolean ssl = false; // Whether or not it's SSL (forces connection)
    if (ssl) {
      try {
        http_status = KHttpHelper.securePost(xmlToPost, target);
      } catch (Exception ex) {
        http_status = handleException(ex);
      }
    } else { // Not using https
      exMessage = "";
      HttpURLConnection conn = null;
      try {
        conn = (HttpURLConnection) target.openConnection();

        // set up some properties of our connection in preparation of it
        // being used (
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-type", "text/xml");

        String userPassword = "USERNAME:PASSWORD";
        String encoding = Base64.getEncoder().encodeToString(userPassword
                .getBytes());
        conn.setRequestProperty("Authorization", "Basic " + encoding);

        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.connect();

        // set up a writer to print the XML out to the connection
        PrintStream writer = new PrintStream(conn.getOutputStream());

        // Print the data to the connection and close the connection
        XMLHelper.print(writer, xmlToPost);
        // Closing the stream ends the request body; getResponseCode then reads the reply.
        conn.getOutputStream().close();

        // Check to make sure it was received OK and if not, tell us why
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
          // Long texts are cut to 30 characters: "HTTP:500 : Internal Server Error" (32) becomes
          // "HTTP:500 : Internal Server Err".
          http_status = "HTTP:" + conn.getResponseCode() + " : "
                  + conn.getResponseMessage();
          Logger.log("[KttpHelper.doPost] Connection failure " + http_status);
          // 401 maps to a fixed code so callers can test for it without parsing.
          if (conn.getResponseCode() == 401) {
            http_status = "HTTP_AUTH_REQ";
          } else if (http_status.length() > 30) {
            http_status = http_status.substring(0, 30);
          }
        } else {
          http_status = "HTTP_OK";
        }
        lastPostReturn = "DUMMY OKAY";
        conn.disconnect();
      } catch (Exception ex) {
        http_status = handleException(ex);
      }

    }
    return http_status;
  }

  /**
   * Static method for users not familiar with the kjdk methods.
   *
   * @param xml_string     The XML string being delivered
   * @param target_address The URL where the XML will be sent
   * @return document
   */
  public static String doPostXMLString(String xml_string, URL target_address) {
    return self.doPostXML(xml_string, target_address);
  }

  /**
   * Posts an XML document in the form of a string.
   *
   * @param xmlToPost The XML content being sent
   * @param target    The address of where the XML is being sent
   * @return
   */
  public String doPostXML(String xmlToPost, java.net.URL target) {
    // Unlike doPost, no Authorization header is sent and lastPostReturn is left unchanged.
    String http_status = "HTTP_FAILURE";
    exMessage = "";

    boolean ssl = false; // Whether or not it's SSL (forces connection)
    System.out.println("Post XML...");
    try {
      if (ssl) {
        Document xdoc = XMLHelper.parse(xmlToPost);
        Logger.log("[KHttpHelper.doPost | securePost]");
        doPost(xdoc, target);
      } else {
        Logger.log("[KHttpHelper.doPostXML] - Original");
        HttpURLConnection conn = null;

        conn = (HttpURLConnection) target.openConnection();

        // set up some properties of our connection in preparation of it
        // being used
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-type", "text/xml");
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.connect();

        OutputStream os = conn.getOutputStream();
        PrintWriter pw = new PrintWriter(os);
        pw.write(xmlToPost);
        // PrintWriter buffers and encodes with the platform default charset; closing it flushes
        // the text and closes os as well.
        pw.close();
        os.close();

        // Check to make sure it was received OK and if not, tell us why
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
          http_status = "HTTP:" + conn.getResponseCode() + " : "
                  + conn.getResponseMessage();
          Logger.log("[KttpHelper.doPost] Connection failure " + http_status);
          if (conn.getResponseCode() == 401) {
            http_status = "HTTP_AUTH_REQ";
          } else if (http_status.length() > 30) {
            http_status = http_status.substring(0, 30);
          }
        } else {
          http_status = "HTTP_OK";
        }
        conn.disconnect();
      }
    } catch (Exception ex) {
      http_status = handleException(ex);
    }
    return http_status;
  }

  /**
   * POST data to a secure server using KJDK method
   *
   * @param xmlToPost
   * @param target
   */

  public static String securePost(Document xmlToPost, URL target)
          throws IOException {

    // Sets the JVM-wide SSL properties on the first call only.
    KHttpHelper.httpInit();

    System.out.println("Sending request to: " + target.toString());
    HttpsURLConnection conn = (HttpsURLConnection) target.openConnection();
    // set up some properties of our connection in preparation of it
    // being used
    conn.setRequestMethod("POST");
    conn.setRequestProperty("Content-type", "text/xml");
    conn.setDoOutput(true);
    conn.setDoInput(true);
    conn.setAllowUserInteraction(true);
    // IOExceptions here and below reach the caller; securePost does not map them to a status.
    conn.connect();

    System.out.println("SSL Connection Connected.");
    System.out.println("Getting socket information");

    // A second socket, always on port 443 whatever port target names, used only to print its
    // session and hostname check; the result does not change the post.
    SSLSocket client = (SSLSocket) HttpsURLConnection
            .getDefaultSSLSocketFactory().createSocket(target.getHost(), 443);

    System.out.println(client.getSession());

    if (client != null) {
      System.out.println("Debug: " + client.toString());
      boolean verified = conn.getHostnameVerifier().verify(
              client.getInetAddress().getHostName(), client.getSession());

      System.out.println("HostnameVerifier: " + verified);
    }

    // set up a writer to print the XML out to the connection
    PrintStream writer = new PrintStream(conn.getOutputStream());

    // Print the data to the connection and close the connection
    XMLHelper.print(writer, xmlToPost);
    System.out.println("XML Sent");
    conn.getOutputStream().close();

    // Starts empty, so the length test in the OK branch is false and a 200 always gives HTTP_OK.
    // Other codes are neither mapped for 401 nor cut to 30 characters.
    String http_status = "";

    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
      http_status = "HTTP:" + conn.getResponseCode() + " : "
              + conn.getResponseMessage();
      System.out.println("[KttpHelper.doPost] Connection failure "
              + http_status);
    } else {
      if (http_status.length() > 30) {
        http_status = "HTTP_AUTH_REQ";
      } else {
        http_status = "HTTP_OK";
      }
    }
    conn.disconnect();
    return http_status;
  }

  /**
   * Static method for calling.
   *
   * @param url_address
   */
  public static String doGetPage(String url_address) {
    return self.doGet(url_address);
  }

  /**
   * Hits the passed url_address as a GET and returns the located data as a
   * string (typically HTML), or null on failure.
   *
   * @param url_address
   * @return The string data returned from the GET call specified.
   */
  public String doGet(String url_address) {
    // Returns only the body, or null; the status text is not returned.
    String result = null;
    String http_status = "HTTP_FAILURE";

    HttpURLConnection conn = null;
    try {
      URL target = new URL(url_address);
      conn = (HttpURLConnection) target.openConnection();
      conn.setRequestMethod("GET");
      conn.setDoInput(true);
      conn.connect();
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
        http_status = "HTTP:" + conn.getResponseCode() + " : "
                + conn.getResponseMessage();
        Logger.log("[KttpHelper.doPost] Connection failure " + http_status);
        if (conn.getResponseCode() == 401) { // Authorization issue
          http_status = "HTTP_AUTH_REQ";
        } else if (http_status.length() > 30) {
          http_status = http_status.substring(0, 30);
        }
      } else {
        http_status = "HTTP_OK";
      }
      // Status 400 and above make getInputStream throw, so such responses end in null.
      result = KUtils.toString(conn.getInputStream(), -1);
      conn.disconnect();
    } catch (Exception ex) {
      http_status = handleException(ex);
      result = null;
    }
    return result;
  }

  /**
   * Issues a HTTP GET request to a specific URL
   */
  public Document doGetXMLDoc(java.net.URL target) throws java.lang.Exception {
    // Parse errors give null; I/O failures reach the caller.
    try {
      return XMLHelper.parse(target);
    } catch (SAXException spx) {
      return null;
    }
  }

  /**
   * Sets the proxy information for the application to run behind a firewall
   */
  public static void setProxy(String serverName, String port) {

    // JVM-wide; applies to connections opened afterwards that read these properties.
    System.setProperty("proxySet", "true");
    System.setProperty("proxyHost", serverName);
    System.setProperty("proxyPort", port);

  }

  /**
   * Test driver.
   */
  public static void main(String[] args) {
    String use_connection = "ctsuesys"; // not actually used

    // Dummy object.
    KHttpHelper httpHelper = new KHttpHelper(null);

    try {
      String xmlFile = "address_ctsu.xml";
      String directory = "./public_html/RDTS/templates/";
      String test_url_address = "https://dev.example/servlet/RdtsTest.RdtsTest?seq=103384";

      System.out.println(test_url_address);
      URL target = new URL(test_url_address);
      KHttpHelper.httpInit();

      File xml = null;
      xml = new File(directory, xmlFile);

      URL file = xml.toURL();
      Document xdoc = XMLHelper.parse(file);

      System.out.println(httpHelper.doPost(xdoc, target));

    } catch (Exception ex) {
      ex.printStackTrace(); // Test and forget.
    }
  }

  /**
   * Check current version. Used to initialize security.
   */
  private static boolean getVersion() {
    boolean version = false;
    // True only for "1.4" or "1.5" prefixes: "1.5.0" is true, "1.6.0" false.
    if (System.getProperty("java.version").startsWith("1.4")
            || System.getProperty("java.version").startsWith("1.5")) {

      version = true;
    }
    System.out.println("JAVA_HOME: [" + System.getProperty("java.version")
            + "] " + System.getProperty("java.home"));
    return version;
  }

}
