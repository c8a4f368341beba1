package com.cylanor.kjdk.app;

import com.cylanor.kjdk.file.KFileHelper;
import com.cylanor.kjdk.xml.XMLHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The KAppConfig class supports the most commonly used configuration locations.
 * The system path is taken from the CTSU_HOME environment variable, or else from
 * D:/CTSU/Applications/ or C:/CTSU/Applications/ if one of them exists.
 * The application path is the system path followed by the application name, unless
 * a RootPath is defined for the application in the system configuration.
 * Then there is the WAR file location, used for server deployed applications.
 *
 * The Application.xml locations are:
 <systemPath>/config/Application.xml
 <appPath>/config/Application.xml
 ./public_html/WEB-INF/config/Application.xml <- WAR file
 *
 * Application Properties
 * ----------------------
 * Connection = foobar.[default schema name]
 *
 *  ctsudev.esys
 <Connection>ctsudev.esys</Connection>
 *
 * The appName and xmlFileName are declared as static...for inheriting class
 * initialization purposes.
 *
 * Typical Configuration file is Application.xml.
<Applications>
<Application Name="translation">
<Connection>translation.ctsu</Connection>
<Password>password</Password>
<RootPath />
</Application>
</Applications>
 */
public class KAppConfig {

/**
 * Example: RandoNode meta data file directory lookup:

<Application Name="RandoNode">
<Connection>ctsudev.esys</Connection>

<MetaDataFileDir>C:/CTSU/Applications/RandoNode/meta/</MetaDataFileDir>
 */
	public static void main(String[] args) {
		String appName = "RandoNode";
		KAppConfig kAppConfig = KAppConfig.getInstance(appName);
		String name = kAppConfig.get("MetaDataFileDir", KAppConfig.getDirectory("meta/"));

		return;
	}
String EOLN = System.getProperty("line.separator");
    private static KAppConfig kAppConfig = null;
    private static String cSystemPath = "C:/CTSU/Applications/";
    private static String dSystemPath = "D:/CTSU/Applications/";
    private static String warPath = "./public_html/WEB-INF/";
    private static String appPath = "";
    static String systemPath = "";
    static String appName = "";
    private XMLHelper warHelper = null;
    private XMLHelper systemHelper = null;
    private XMLHelper appHelper = null;
    Node warAppNode = null;
    Node systemAppNode = null;
    Node appAppNode = null;
    static String tagName = "Application";
    static String attributeName = "Name";
    static String appXMLFileName = "Application.xml";
    static boolean firstLoadApplConfig = true;
	private String root = "ctsuesys";
	protected String db;
    public static Properties properties = null;

	
	
    /**
     * Private constructor, locates the Application.xml configuration files to be used by the app.
     */
    private KAppConfig(String app) {
        // The name is stored in a static field, so creating any instance changes the name that
        // every static getter and later lookup uses.
        appName = app;
        getAppConfigFilePath();
    }

    /**
     * Get the assigned applicationName
     * @return Application Name
     */
    static public String getAppName() {
        return appName;
    }

    /**
     * This method ensures the instance exists and the configuration paths are loaded
     */
    private static void setPath() {
        // Static getters may run before any getInstance call. In that case the instance is built
        // from whatever static appName holds at that moment, which may be empty.
        if (kAppConfig == null) {
            kAppConfig = KAppConfig.getInstance(appName);
            // The constructor has already run this search once. Running it again rebuilds the
            // paths and helpers from the same static appName.
            kAppConfig.getAppConfigFilePath(); //this method will find the correct CTSU_HOME and
                                               //Application/<appName>/config/Application.xml
        }
    }

    /**
     * This path is the root as found for CTSU_HOME (from various sources)
     */
    static public String getSystemPath() {
        setPath();
        return systemPath;
    }

    /**
     * This path is the root to applications appName folder
     */
    static public String getAppPath() {
        setPath();
        return appPath;
    }

    /**
     * This path is the WAR file WEB-INF folder, the last fallback location for Application.xml
     */
    static public String getWarPath() {
        setPath();
        return warPath;
    }

    // unused private constructor
    private KAppConfig() { /*do nothing*/
    }


    /**
     * This method returns the application's Singleton instance.
     * @param appName application name; a non-empty name creates a new instance
     * @return the appConfig
     */
    public static KAppConfig getInstance(String appName) {
        // A non-blank name always builds a new instance, even if it is the same name, and all
        // paths and helpers are reloaded. A blank name returns the existing instance, or builds
        // one with that blank name when none exists.
        if (kAppConfig == null || appName.trim().length() > 0) {
            kAppConfig = new KAppConfig(appName);
        }
        return kAppConfig;
    }

