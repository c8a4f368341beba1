/*
 * Base servlet that builds an HTML page in a buffer during each request and sends it once the GET
 * handler returns. service resets per-request state and hands off to HttpServlet dispatch, which
 * routes GET through doGet to handleGet. Afterwards, for GETs only, it adds log output and writes
 * the buffer with respondHTML if anything was added. handleGet first checks for an active session
 * user, then lets that caller read or set JVM system properties, turn on System.out capture, or
 * toggle debug output. The page buffer, flags and capture stream are instance fields shared by
 * every request, and service is synchronized over them. init must run before service because it
 * creates the logger that logMessage uses.
 */
package com.cylanor.kjdk.net;

import com.cylanor.kjdk.app.KAppConfig;
import com.cylanor.kjdk.app.KString;
import com.cylanor.kjdk.app.Logger;
import com.cylanor.kjdk.ksecurity.User;
import com.cylanor.kjdk.utils.KUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class KHttpServlet extends HttpServlet {

    public static final String CONTENT_HTML = "text/html; charset=windows-1252";
    public static final String CONTENT_XML = "text/xml";
    public static final String CONTENT_TEXT = "text/plain";

    public String servletTitle = null;
    public String thisURL = null;
    public String serverName = null;
    /**
     * Holds the current request's page HTML; service empties it before dispatch and copies it into
     * pageBody afterwards.
     */
    public StringBuffer pageBodyBuffer = new StringBuffer(48000);
    public String pageBody = "";

    public String dest_url_address = null;
    public URL dest_url = null;

    public Logger servletLogger = null;
    public KHttpHelper httpHelper = null;

    // Private Stuff
    private FileWriter fileWriter = null;
    private HashMap parameters;
    /**
     * Set by doGet and read by service after dispatch to decide whether the page is rendered;
     * service clears it before dispatch and again after an exception.
     */
    private boolean isGet = false;

    /**
     * Flipped by cmd=debug; when true, service puts the logger's exception text into the page
     * instead of printing it.
     */
    private boolean debug = false;

    // Method (doGet/doPost) properly handled command?
    public boolean handled_cmd = false;

    /**
     * Appended as seq= to each link built by addHREF and incremented per link, so the first link
     * gets seq=100000 and the next seq=100001.
     */
    private int urlUniqueSeq = 100000;

    /**
     * Once cmd=redirect sets this it stays true; each later request swaps the JVM-wide System.out
     * for mySysps and restores the saved stream at the end.
     */
    private boolean redirectSysOut = false;
    ByteArrayOutputStream mySysos;
    PrintStream mySysps;
    PrintStream prevSystemOut;


    public String getServer(HttpServletRequest req)
    {
        String server = req.getServerName();

        return server;
    }



    /**
     * Sets JVM-wide properties and registers the SunJSSE provider; init calls it for every servlet
     * instance it initialises.
     */
    public static void sslInit()
    {
        System.setProperty("java.protocol.handler.pkgs",
                "com.sun.net.ssl.internal.www.protocol");

        java.security.Security.addProvider(
           java.security.Security.getProvider("SunJSSE")
        );

        // JSSE fails every connection when the key store is missing, so it is named only when present
        if (new java.io.File("clientcert").exists())
        {
            System.setProperty("javax.net.ssl.keyStore", "clientcert");
            System.setProperty("javax.net.ssl.keyStorePassword","changeit");
        }
    } // sslInit



    // =====================================
    // Standard Servlet methods
    // =====================================

    public void init(ServletConfig config) throws ServletException
    {
        sslInit();

        if ( servletTitle == null )
        {
            setTitle( KString.getLastPart(getClass().getName(), ".") );
        }

        // The logger is named after this base class, not the subclass, so every subclass logs
        // under the same name.
        servletLogger = new Logger( KHttpServlet.class.getName() );

        logMessage("Initalize KHttpServlet");
        httpHelper = new KHttpHelper(servletLogger);

    } // init



    // =====================================
    // Helper Methods
    // =====================================

    public String getDestAddress()
    {
        return dest_url_address;
    }


    /**
     * An empty or null address changes nothing and returns the previous URL; a malformed one keeps
     * the new address text but leaves dest_url null and returns null.
     */
    public URL setDestURL(String new_address)
    {
        try
        {
            if ( !KString.isEmpty(new_address) )
            {
                // Clear old URL and address
                dest_url = null;
                dest_url_address = new_address;

                // Attempt to create URL
                try
                {
                    dest_url = new URL(dest_url_address);
                } // try get URL
                catch (Exception ex)
                {
                    logMessage("Malformed URL: " + dest_url_address);
                }
            } // if new address
        } // try main
        catch (Exception ex)
        {
            handleException(ex, "Could not set URL in " + thisURL);
        }

        return dest_url;
    } // setDestURL



    /**
     * Tries the context from config, then this servlet's own context, ignoring errors from either;
     * with no context or no real path it falls back to a fixed Windows temp path.
     */
    public String getServletDir(ServletConfig config)
    {
        String rootpath = null;
        ServletContext context = null;

        // Get the servlet context (TWO WAYS)
        try
        {
            if ( context==null && (config != null) )
                context = config.getServletContext();
        } // try to get valid context
        catch (Exception ex)
        {
        }

        if ( context==null )
        {
            try
            {
                context = getServletContext();
            } // try to get valid context
            catch (Exception ex)
            {
            }
        } // try to get with servlet testing

        if ( context==null )
        {
            logMessage("Sorry, no context.. root path = C:/Temp/rdts");
        }
        else // context OK
        {
            try
            {
                Logger.logGlobal("Attempt to get real path");

                // This result is only logged; the block below replaces it with the context root.
                rootpath = context.getRealPath("rdts");

                Logger.logGlobal("getRealPath(rdts) = " + rootpath);

                {
                    // Use the context root instead
                    rootpath = context.getRealPath("");

                    Logger.logGlobal("getRealPath() = " + rootpath);

                    if ( rootpath != null )
                    {
                        // indexOf returns -1 when "servlet" is absent, so "/opt/app" becomes
                        // "/opt/app\servlets", while "/srv/servlets/app" is kept as is.
                        if ( rootpath.indexOf("servlet") <= 0 )
                            rootpath = rootpath + "\\servlets";
                    } // if valid path
                }

            } // try get real path
            catch (Exception ex)
            {
                rootpath = "C:\\temp\\rdts\\";

                Logger.logGlobal("Exception 1 " + rootpath);
                Logger.logGlobal( KUtils.toString(ex) );
            }

        } // context OK

        if (rootpath==null)
        {
            rootpath = "C:\\Temp\\rdts\\";
        }

        Logger.logGlobal("Final root path = " + rootpath);

        return rootpath;
    } // getServletDir



    public String getFullServletPath(HttpServletRequest req)
    {
        return "http://" + getServer(req) + req.getServletPath();
    }



    public String getServletHome(HttpServletRequest req)
    {
        return "http://" + getServer(req);
    }



    public void setTitle(String title)
    {
        servletTitle = title;
    }



    public void handleException(Exception ex, String msg)
    {
        Logger.logGlobal(ex, msg);
    } // handleException



    public boolean debugEnabled()
    {
        return debug;
    }



    public void logMessage(String logMessage)
    {
        servletLogger.logString(logMessage);
    } // logMessage



    /**
     * Text is appended without escaping; handleGet passes request values through escapeHtml before
     * calling this.
     */
    public void addBodyLine(String line)
    {
        pageBodyBuffer.append(line);
        pageBodyBuffer.append("<BR>");
    } // addBodyLine


    public void addBodyTextArea(String contents)
    {
        pageBodyBuffer.append("<TEXTAREA ROWS=8 COLS=70>");
        pageBodyBuffer.append(contents);
        pageBodyBuffer.append("</");
        pageBodyBuffer.append("TEXTAREA><BR>");
    }


    public void addBodyContents(String contents)
    {
        pageBodyBuffer.append(contents);
    }


    /**
     * With url "page", params "a=1", text "Go" and the counter at 100005, this appends <A
     * HREF='page?a=1&seq=100005'>Go</A> plus the separator and leaves the counter at 100006; null
     * params give page?seq=100005.
     */
    public void addHREF(StringBuffer buffer, String url, String params, String text, String separator)
    {
        buffer.append("<A HREF='");
        buffer.append(url);

        if ( params == null )
        {
           params = "?";
        } // if null
        else
        {
           params = "?" + params + "&";
        }

        // Always add a unique sequence number
        params = params + "seq=" + urlUniqueSeq++;

        buffer.append(params);
        buffer.append("'>");
        buffer.append(text);
        buffer.append("</A>" + separator);
    } // addHREF



    // Escapes request-supplied text before it is written into the HTML page
    private static String escapeHtml(String text)
    {
        if (text == null)
            return null;

        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '<':  escaped.append("&lt;"); break;
                case '>':  escaped.append("&gt;"); break;
                case '&':  escaped.append("&amp;"); break;
                case '"':  escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default:   escaped.append(c);
            }
        }
        return escaped.toString();
    } // escapeHtml



    // =====================================
    // Method Overrides
    // =====================================

    public void respondText(HttpServletResponse response, String contents) throws ServletException, IOException
    {
        // The writer is closed after the text, so nothing more can be written to this response.
        response.setContentType(CONTENT_TEXT);
        PrintWriter out = response.getWriter();
        out.println(contents);
        out.close();
    } // respondText


    public void respondHTML(HttpServletResponse response, String body) throws ServletException, IOException
    {
        response.setContentType(CONTENT_HTML);
        PrintWriter out = response.getWriter();

        out.println("<html>");
        // servletTitle and body are written as given, without escaping.
        out.println("<head><title>" + servletTitle + "</title></head>");
        out.println("<body>");
        out.println(body);
        out.println("</body></html>");

        out.close();
    } // respondHTML



    @Override
    protected synchronized void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        // Cleared for each request so a command flag from an earlier request is not reported
        // again.
        handled_cmd = false;
        // Taken from the first request only and kept for later ones, including in setDestURL's
        // error message.
        if (thisURL == null)
        {
            thisURL = getFullServletPath(req);
        }

        serverName = getServer(req);

        if (redirectSysOut) {
           prevSystemOut = System.out;
           System.setOut(mySysps);
        }

        // Reset page
        pageBodyBuffer.setLength(0);

        try
        {
            isGet = false;
            // HttpServlet dispatches by HTTP method; only doGet sets isGet, so POST and other
            // methods skip page rendering below.
            super.service(req, resp);
        }
        catch (Exception ex)
        {
            handleException(ex, "Uncaught exception in servlet");
            // The error status stands in for the page
            isGet = false;
            // sendError is only allowed before the response is committed, so output already sent
            // is left alone.
            if (!resp.isCommitted())
                resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }

        // Only write debug for gets
        if (isGet)
        {
        if (redirectSysOut) {
               logMessage( "-------------------------------------------------" );
               logMessage( "-- SYSTEM OUTPUT TRACE" );
               logMessage( "-------------------------------------------------" );
               logMessage( mySysos.toString() );
           }

           if ( debugEnabled() )
            {
                addBodyLine("Log for this execution");
                addBodyTextArea(servletLogger.firstException);

                addBodyLine("Log for last execution");
                addBodyTextArea(servletLogger.lastException);
            } // if debugging
            // NON-DEBUG
            else
            {
               // When capture is on, System.out is still the capture stream here, so this text
               // goes into the captured bytes rather than the console.
               System.out.println( servletLogger.firstException );
            } // if non-debug only display failure _1st_

            pageBody = pageBodyBuffer.toString();
            // If the handler added nothing, no HTML is written and the response holds only what
            // the handler sent itself.
            if ( pageBody != null && pageBody.length() > 0 )
            {
                respondHTML(resp, pageBody);
            }
        } // gets only

      if (redirectSysOut) {
           // On the request that first turned capture on, service did not swap streams before
           // dispatch, so prevSystemOut may still be null.
           if (prevSystemOut != null)
               System.setOut(prevSystemOut);
           // Discards the captured bytes so the next request's trace holds only its own output.
           mySysos.reset();
        }
    } // service



    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        isGet = true;
        handleGet(req, resp);
    } // doGet



    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException
    {
        addBodyLine("A post was not handled by servlet");
    } // doPost



    public boolean handleGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        String propName = req.getParameter("view");
        String propValue;

        // Properties and commands are for signed-in users only
        if ( !securityCheck(req) )
            return handled_cmd;

        // A missing or empty property is shown as [EMPTY]; both name and value are escaped before
        // going into the page.
        if ( !KString.isEmpty(propName) )
        {
            propValue = System.getProperty(propName);
            if ( KString.isEmpty(propValue) )
                propValue = "[EMPTY]";

            addBodyLine("Property [" + escapeHtml(propName) + "] = " + escapeHtml(propValue));
        }

        propName = req.getParameter("set");
        if ( !KString.isEmpty(propName) )
        {
            propValue = System.getProperty(propName);
            if ( KString.isEmpty(propValue) )
                propValue = "[EMPTY]";

            addBodyLine("Property [" + escapeHtml(propName) + "] was " + escapeHtml(propValue));

            // An empty value leaves the property unchanged, and the "now is" line then shows that
            // empty request value.
            propValue = req.getParameter("value");
            if ( !KString.isEmpty(propValue) )
            {
                System.setProperty(propName, propValue);
            }

            addBodyLine("Property [" + escapeHtml(propName) + "] now is " + escapeHtml(propValue));
        }

        String cmd = req.getParameter("cmd");
        if (!KString.isEmpty(cmd))
        {
            // The capture stream is created once and reused; it takes effect from the next
            // request, since service checked redirectSysOut before dispatch.
            if (cmd.equals("redirect")) {
                handled_cmd = true;
                if (mySysos == null) {
                    mySysos = new ByteArrayOutputStream();
                    mySysps = new PrintStream(mySysos);
                }
                redirectSysOut = true;
            }

            if (cmd.equals("debug")) {
                // Each debug command flips the flag, so sending it twice restores the earlier
                // state.
                debug = !debug;
            }
        }

        return handled_cmd;
    } // handleGet



    public boolean handlePost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException
    {
        return false;
    } // handlePost



    /**
     * Creates a session if needed and redirects to the portal URL from KAppConfig.getURL unless
     * that session holds an active user.
     */
    public void securityCheck(HttpServletRequest req, HttpServletResponse resp)
           throws ServletException, IOException
    {
        boolean secure = false;
        User user = (User) req.getSession(true).getAttribute("user");

        if (user != null && user.isActive()) {
            secure = true;
        }
        else
        {
            resp.sendRedirect(KAppConfig.getURL(req.getContextPath(), "/servlet/PartnerPortal"));
       }
    } // securityCheck



    /**
     * True only when getUser returns a user, and getUser already requires the user to be active,
     * so its session cleanup also runs here.
     */
    public boolean securityCheck(HttpServletRequest req)
    {
        boolean check = false;
        User user = getUser(req);

        if (user != null)
        {
            check = true;
        }
        return check;
    } // securityCheck



    /**
     * getSession(true) creates a session if none exists; when no active user is found, the session
     * is invalidated, so a visitor who is not signed in gets a new session that is invalidated at
     * once.
     */
    public User getUser(HttpServletRequest req)
    {
        User user = (User) req.getSession(true).getAttribute("user");

        if (user != null && user.isActive())
        {
            // user is OK
        }
        else
        {
            if (user != null)
            {
                // An inactive user has its session ended and is removed before the session is
                // invalidated, and null is returned.
                user.endSession();
                req.getSession().removeAttribute("user");
                user = null;
            } // if have invalid user
            if (req.getSession(false) != null)
                req.getSession(false).invalidate();
        } // if not found
        return user;
    } // getUser
} // class KHttpServlet
