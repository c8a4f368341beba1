/*
 * Holds one user's credentials and connection name and checks them by opening a database
 * connection through ConnectionManager. startSession uppercases the id and calls authenticate,
 * which on success stores the credentials, reads the primary group from the esys variant of the
 * connection and caches the user's granted roles as CSV; only then does isActive report true. Role
 * checks such as isRdtsAdmin go through isAuthorized, which consults the roles map, then the
 * cached CSV, and falls back to a count query. getConnection opens a fresh connection from the
 * stored credentials on each call, and endSession clears them.
 */
package com.cylanor.kjdk.ksecurity;

import com.cylanor.kjdk.app.DateTime;
import com.cylanor.kjdk.app.KString;
import com.cylanor.kjdk.db.ConnectionManager;
import com.cylanor.kjdk.db.SQLManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Base64;
import java.util.HashMap;

/**
 * User session.  Start, stop and maintain session for end-user.
 */
public class User {
  /**
   * Set only by startSession and cleared by endSession; isActive and getConnection depend on it.
   */
  boolean authorized = false;

  private String connectionName;
  private String group;
  private String name;
  private String password;
  private String username;
  /**
   * Checked first by isAuthorized; a role counts as held when its key maps to a non-null value.
   */
  private HashMap roles = new HashMap();
  /**
   * Comma-separated granted roles cached by getRoles during authenticate; null until then.
   */
  private String myRoles;