    /**
     * The order matters. setSystemPath sets the default appPath, then RootPath may move it, and
     * only then is the application file looked up. If an exception is thrown, the later helpers
     * and nodes stay null, so get falls back to the default value.
     */
    private void getAppConfigFilePath() {
        try {
            File warPathFile = new File(warPath + "config/", appXMLFileName); // <WAR>/config/Application.xml
            File systemPathFile = null;
            File appPathFile = null;

            //find the system path: CTSU_HOME
            setSystemPath();                        //looks in known CTSU_HOME locations
            // systemPath is empty only when CTSU_HOME is unset and neither default drive folder
            // exists. In that case the system file is skipped.
            if (systemPath.length() > 0) {
                systemPathFile = new File(systemPath + "config/", appXMLFileName); // <CTSU_HOME>/config/Application.xml
            }
            if (systemPathFile != null && systemPathFile.exists()) {
                // load from system directory <CTSU_HOME>/config/Application.xml
                systemHelper = new XMLHelper(systemPathFile);
                systemAppNode = systemHelper.getPath(tagName, attributeName, appName);
                if (systemAppNode != null) {
                    // first load appPath...could be alternate location...then load appname properties
                    String appDefinedPath = loadAppPath(systemHelper, appName);
                    // RootPath is joined directly to the application name, so it needs a trailing
                    // slash. For example, "E:/data/" with app "translation" gives
                    // "E:/data/translation/". An empty <RootPath /> keeps the path built by
                    // setSystemPath.
                    if (appDefinedPath != null && appDefinedPath.length() > 0) {
                        appPath = appDefinedPath + appName + "/";
                        makeDirectory(appPath);
                    }
                }
            }
            //override if appPath used...What do we do about mismatch path?? Use loaded first.
            if (appPath != null) {
                appPathFile = new File(appPath + "config/", appXMLFileName);
                if (appPathFile.exists()) {
                    // load from application directory (e.g. C:/CTSU/Application/<appName>/config/Application.xml
                    appHelper = new XMLHelper(appPathFile);
                    appAppNode = appHelper.getPath(tagName, attributeName, appName);
                }
            }
            // warPath is relative, so this file is found only when the working directory contains
            // public_html.
            if (warPathFile != null && warPathFile.exists()) {
            // load from WAR file:
                warHelper = new XMLHelper(warPathFile);
                warAppNode = warHelper.getPath(tagName, attributeName, appName);
            }
       } catch (Exception ex) {
            Logger.log("KAppConfig.getAppConfigFilePath exception " + ex.getMessage());
   } //end try
    
}
    
	/*
	Looks for the CTSU_HOME environment variable, then D:/CTSU/Applications,
	then C:/CTSU/Applications
	*/
    private void setSystemPath() {
        //set SystemPath via ENV variable CTSU_HOME
        try {
            // CTSU_HOME is read from a child shell and used exactly as written, then joined with
            // "config/". For example, "/opt/ctsu/" gives "/opt/ctsu/config/Application.xml". Any
            // failure falls through to the drive defaults.
            Properties p = getEnvVars();
            systemPath = p.getProperty("CTSU_HOME");
        } catch (Throwable e) {
            systemPath = null;
        }
        if (systemPath == null) {
            systemPath = "";
            /*check if default exists, D: first*/
            if (KFileHelper.exists(dSystemPath)) {
                systemPath = dSystemPath;
            } else if (KFileHelper.exists(cSystemPath)) {
                systemPath = cSystemPath;
            }
        }
        if (systemPath.length() > 0) {
            // use <x>/appName if config found by AppName, else just use x
            if (appName.trim().length()>0) {
                appPath = systemPath+appName+"/";   // now we have the appPath for the configuration file
            } else {
                appPath = systemPath;
            }
            // Looking up the configuration creates the application folder as a side effect.
            makeDirectory(appPath);
        }
    }
    
    /**
     * Failures are only printed. Callers still get back the path they asked for, whether or not
     * the folder now exists.
     */
    private static void makeDirectory(String path) {
        try {
            if (!KFileHelper.exists(path)) {
                KFileHelper.makeDirectory(path);
            }
        } catch (Exception ex) {
            System.out.println("Error creating directory "+path+". Exception message "+ex.getMessage());
        }
    }

    private String loadAppPath(XMLHelper helper, String appName) {
        String appPathValue = null;
        // This returns null when the helper finds no node for the name, and the caller then keeps
        // its current appPath.
        Node appNode = helper.getNode(appName);
        if (appNode != null) {
            //move the root path to alternate location
            appPathValue    = helper.getNodeValue(appNode, "RootPath");
        }
        return appPathValue;
    }



