package com.cylanor.kjdk.db;

import com.cylanor.kjdk.app.KAppConfig;
import com.cylanor.kjdk.app.Logger;
import com.cylanor.kjdk.xml.XMLHelper;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import oracle.jdbc.OracleDriver;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Gets database connection using Connection.xml file.
 */
public class ConnectionManager {
  /**
   * main(), used to test
   *
   * @param args
   */

  public static void main(String args[]) {
    ConnectionManager tst = new ConnectionManager("ctsu.esys");
    System.out.println("User name " + tst.get("username"));
    System.out.println("Password " + tst.get("password"));
    System.out.println("DBURL " + tst.get("dburl"));
  }

  static String connectFileName = "Connection.xml";

  private XMLHelper warHelper = null;
  private XMLHelper systemHelper = null;
  private XMLHelper appHelper = null;

  private String defaultDB = "ctsudev.esys";

  Node warConnectNode = null;
  Node systemConnectNode = null;
  Node appConnectNode = null;

  static String tagName = "connection";
  static String attributeName = "name";

  private String connectionName = "";

/**
 * Constructor, defaults to defaultDB in Connection.xml
 */
  public ConnectionManager() {
    // getResource runs before connectionName is set. Lookup failures are logged, not thrown, so
    // construction always completes.
    getResource(defaultDB);
    this.connectionName = defaultDB;
  }

/**
 * Constructor
 *
 * @param dbName database name tag in Connection.xml
 */
  public ConnectionManager(String dbName) {
    getResource(dbName);
    this.connectionName = dbName;
  }

/**
 * Gets connection name
 * @return the connection name
 */
  public String getConnectionName() {
    return this.connectionName;
  }

/**
 * Gets resource
 * @param dbName the database resource (tag) name in Connection.xml
 */
  protected void getResource(String dbName){
    try{
      // All three files share the name Connection.xml and differ only in their config directory.
      File warPathFile = new File(KAppConfig.getWarPath() + "config/", connectFileName);
      File systemPathFile = null;
      File appPathFile = null;
      String appPath= KAppConfig.getAppPath() + "config/";

    systemPathFile = new File(KAppConfig.getSystemPath() + "config/", connectFileName);
    // The app file is read only when the system file exists, so an app config without a system
    // config is never consulted.
    if (systemPathFile.exists()){
        systemHelper = new XMLHelper(systemPathFile);
        systemConnectNode = systemHelper.getPath(tagName, attributeName, dbName);
        appPathFile = new File(appPath, connectFileName);
        if(appPathFile.exists()){
          appHelper = new XMLHelper(appPathFile);
          appConnectNode = appHelper.getPath(tagName, attributeName, dbName);
        }
      }

      if (warPathFile.exists()){
        warHelper = new XMLHelper(warPathFile);
        warConnectNode = warHelper.getPath(tagName, attributeName, dbName);
      }

    }catch(Exception e){
      // Any failure while reading the files is logged and swallowed. The helper and node being
      // built, and any later ones, stay null, so get() falls through to the remaining layers or
      // the default.
      Logger.log("ConnectionManager.getResource exception " + e.getMessage());
    }
  }
/**
 * Gets database connection using defaultDB
 * @return the connection
 */
  public static Connection getConnection() throws SQLException {
    ConnectionManager cm = new ConnectionManager();
    return cm.getDataSource();
  }
/**
 * Gets database connection using input DB name
 * @param connectionName
 * @return the connection
 */
  public static Connection getConnection(String connectionName) throws SQLException {
    ConnectionManager cm = new ConnectionManager(connectionName);
    return cm.getDataSource();
  }
/**
 * Gets property using property name in connection. It first looks in the app config path, then the
 * system config path, then the Web resource, then default.
 *
 * @param p Property name
 * @param d Default value
 * @return the property value or default
 */
  public String get(String p, String d){

    String pVal = d;
    // Only the first layer whose node was found is used: app, then system, then war. A found node
    // returns getNodeValue's result even for a property it lacks. The default d applies only when
    // no layer matched the connection name.
    if (this.appConnectNode != null){
       pVal = this.appHelper.getNodeValue(appConnectNode, p);
    }else{
      if(this.systemConnectNode != null){
        pVal = this.systemHelper.getNodeValue(systemConnectNode, p);
      }else{
        if (this.warConnectNode != null){
          pVal = this.warHelper.getNodeValue(warConnectNode, p);
        }
      }
    }
    return pVal; //if node is null it will return default
  }
/**
 * Gets property using property name, if null the default value is empty string ""
 * @param p Property name
 * @return the value or empty string
 */
  public String get(String p){
    return get(p, "");
  }

/**
 * Gets database connection using database and input username and password
 *
 * @param username Input username
 * @param password Input password
 * @param connectionName Database resource (tag) name
 * @return The database connection
 */
  public static Connection getConnection(String username, String password, String connectionName) throws SQLException {
      ConnectionManager cm = new ConnectionManager(connectionName);
      // Only dburl comes from the file; the caller supplies the credentials.
      String dburl = cm.get("dburl");


      Connection db = null;
      try{
        // A new OracleDriver is registered on every call. On SQLException the failure is logged
        // and null is returned, so callers must check for null.
        DriverManager.registerDriver (new OracleDriver());
        db = DriverManager.getConnection (dburl, username, password);
      }catch(SQLException e){
        Logger.log("ConnectionManager.getConnection SQLException " + e.getMessage());
      }

    return db;
  }
/**
 * Gets  database connection using defaultDB (or connectionName)
 * @return the database connection
 */
  public Connection getDataSource() throws SQLException {
      Connection db = null;
      String username = this.get("username");
      String password = this.get("password");
      String dburl = this.get("dburl");
      String backup = this.get("backup");

      try{
        DriverManager.registerDriver (new OracleDriver());
        db = DriverManager.getConnection (dburl, username, password);
      }catch(SQLException e){
        // The retry on the backup connection happens only when a non-empty backup property
        // names one. Otherwise the SQLException is swallowed and null is returned. An exception
        // from the retry propagates to the caller.
        if (!isEmpty(backup) ){
          ConnectionManager backupManager = new ConnectionManager(backup);
          username = backupManager.get("username");
          password = backupManager.get("password");
          dburl = backupManager.get("dburl");

          DriverManager.registerDriver (new OracleDriver());
          db = DriverManager.getConnection (dburl, username, password);
          System.out.println("SQLException " + e.getMessage());
        }
      }

    return db;
  }

/**
 * Gets connection info node(s) using connection name
 * @param connectName connection name
 * @return the connection Node
 */
  public static Node getConnectInfo(String connectName){
    ConnectionManager pm = new ConnectionManager();
    // pm was built with the default name, so the same files are loaded. Only the helpers are used
    // below, each searched directly for connectName: app first, then system, then war.
    pm.getResource(pm.connectionName);
    Node cNode = null;
    if (pm.appHelper != null){
      cNode = pm.appHelper.getPath("connection", "name", connectName);
    }
    if (cNode == null){
      if (pm.systemHelper != null){
        cNode = pm.systemHelper.getPath("connection", "name", connectName);
      }
    }

    //For resource
    if (cNode == null){
      if (pm.warHelper != null){
        cNode = pm.warHelper.getPath("connection", "name", connectName);
      }
    }

    return cNode;
  }

/**
 * Gets the XMLHelper of the connection
 * @return the connection XMLHelper
 */
  public XMLHelper getConnectHelper(){
    XMLHelper helper = null;

    if (appHelper != null) {
      helper = this.appHelper;
    }
    if (helper == null) helper = this.systemHelper;
    if (helper == null) helper = warHelper;
    if (helper == null) helper = new XMLHelper();

    return helper;
  }
/**
 * Checks if empty
 * @param instr String to check
 * @return True if empty
 */
  private boolean isEmpty(String instr){
    return (instr == null || instr.length() == 0);
  }
/**
 * Gets all database data source
 * @return The database vector
 */
  public static Vector getDataSources() {
    Vector dataSource = new Vector();
    ConnectionManager cm = new ConnectionManager();
    XMLHelper helper = cm.getConnectHelper();
    // Only the helper chosen by getConnectHelper is scanned, so connections defined only in the
    // other files are not listed.
    NodeList dsNodes = helper.getElementsByTagName("connection");

    for (int i = 0; i < dsNodes.getLength(); i++){
      Node dsNode = dsNodes.item(i);
      if (dsNode.hasAttributes()){
      NamedNodeMap attrList = dsNode.getAttributes();
         boolean isDB = false;
         String dsName = null;

         for (int l = 0; l < attrList.getLength(); l++){
          Node attrNode = attrList.item(l);
          String nodeName = attrNode.getNodeName();
          if (nodeName.equalsIgnoreCase("name")){
           dsName = attrNode.getNodeValue();
           isDB = true;
          }
          // A connection is listed only when its type attribute equals db, ignoring case, and that
          // attribute is visited after name. A type seen before name is not counted.
          if (isDB && nodeName.equalsIgnoreCase("type")){
            //whether this is database connection
            if ((attrNode.getNodeValue()).equalsIgnoreCase("db")){
              dataSource.add(dsName);
            }
          }
         }
      }
    }
    return dataSource;

  }

}