  /** 
   * Test driver.
   */
  public static void main(String[] args) {
    int ALL = -1;
    int testCase = 0;

    try {
      if (testCase == ALL || testCase == 0) {
        // Setup
        User user = new User("demo_user", "PASSWORD_PLACEHOLDER", "ctsudev");
        // Uses the constructor's name, password and connection; getConnection below returns
        // non-null only after this succeeds.
        if (user.startSession()) {
          System.out.println("Report: " + user.isReportUser());         // CTSU_MOD_ROLE
          System.out.println("Rdts: " + user.isRdtsUser());
          System.out.println("Rdts Admin: " + user.isRdtsAdmin());
          System.out.println("Cdts: " + user.isCdtsUser());
          System.out.println("Cdts Admin: " + user.isCdtsAdmin());

          Connection db = user.getConnection();
          if (db.isClosed()) {
            System.out.println("User connection closed: " + user.getName());
          } else {
            System.out.println("User connection: " + user.getConnectionName());
          }
          // Each getConnection call opens a new connection, so the caller closes it.
          db.close();
        } else {
          System.out.println("Check user connection: " + user.getName());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Constructor.
   */
  public User() {
  }

  /**
   * Constructor.
   */
  public User(String username, String passkey) {
    name = username;
    password = passkey;
  }

  /**
   * Constructor.
   */
  public User(String username, String passkey, String connection) {
    name = username;
    password = passkey;
    connectionName = connection;
  }

  /**
   * Authenication user by obtaining a connection to applicaton database.
   */
  private boolean authenticate(String id, String passwd, String connection) {
    boolean authenticated = false;
    Connection db_conn = null;
    // Any empty argument skips the attempt and returns false.
    if (!(KString.isEmpty(id)) && !(KString.isEmpty(passwd)) && !(KString.isEmpty(connection))) {
      // Opening the connection is the credential check; if it throws, the catch returns false.
      try {
        // Authenticate
        db_conn = ConnectionManager.getConnection(id, passwd, connection);
        // Assume all is well
        username = id;
        password = passwd;
        connectionName = connection;
        authenticated = true;
        // Retrieve ACTS info
        group = select("SELECT PRIMARY_GROUP FROM ESYS_USERS WHERE USER_ID='" + id.replace("'", "''") + "'", true);

        // Build security
        SQLManager tx = new SQLManager(connectionName, db_conn);
        // The group query above runs on its own esys connection through select, while the roles
        // are read over this authenticated connection.
        getRoles(tx);
        // Shutdown
        db_conn.close();
        db_conn = null;
      } catch (Exception e) {
        // A failure in the group or role step also yields false even though the connection
        // succeeded; the fields assigned above keep their values.
        authenticated = false;
        if (db_conn != null) {
          try {
            db_conn.close();
          } catch (SQLException sqlEx) {}
        }
        db_conn = null;
      }
    }
    return authenticated;
  }

  /**
   * Simple record count for specific query.
   */
  private int count(String SQL) {
    int count = 0;
    // Uses the plain connection name; a null or empty result counts as 0, and a non-numeric value
    // throws NumberFormatException.
    String value = select(SQL, false);
    if (!(KString.isEmpty(value))) {
      count = Integer.parseInt(value);
    }
    return count;
  }

  public void endSession() {
    username = null;
    password = null;
    name = null;
    group = null;
    // connectionName and the cached myRoles are left as they were.
    authorized = false;                                               // No password, no access
  }

  /**
   * Get a connection.
   */
  public Connection getConnection() throws Exception {
    // Returns null rather than throwing when no session has succeeded; each call opens a new
    // connection the caller must close.
    if (isActive()) {
      try {
        return ConnectionManager.getConnection(username, password, connectionName);
      } catch (Exception e) {
        throw e;
      }
    } else {
      return null;
    }
  }

  /**
   * Get connection name.
   */
  public String getConnectionName() {
    return connectionName;
  }

  public String getGroup() {
    return group;
  }

  /**
   * Get information.
   */
  public HashMap getInfo() {
    HashMap info = new HashMap();
    info.put("username", username);
    info.put("name", name);
    info.put("group", group);
    return info;
  }

  public boolean isActive() {
    return authorized;
  }

  /**
   * Retrieve all roles granted to the user as CSV after authentication.
   */
  public String getRoles(SQLManager tx) throws Exception {
    String qstring = "SELECT granted_role FROM USER_ROLE_PRIVS";
    myRoles = tx.getCSV(qstring);
    return myRoles;
  }

  /**
   * Check whether the user holds the given role.
   */
  public boolean isAuthorized(String roleName) {
    boolean privileges = false;

    if (!(KString.isEmpty(roleName))) {
      if (roles.size() > 0 && roles.get(roleName) != null) {
        privileges = true;
      }
      // Otherwise, always check the role names
      if (!privileges) {
        // Example: with myRoles "A,RDTS_MOD_ROLE", "RDTS_MOD_ROLE" matches through
        // ",RDTS_MOD_ROLE," but "RDTS_MOD" does not.
        if (!(KString.isEmpty(myRoles))) {
          // Only a whole role name of the CSV counts.
          privileges = ("," + myRoles + ",").contains("," + roleName + ",");
        } else {
          // Reached only when no CSV is cached; the query runs on the plain connection name, with
          // single quotes in the role doubled.
          String SQL = "SELECT COUNT(GRANTED_ROLE) FROM USER_ROLE_PRIVS WHERE GRANTED_ROLE='" + roleName.replace("'", "''") + "'";
          System.out.println(SQL);
          if (count(SQL) > 0) {
            privileges = true; // Indicate authorization
          }
        }
      }
    }
    return privileges;
  }

  public boolean isRdtsAdmin() {
    return isAuthorized("RDTS_ADMIN_ROLE");
  }

  public boolean isRdtsUser() {
    return isAuthorized("RDTS_MOD_ROLE");
  }

  public boolean isCdtsUser() {
    return isAuthorized("CDTS_GROUP_ROLE");
  }

  public boolean isCdtsAdmin()
  {
    return isAuthorized("CDTS_ADMIN_ROLE");
  }

  public boolean isReportUser() {
    return isAuthorized("CTSU_MOD_ROLE");
  }

  /**
   * Execute simple queries.
   */
  private String select(String SQL, boolean esys) {
    String value = null;

    SQLManager manager = null;
    try {
      if (esys) {
        String connect = null;
        // Example: "dev.app" becomes "dev.esys", and "ctsudev" becomes "ctsudev.esys".
        if (connectionName.indexOf(".") != -1) {
          connect = connectionName.substring(0, connectionName.indexOf(".")) + ".esys";
        } else {
          connect = connectionName + ".esys";
        }
        manager = new SQLManager(connect);
      } else {
        manager = new SQLManager(connectionName);
      }
      value = manager.singleSelect(SQL);
      manager.disconnect();
      manager = null;
    } catch (Exception e) {
      // Any failure, including a null connectionName on the esys path, returns null after
      // disconnecting.
      if (manager != null) {
        manager.disconnect();
      }
      manager = null;
    }
    return value;
  }

  public boolean startSession() {
    return startSession(name, password, connectionName);
  }

  public boolean startSession(String id, String passwd, String connection) {
    // If any argument is empty, authorized keeps its previous value.
    if (!(KString.isEmpty(id)) && !(KString.isEmpty(passwd)) && !(KString.isEmpty(connection))) {
      // The id is uppercased first, so the stored username is uppercase while name keeps the
      // original case.
      if (authenticate(id.toUpperCase(), passwd, connection)) {
        authorized = true;
      } else {
        authorized = false;
      }
    }
    return authorized;
  }

  /**
   * Get username.
   */
  public String getName() {
    return name;
  }

  /**
   * Retrieve key [encode existing password].
   */
  public String getKey() {
    // password must be set; after endSession it is null and this throws NullPointerException.
    return "<![CDATA[" + Base64.getEncoder().encodeToString(password.getBytes()) + "]]>";
  }

  /**
   * Generate a basic reminder token.
   */
  private String getReminderToken() {
    // Leverage on time
    String unique = DateTime.formatDateTime("ssmm");
    // Concatenate
    if (name.length() > 7) {
      // Takes characters at indexes 0, 3, 6 and so on: "demo_user" adds "#dos".
      unique += "#";
      for (int i = 0; i < name.length(); i++) {
        if (i % 3 == 0) {
          unique += name.charAt(i);
        }
      }
    } else {
      // Walks backwards over indexes divisible by 3: "alice" adds "!ca".
      unique += "!";
      for (int i = name.length() - 1; i >= 0; i--) {
        if (i % 3 == 0) {
          unique += name.charAt(i);
        }
      }
    }
    return unique;
  }
}