    /**
     * Looks up a property in the Application.xml files in this order: the application
     * section of the system file, the "properties" section of the system file, the
     * application file, then the WAR file.
     *@param property This is the name tag of the element within the xml file
     *@param defaultValue Value returned when the property is not found
     *@return Returns the property value or the default value
     */
    public String get(String property, String defaultValue) {
    	// The first non-blank value wins, in this order: the system application section, the
    	// system "properties" section, the application file, then the WAR file. A blank value
    	// counts as missing. If any exception is thrown, defaultValue is returned.
    	try {
	        String propertyValue = "";
	        if (propertyValue == null || propertyValue.trim().length() == 0) {
	             // try the application section of <systemPath>/config/Application.xml first
	             if (systemAppNode != null && propertyValue.trim().length()==0) {
	                 propertyValue = systemHelper.getNodeValue(systemAppNode,property);
	             }
	            // then system properties section
	            if (propertyValue.trim().length()==0 && systemHelper != null) {
	                 // if not try properties at cSystemPath
	                 Node systemPropNode = systemHelper.getPath(tagName, attributeName, "properties");
	                 // The section <Application Name="properties"> in the system file is shared by
	                 // every application. Values in the application's own section of that file
	                 // take priority over it.
	                 if (systemPropNode != null) {
	                     propertyValue = systemHelper.getNodeValue(systemPropNode, property);
	                 }
	             }
	             // then try at local path, from override location set from cSystemPath
	             if ((propertyValue==null||propertyValue.trim().length()==0) && appAppNode != null) {
	                 propertyValue = appHelper.getNodeValue(appAppNode,property);
	             }
	             // as fall back, try with the WAR file Application.xml
	             if ((propertyValue==null||propertyValue.trim().length()==0) && warAppNode != null) {
	                 propertyValue = warHelper.getNodeValue(warAppNode,property);
	             }
	         }
	        // defaultValue is returned as given, including null.
	        if (propertyValue.trim().length() == 0) {
	            propertyValue = defaultValue;
	        }
	        return propertyValue;
    	}
    	catch(Exception e) {
    		System.out.println("exception e "+ e.getMessage());
    		e.printStackTrace();
    	}
    	return defaultValue;
    }

    	/**
    	 * Returns the default database connection
    	 * @return The default database connection, from the Connection property
    	 */
    	public String getDB() {
        	// This fallback is used when no Connection element is found in any of the files.
        	return get("Connection", "ctsudev.esys");
        }

    	/**
     * Returns the current timestamp in short date and long time format
     * @return Current timestamp
     */
        public static String getTimestamp() {
        	// Create a default Java DateFormat
            DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);

        	// Create a String variable, timestamp,
        	// and set it equal to the formatted date
        	// using DateFormat's format() method
        	String timestamp = formatter.format(new Date());

        	// Return the current timestamp
        	return timestamp;
        }

        public void help() {
            System.out.println("Utilities:");
            System.out.println("--------------------------------------");
            System.out.println("javac, java");
            System.out.println("jconsole");
            System.out.println("");
        }
        public void directory() {
            System.out.println("Directory Structure");
            System.out.println("---------------------------------");
            System.out.println("The environment separates by workspaces (servers: localhost) and also by projects (applications).  The following table describes a typical project directory structure.");
            System.out.println("");

            System.out.println("Application Directory Description");
            System.out.println("---------------------------------");
            System.out.println("/ The top of the development directory tree. For this application, the only files in this directory are the build.xml file (the default Ant build file) and the build.properties file (which contains properties that are specific to this particular host).");
            System.out.println("|--build  This directory is the place you build the WAR file in preparing it for deployment. Beneath it is built a direct image of what must go in the WAR file (which is discussed in more detail in the next section). Between builds, this entire directory may be deleted and rebuilt from scratch.");
            System.out.println("|--classes  Binary class files");
            System.out.println("|--db This directory contains database scripts, packages, triggers, and functions.");
            System.out.println("|--deploy This directory contains nothing except those files that will be physically deployed to the server to be run. For this application, this is a single file: [application name].war.");
            System.out.println("|--docs Project documentation is maintained in this directory.");
            System.out.println("|--lib  This directory holds all the .jar files and other library files. All these files are later copied into the build directory for inclusion in the war file.");
            System.out.println("|--src  This is the top of the source directory where all your source code goes.  We recommend that you manage check-in/check-out to and from source control from within this directory. In addition to all Java source files, any other files that must be placed somewhere on the classpath (for example, .properties files) should be placed here as well.");
            System.out.println("|--test This directory contains test data files for testing purposes.");
            System.out.println("|--web  The top of your Web application (.jsp files, images, and so on) directory.");
            System.out.println("|--WEB-INF  The web.xml, struts-config.xml, and all Struts and other JSP custom tag library files (tld files) reside here.");
            System.out.println("");

            System.out.println("Web Applications Directory Setup: [WAR file]");
            System.out.println("---------------------------------");
            System.out.println("/ The top of the Web app directory tree. If you have an index.jsp file, it goes here. You\u2019ll generally have subdirectories below here for other .jsp files, images, and so on.");
            System.out.println("|--WEB-INF  This directory holds the web.xml file, which is the deployment descriptor for the Web app itself. It also holds all TLD files for the Struts and other tag libraries as well as the struts-config.xml configuration file.");
            System.out.println("|--lib  This holds library files (.jar files) that are specific to this particular application.");
            System.out.println("|--classes  This is the top-level directory for all your compiled .class files. As mentioned previously, any of your applications .properties or other files that must be on your classpath must go in this directory structure as well. This directory structure (except for the META-INF directory, which is created by the ant <war> task) is created in your development area (in the build section) by the Ant build script, and then compressed into the Web archive (.war) file for deployment.");
            System.out.println("|--config This directory holds the Connection.xml file for database connectivity.");
            System.out.println("|--logs This directory holds application log files.");
            System.out.println("");
        }

        public void usage() {
            System.out.println("Basic usage");
            System.out.println("---------------------------------");
            System.out.println("ant [jar | web | ws] - application jar, web site, web service");
            System.out.println("java [class_name] - run java application");
            System.out.println("");
        }

        public static String getServer() {

            String ip="";
            try {
                Runtime r = Runtime.getRuntime();
                Process p = r.exec("ipconfig");
                InputStreamReader isr = new InputStreamReader(p.getInputStream());
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                // Once count is 1, later "IP Address" lines are ignored, so only the first address
                // is kept.
                int count=0; //only need first IP address
                // Newer Windows labels the line "IPv4 Address"
                while ( (line = br.readLine()) != null)
                    if (  ( line.indexOf("IP Address") !=-1 || line.indexOf("IPv4 Address") !=-1) && (count==0) ) {
                        StringTokenizer st = new StringTokenizer(line,":");
                        String token = st.nextToken();
                        token = st.nextToken();
                        token = token.trim();
                        Logger.log("[retrieveIP] " + token);
                        if ((token != null)) {
                            ip = token;
                            count++;
                        }
                    }
                br.close();
                p.destroy();
            }
            catch(IOException e)
            {
                Logger.log("[retrieve ip] Error: " + e.toString());
            }
            return ip;
         }

        /**
         * Returns the log directory; can be overridden by the LogFileDir property. Otherwise
         * it will be the logs/ folder under the application directory.
         * 
         * @return the log directory path
         */
        public static String getLogDirectory() {
            String dirPath = "";
            setPath();

            // properties is a public static field that is never filled from Application.xml here.
            // LogFileDir only applies if someone has assigned this field.
            if (properties != null) {
                dirPath = properties.getProperty("LogFileDir");
            }
            if (dirPath == null || dirPath.trim().length() == 0) {
                // With no override, this resolves to <appPath>logs/ and the folder is created.
                dirPath = getDirectory("logs/");
            }
            return dirPath;
        }

        /**
         * Returns the path under the application directory, or the WAR path if there is none.
         * The folder is created if it does not exist.
         *
         * @param  path   the relative path of the folder
         * @return        the well formatted path / location for file
         */
        public static String getDirectory(String path) {
            // path is appended with no separator added, so callers pass a trailing "/". For
            // example, appPath "C:/CTSU/Applications/RandoNode/" and "meta/" give
            // "C:/CTSU/Applications/RandoNode/meta/". When appPath is empty, the WAR path is used
            // instead.
            String dirPath = "";
            setPath();
            if (appPath.length() > 0) {
                dirPath = KAppConfig.appPath + path;
            } else {
                dirPath = KAppConfig.warPath + path;
            }
            makeDirectory(dirPath);
            return dirPath;
        }

        /**
         * Returns the path of the web.xml resource found by the system class loader.
         *
         * @return        the path, or an empty string if not found
         */
        public static String getWebDirectory() {
            // Only the system class loader is searched. The result is the URL path form of the
            // resource, or "" when the resource is not found.
            URL webDir =
                ClassLoader.getSystemResource("web.xml");
            if (webDir != null)
               return webDir.getPath();
            else
                return "";
        }

        static Document web = null;
        
        /**
         * Returns the context followed by the url-pattern mapped to the servlet in web.xml
         *
         * @return        the servlet URL
         */
         public static String getURL(String servletName) 
        {
          return getURL("", servletName);
        }
        public static String getURL(String context, String servletName) 
        {
        	// web.xml is parsed once and cached in the static field web. Every later call reuses
        	// the cached document, whichever context is passed.
        	if (web==null)
	         {
	         try {
	         
	                                  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	                                  // External general and parameter entities and the external
	                                  // DTD are turned off. This way parsing never reads any other
	                                  // file or URL that the document refers to.
	                                  factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	                                  factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	                                  factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	                                  factory.setExpandEntityReferences(false);
	                                  DocumentBuilder builder = factory.newDocumentBuilder();
	                                  File webConfig = new File(getWebDirectory());
	                                  web = builder.parse(webConfig.toURL().toString());
	         
	                             } catch (Exception e) 
	                             {
	                                     e.printStackTrace();			
	                             }
	                      }
	                if (web == null)
	                       return null; // no web.xml to look in
	                       
	        			    		         
	        	         String pattern  = null;
	        	         NodeList list = web.getElementsByTagName("servlet-mapping");
	                                 boolean found = false;
	                                 int i = 0;
	                        		 // The loop stops after the first servlet-mapping whose
	                        		 // servlet-name matches, ignoring case. Only url-pattern
	                        		 // elements after that name are taken, and if there are
	                        		 // several, the last one wins.
	                        		 while (!found && (i < list.getLength())) 
	        			 {
	        				 Node item = list.item(i);
	        				 NodeList children  = item.getChildNodes();
	        				 
	        				 if (children.getLength() > 0)
	        				 {
	        					 for (int j=0; j < children.getLength(); j++)
	        					 {
	        						 Node servlet = children.item(j);
	        						 
	        						 if (servlet.getNodeName().equalsIgnoreCase("servlet-name"))
	        								{
	        									if (servlet.getFirstChild().getNodeValue().equalsIgnoreCase(servletName))
	        										found = true;
	        								}
	        								if (found)
	        								{
	        									// Get the value of the property
	        									if (servlet.getNodeName().equalsIgnoreCase("url-pattern"))
	        										pattern = servlet.getFirstChild().getNodeValue();
	        								}
	        							}
	        						
	        				}
	        				 i++;
	                     }
        			 
        			pattern = context + "/" + pattern; 
        			return pattern;			
        }

        /**
         * Reads the environment variables from the operating system's shell.
         * @return the environment variables
         * @throws Throwable
         */
        private static Properties getEnvVars() throws Throwable
        {
            Process p = null;
            Properties envVars = new Properties();
            Runtime r = Runtime.getRuntime();
            // The shell command is chosen from os.name: Windows 9x runs command.com, any other
            // Windows cmd.exe, and anything else is treated as Unix and runs "env".
            String OS = System.getProperty("os.name").toLowerCase();
            if (OS.indexOf("windows 9") > -1) {
                  p = r.exec( "command.com /c set" );
            }
            else if ( (OS.indexOf("nt") > -1) ||
                       (OS.indexOf("windows 2000") > -1 ) ||
                       (OS.indexOf("windows xp") > -1) ||
                       (OS.indexOf("windows") > -1) ) {
                  p = r.exec( "cmd.exe /c set" ); //also c:/windows/command.com /c
            }
            else {
                  //our last hope, we assume Unix
                  p = r.exec( "env" );
            }
               BufferedReader br = new BufferedReader
            ( new InputStreamReader( p.getInputStream() ) );
            String line;
            while( (line = br.readLine()) != null ) {
               // The line is split at the first '=', so values may contain '='. For example,
               // "A=b=c" gives key "A" and value "b=c". A repeated key keeps its last value.
               int idx = line.indexOf( '=' );
               // skip continuation lines of multi-line values
               if (idx < 0) {
                   continue;
               }
               String key = line.substring( 0, idx );
               String value = line.substring( idx+1 );
               envVars.setProperty( key, value );
            }
            br.close();
            p.destroy();

            return envVars;
            }
            public String getRoot()
            {
                    // root belongs to the instance, so the value from setRoot is lost when
                    // getInstance builds a new instance.
                    return root;
            }
            public void setRoot(String root)
            {
                    this.root = root;
            }
}
