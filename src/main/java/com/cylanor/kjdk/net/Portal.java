/*
 * Builds the HTML pages of a partner portal and ties them to a User object kept in the servlet
 * session under the attribute "user". The login step reads the username, password and connection
 * parameters and starts a User session. It then stores the user and the connection in the
 * HttpSession, sets the application config root to that connection, and returns a welcome page
 * whose side menu depends on the user's roles. Every role check goes back through getUser, which
 * invalidates the session whenever no active user is found, so a missing or inactive user is
 * dropped on the first check of a request. Full pages are built either through KHFrame with a
 * shared header or as one hand-built logon document, and logout ends the session and redirects
 * back to the portal entry.
 */
package com.cylanor.kjdk.net;

import com.cylanor.kjdk.app.KAppConfig;
import com.cylanor.kjdk.app.KString;
import com.cylanor.kjdk.app.Logger;
import com.cylanor.kjdk.html.KHFrame;
import com.cylanor.kjdk.ksecurity.User;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Declares no fields, so an instance keeps no state between calls; all per-visitor state lives in
 * the HttpSession of the request passed in, and the static helpers need no instance at all.
 */
public class Portal {

  /**
   * Closes any User stored in the session and then invalidates the session itself; the response
   * argument is not read. The User's own endSession runs before the attribute is removed, while
   * the object is still reachable from the session.
   */
  private void endSession(HttpServletRequest req, HttpServletResponse resp) {

    // getSession(true) creates a session when the request has none, so the lookup below simply
    // returns null and the new empty session is invalidated straight away.
    HttpSession session = req.getSession(true);
    User user = (User) session.getValue("user");

    // The user is ended and removed only when present; with no user the invalidation below still
    // runs, so a request that never logged in still has its session discarded.
    if (user != null) {
      user.endSession();
      session.removeValue("user");
    }

    if (session != null) {
      session.invalidate();
    }
  }

  /**
   * Returns a small centered form whose single Refresh button posts the hidden field portal=update
   * to the PortalAdmin servlet path.
   */
  public String formServer(String server) {

    StringBuffer message = new StringBuffer();

    message.append("<br><br>");
    // The backslashes are escaped in the Java literal, so the emitted action attribute holds
    // single backslashes.
    message.append("<CENTER><FORM METHOD=POST ACTION=\"\\servlets\\PortalAdmin\">");
    message.append("<INPUT TYPE=HIDDEN value=\"update\" NAME=\"portal\">");
    message.append("<b>Configuration:  </b>");
    message.append("<INPUT TYPE=SUBMIT value=\"Refresh\">");
    message.append("</FORM></CENTER>");

    return message.toString();
  }

  /**
   * Returns the group of the active session user. Expects an active user to be present, because
   * getUser returns null when there is none and its result is used directly.
   */
  public String getGroupName(HttpServletRequest req) {

    User user = getUser(req);

    // Return user's group name.
    return user.getGroup();
  }

  /**
   * Central lookup used by every role check: reads the "user" attribute and returns it only if the
   * User reports itself active. When the user is missing or inactive, a stored user is ended and
   * removed and the whole session is invalidated, so the caller gets null and the visitor has to
   * log in again.
   */
  public User getUser(HttpServletRequest req) {

    // With create set to true this yields a session every time; if an earlier getUser call
    // invalidated one during the same request, the container supplies a fresh, empty session here.
    HttpSession session = req.getSession(true);
    User user = (User) session.getValue("user");

    // Two cases meet here: no user at all, and a user whose isActive is false. Only the second has
    // anything to end, but both lead to invalidation.
    if ((user == null) || (!user.isActive())) {
      if (user != null) {
        user.endSession();
        session.removeValue("user");
        // Cleared so the method returns null for an inactive user rather than the stale object.
        user = null;
      }

      if (session != null) {
        session.invalidate();
      }
    }

    return user;
  }

  /**
   * True only for an active user holding RDTS_ADMIN_ROLE; a missing or inactive user yields false,
   * with the session invalidated as a side effect of getUser.
   */
  public boolean isAdmin(HttpServletRequest req) {

    boolean authorized = false;
    User user = getUser(req);

    if (user != null) {
      authorized = user.isAuthorized("RDTS_ADMIN_ROLE");
    }

    return authorized;
  }

  /**
   * True for an active user with RDTS_MOD_ROLE or, failing that, with the admin role through
   * isAdmin. Example: a user holding only RDTS_ADMIN_ROLE fails the first test and passes the
   * second, so admins count as authorized moderators.
   */
  public boolean isAuthorized(HttpServletRequest req) {

    boolean authorized = false;
    User user = getUser(req);

    if (user != null) {
      authorized = user.isAuthorized("RDTS_MOD_ROLE");
      if (!authorized) {
        // isAdmin looks the user up again through getUser instead of reusing the local variable,
        // so the session is read a second time.
        authorized = isAdmin(req);
      }
    }

    return authorized;
  }

  /**
   * Mirrors isAuthorized for the CDTS roles: CDTS_GROUP_ROLE grants access, and a CDTS admin
   * without that role is accepted as a user too.
   */
  public boolean isCdtsUser(HttpServletRequest req) {

    boolean authorized = false;
    User user = getUser(req);

    if (user != null) {
      authorized = user.isAuthorized("CDTS_GROUP_ROLE");
      if (authorized == false) {
        authorized = isCdtsAdmin(req);
      }
    }

    return authorized;
  }

  /**
   * True only for an active user holding CDTS_ADMIN_ROLE; there is no fallback to any other role.
   */
  public boolean isCdtsAdmin(HttpServletRequest req) {

    boolean authorized = false;
    User user = getUser(req);

    if (user != null) {
      authorized = user.isAuthorized("CDTS_ADMIN_ROLE");
    }

    return authorized;
  }

  /**
   * Used only by menuServices to decide whether the Reports link is shown. It has no admin
   * fallback, so an admin without CTSU_MOD_ROLE does not see Reports.
   */
  private boolean isReportUser(HttpServletRequest req) {

    boolean authorized = false;
    User user = getUser(req);

    if (user != null) {
      authorized = user.isAuthorized("CTSU_MOD_ROLE");
    }

    return authorized;
  }

  /**
   * Authenticates from the request parameters and returns the HTML to show. All three fields must
   * be non-empty, otherwise the logon page lists the blank ones. A false result from startSession
   * returns a framed error page with the role menu. Success stores the user and connection in the
   * session and returns the welcome page.
   */
  private String login(HttpServletRequest req, HttpServletResponse resp) {

    String html = null;

    String username = req.getParameter("username");
    String password = req.getParameter("password");
    String connection = req.getParameter("connection");
    // The config object for "RDTS" is fetched up front because a successful login updates its root
    // further down.
    KAppConfig kAppConfig = KAppConfig.getInstance("RDTS");

    // When any of the three parameters is blank, none of the user or session work below runs and
    // the error branch at the end is taken.
    if ((!KString.isEmpty(username)) && (!KString.isEmpty(password)) && (!KString.isEmpty(connection))) {
      // The User is built with the connection exactly as the form sent it, before the
      // server-specific replacement below changes the local variable.
      User user = new User(username, password, connection);

      // On these servers the ctsu connection is replaced by ctsudev
      if (((KAppConfig.getServer().equalsIgnoreCase("wbdcrnt")) || (KAppConfig.getServer().equals("10.61.93"))) && (connection.equalsIgnoreCase("ctsu"))) {
        // Only the local variable changes, so startSession, the config root and the session
        // attribute all use the replaced name; a login choosing "ctsu" on one of those servers is
        // stored with connection "ctsudev".
        connection = "ctsudev";
      }
      // If User has properly been authenticated:
      if (user.startSession(username, password, connection)) {
        // The value read from the "Root" key, with "ctsudev" as its default, is overwritten on the
        // next line, so the root finally set always equals the connection used for login.
        String rootDB = kAppConfig.get("Root", "ctsudev");
        // Override local ctsudev default
        rootDB = connection;
        // Reached only after startSession succeeds, so a failed login leaves the config root as it
        // was.
        kAppConfig.setRoot(rootDB);
        // When reached through pageLogin, the earlier session has already been invalidated, either
        // by endSession or by getUser inside securityCheck, so this normally creates a new
        // session.
        HttpSession session = req.getSession(true);
        // The user goes under "user", the key that getUser and endSession read; putValue and
        // setAttribute both write to the same attribute table of the session.
        session.putValue("user", user);
        session.setAttribute("connection", connection);
        // Built after the user is stored, so the role checks inside menuServices find the new
        // user.
        html = pageWelcome(req);
      } else {
        // On failed authentication the menu is still built, but with no user in the session every
        // role check is false, leaving only the Home and Logout links.
        html = page(menuServices(req), getLoginErrorMessage());
      }
    } else {
      // Receives the raw parameters, any of which may be null when absent from the request.
      html = pageLoginError(username, password, connection);
    }

    // return rewritten HTML
    return html;
  }

  /**
   * Ends the session, then answers with a redirect to the portal entry, so the browser reloads it
   * without the old user.
   */
  public void logout(HttpServletRequest req, HttpServletResponse resp) {
    endSession(req, resp);
    redirect(req, resp);
  }

  /**
   * Builds the 190-pixel side menu table. Home and Logout are always included, and every other
   * link depends on a role check that calls getUser again. Example: a user holding only
   * RDTS_ADMIN_ROLE gets Home, RDTS, RDTS Administration, Request Hub, Request Administration and
   * Logout, while a user with only CDTS_GROUP_ROLE gets Home, CDTS and Logout.
   */
  public String menuServices(HttpServletRequest req) {
    StringBuffer menuString = new StringBuffer();

    // Each appended fragment ends with a newline so the generated markup keeps one element per
    // line.
    String DELIMITER = "\n";

    menuString.append("  <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"190\" height=\"100%\">" + DELIMITER);
    menuString.append("  <tr>" + DELIMITER);
    menuString.append("  <td class=\"subMenuPrimaryTitle\" height=\"22\">CTSU MENU</td>" + DELIMITER);
    menuString.append("  </tr>" + DELIMITER);

    menuString.append("  <tr>" + DELIMITER);
    menuString.append("  <td class=\"subMenuPrimaryItems\">" + DELIMITER);
    menuString.append("  <div><img src=\"/rdts/images/subMenuArrow.gif\" width=\"5\" height=\"5\" alt=\"\" /> <a class=\"subMenuPrimary\" href=\"http://www.portal-partner.example\">CTSU</a></div>" + DELIMITER);
    menuString.append("  <div><img src=\"/rdts/images/subMenuArrow.gif\" width=\"5\" height=\"5\" alt=\"\" /> <a class=\"subMenuPrimary\" href=\"http://esys2.portal-partner.example\">RSS</a></div>" + DELIMITER);
    menuString.append("  <div><img src=\"/rdts/images/subMenuArrow.gif\" width=\"5\" height=\"5\" alt=\"\" /> <a class=\"subMenuPrimary\" href=\"http://members.portal-partner.example\">MEMBERS</a></div>" + DELIMITER);
    menuString.append("  </td>" + DELIMITER);
    menuString.append("  </tr>" + DELIMITER);

    menuString.append("  <tr>" + DELIMITER);
    menuString.append("  <td class=\"subMenuPrimaryTitle\" height=\"21\">QUICK LINKS" + DELIMITER);
    menuString.append("  <!-- anchor to skip sub menu --><a href=\"#content\"><img src=\"/rdts/images/shim.gif\" alt=\"Skip Menu\" width=\"1\" height=\"1\" border=\"0\" /></a>" + DELIMITER);
    menuString.append("  </td>" + DELIMITER);
    menuString.append("  </tr>" + DELIMITER);

    // linkStart, linkHref and linkEnd are joined into one table row per link. Only linkHref is
    // reassigned, so every row shares the same cell styling and hover script.
    String linkStart = "  <tr><td class=\"subMenuSecondaryTitle\" onmouseover=\"changeMenuStyle(this,'subMenuSecondaryTitleOver'),showCursor()\" onmouseout=\"changeMenuStyle(this,'subMenuSecondaryTitle'),hideCursor()\" height=\"20\" onclick=\"document.location.href='#'\">";
    String linkHref = "<a class=\"subMenuSecondary\" href=\"PartnerPortal\">";
    String linkEnd = "</a></td></tr>";

    menuString.append(linkStart + linkHref + "Home" + linkEnd + DELIMITER);
    // Reports requires CTSU_MOD_ROLE and no other role grants it.
    if (isReportUser(req)) {
      linkHref = "<a class=\"subMenuSecondary\" href=\"ReportHub\">";
      menuString.append(linkStart + linkHref + "Reports" + linkEnd + DELIMITER);
    }
    // CDTS Administration is nested inside this block, so it can only appear together with the
    // CDTS link; since isCdtsUser already accepts admins, a CDTS admin always gets both links.
    if (isCdtsUser(req)) {
      linkHref = "<a class=\"subMenuSecondary\" href=\"CdtsHub\">";
      menuString.append(linkStart + linkHref + "CDTS" + linkEnd + DELIMITER);

      if (isCdtsAdmin(req)) {
        linkHref = "<a class=\"subMenuSecondary\" href=\"CdtsAdmin\">";
        menuString.append(linkStart + linkHref + "CDTS Administration" + linkEnd + DELIMITER);
      }
    }
    // RDTS, Request Hub and the two admin links all sit under isAuthorized, which admins also
    // pass, so a moderator without the admin role sees only RDTS and Request Hub.
    if (isAuthorized(req)) {
      getGroupName(req);

      linkHref = "<a class=\"subMenuSecondary\" href=\"GroupAdmin\">";
      menuString.append(linkStart + linkHref + "RDTS" + linkEnd + DELIMITER);

      if (isAdmin(req)) {
        linkHref = "<a class=\"subMenuSecondary\" href=\"RdtsHub\">";
        menuString.append(linkStart + linkHref + "RDTS Administration" + linkEnd + DELIMITER);

      }

      // Request Hub sits between the two admin-only links, so for an admin the order is RDTS, RDTS
      // Administration, Request Hub, Request Administration.
      linkHref = "<a class=\"subMenuSecondary\" href=\"RequestHub?action=test\">";
      menuString.append(linkStart + linkHref + "Request Hub" + linkEnd + DELIMITER);

      if (isAdmin(req)) {
        linkHref = "<a class=\"subMenuSecondary\" href=\"RequestAdmin\">";
        menuString.append(linkStart + linkHref + "Request Administration" + linkEnd + DELIMITER);
      }

    }
    // The Logout link calls this servlet with portal=logout, the same query the header's Logout
    // link uses.
    linkHref = "<a class=\"subMenuSecondary\" href=\"PartnerPortal?portal=logout\">";
    menuString.append(linkStart + linkHref + "Logout" + linkEnd + DELIMITER);

    menuString.append("<tr><td class=\"subMenuFooter\" height=\"22\">&nbsp;</td></tr>" + DELIMITER);
    menuString.append("  </td>" + DELIMITER);
    menuString.append("  </tr>" + DELIMITER);
    menuString.append("</table>" + DELIMITER);

    return menuString.toString();
  }

  /**
   * Wraps a body in a KHFrame with the shared header and the menu turned off, using a flexible
   * width.
   */
  public String page(String body) {

    KHFrame page = new KHFrame();

    page.setFixedWidth(false);
    page.setEnableMenu(false);
    page.setHeader(getCtsuHeader());

    page.setBody(body);

    return page.toHTML();
  }

  /**
   * Wraps a menu and a body in a KHFrame with the shared header. Width and menu settings are left
   * at the frame's own defaults instead of being set explicitly as in the one-argument form.
   */
  public String page(String menu, String body) {
    KHFrame page = new KHFrame();

    page.setHeader(getCtsuHeader());

    page.setMenu(menu);
    page.setBody(body);

    return page.toHTML();
  }


  /**
   * Entry point for a login post. If an active user is already in the session, that session is
   * ended first, so a second login replaces the earlier user instead of sitting beside it; login
   * then builds the page.
   */
  public String pageLogin(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    String html = null;

    // securityCheck runs getUser, so when no active user exists the session is already invalidated
    // here and endSession is skipped.
    boolean valid = securityCheck(req);
    if (valid == true)
      endSession(req, resp);

    // login and re-write HTML
    html = login(req, resp);

    return html;
  }

  /**
   * Produces the logon page with a message that names each required field that was blank. Example:
   * username "jdoe", password empty and connection null give "...required to login:</B> Password.
   * Connection. </P>", with Username left out.
   */
  public String pageLoginError(String username, String password, String connection) {

    StringBuffer messageString = new StringBuffer();

    messageString.append("<P>");
    messageString.append("<B>The following fields are empty, but are required to login:</B> ");

    if (KString.isEmpty(username)) {
      messageString.append("Username. ");
    }
    if (KString.isEmpty(password)) {
      messageString.append("Password. ");
    }
    if (KString.isEmpty(connection)) {
      messageString.append("Connection. ");
    }

    messageString.append("</P>");

    // The message takes the place of the default welcome text, so the login form is shown again
    // with the error in the welcome area.
    return pageLogon(messageString.toString());
  }

  /**
   * Default logon page: fills the welcome area with a list of the three services and leaves the
   * rest of the layout to pageLogon(String).
   */
  public String pageLogon() {

    String DELIMITER = "\n";
    StringBuffer messageString = new StringBuffer();

    // populate home page message string
    messageString.append("                                  Welcome, this site is a portal which will allow you to access the following RSS services: " + DELIMITER);
    messageString.append("                                  </td></tr>" + DELIMITER);
    messageString.append("                                  </table>" + DELIMITER);
    messageString.append("                                  <ul>" + DELIMITER);
    messageString.append("                                    <li>Clinical Data Transfer System (CDTS)</li>" + DELIMITER);
    messageString.append("                                    <li>Regulatory Data Transfer System (RDTS)</li>" + DELIMITER);
    messageString.append("                                    <li>Request Hub </li>" + DELIMITER);
    messageString.append("                                  </ul>" + DELIMITER);


    // return rewritten HTML
    return pageLogon(messageString.toString());
  }

  /**
   * Returns a complete HTML document with a header of navigation links, a static side menu, the
   * given message in the welcome area and a sidebar login form. The message is appended unchanged,
   * so callers must pass ready-made markup.
   */
  public String pageLogon(String message) {

    String DELIMITER = "\n";
    StringBuffer page = new StringBuffer();

    // Unlike page(), this builds its header inline with fixed /rdts/images paths instead of
    // calling getCtsuHeader, so a header change has to be made in both places.
    page.append("<html>" + DELIMITER);
    page.append("<head>" + DELIMITER);
    page.append("<title>Home</title>" + DELIMITER);
    page.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"/rdts/styleSheet.css\" />" + DELIMITER);
    page.append("<script src=\"/rdts/script.js\" type=\"text/javascript\"></script>" + DELIMITER);
    page.append("</head>" + DELIMITER);
    page.append("<body>" + DELIMITER);
    page.append("" + DELIMITER);
    page.append("<!-- CTSU Header -->" + DELIMITER);
    page.append("<table width=100% cellspacing=0 cellpadding=0 border=0>" + DELIMITER);
    page.append("  <tr>" + DELIMITER);
    page.append("  <td width=\"100%\" height=62 align=\"left\">" + DELIMITER);
    page.append("  <table width=100% cellspacing=0 cellpadding=0 border=0>" + DELIMITER);
    page.append("    <tr>" + DELIMITER);
    page.append("      <td width=\"76\" height=62><table width=100% cellspacing=0 cellpadding=0 border=0>" + DELIMITER);
    page.append("    </tr>" + DELIMITER);
    page.append("    <tr>" + DELIMITER);
    page.append("      <td width=\"75\" height=\"62\" valign=\"top\"><img src=\"/rdts/images/ctsulogo_new1.gif\" border=\"0\" alt=\"CTSU Logo\"></td>" + DELIMITER);
    page.append("      <td width=\"1\" bgcolor=\"#d0d0d0\" height=\"62\"><img src=\"/rdts/images/shim.gif\" alt=\"\"></td>" + DELIMITER);
    page.append("    </tr>" + DELIMITER);
    page.append("    <tr>" + DELIMITER);
    page.append("      <td width=\"75\" bgcolor=\"#00406d\" height=\"1\"><img src=\"/rdts/images/shim.gif\" alt=\"\"></td>" + DELIMITER);
    page.append("      <td width=\"1\" bgcolor=\"#d0d0d0\" height=\"1\"><img src=\"/rdts/images/shim.gif\" alt=\"\"></td>" + DELIMITER);
    page.append("    </tr>" + DELIMITER);
    page.append("    <tr>" + DELIMITER);
    page.append("      <td width=\"76\" bgcolor=\"#d0d0d0\" height=\"1\" colspan=2><img src=\"/rdts/images/shim.gif\" alt=\"\"></td>" + DELIMITER);
    page.append("    </tr>" + DELIMITER);
    page.append("  </table>" + DELIMITER);
    page.append("  </td>" + DELIMITER);
    page.append("  <td width=\"100%\" height=62 align=\"left\"><table width=100% cellspacing=0 cellpadding=0 border=0>" + DELIMITER);
    page.append("  <tr>" + DELIMITER);
    page.append("    <td width=\"100%\" valing=\"top\" height=\"40\" align=\"left\" bgcolor=\"#b4c3d4\">" + DELIMITER);
    page.append("    <table width=\"100%\" cellpadding=0 cellspacing=\"0\" border=\"0\">" + DELIMITER);
    page.append("      <tr>" + DELIMITER);
    page.append("        <td align=\"left\" valign=\"top\"><img src=\"/rdts/images/ctsulogo_new2.gif\" border=\"0\" alt=\"CTSU Logo\"></td>" + DELIMITER);
    page.append("        <td align=\"right\" valign=\"middle\">" + DELIMITER);
    page.append("          <font face=\"MS Sans Serif,Arial,Helvetica\" size=\"1\"><b>" + DELIMITER);
    page.append("              <a class=\"mbar\" href=\"PartnerPortal\">Home</a> | " + DELIMITER);
    page.append("              <a class=\"mbar\" href=\"http://www.portal-partner.example/Contact.asp\">Contact</a> | <a class=\"mbar\" href=\"http://www.portal-partner.example/faq.asp\">FAQ</a> | " + DELIMITER);
    page.append("              <a class=\"mbar\" href=\"http://members.portal-partner.example\" target=\"_blank\"  onClick=\"alert('The CTSU members web site will open in a new window.');\">CTSU Members Site</a> | " + DELIMITER);
    page.append("              <a class=\"mbar\" href=\"PartnerPortal?portal=logout\">Logout</a>&nbsp;&nbsp;</b>" + DELIMITER);
    page.append("        </td>" + DELIMITER);
    page.append("        </tr>" + DELIMITER);
    page.append("     </table>" + DELIMITER);
    page.append("    </td>" + DELIMITER);
    page.append("  </tr>" + DELIMITER);
    page.append("  <tr><td width=\"100%\"  bgcolor=\"#ffffff\" height=\"1\"><img src=\"/rdts/images/shim.gif\" alt=\"\"></td></tr>" + DELIMITER);
    page.append("  <tr><td width=\"100%\"  bgcolor=\"#a0a0a0\" height=\"1\"><img src=\"/rdts/images/shim.gif\" alt=\"\"></td></tr>" + DELIMITER);
    page.append("  <tr><td width=\"100%\" valing=\"top\" height=\"21\" align=\"right\" bgcolor=\"#00406d\"><img src=\"/rdts/images/ctsulogo_new3.gif\" border=\"0\" alt=\"CTSU Logo\"></td></tr>" + DELIMITER);
    page.append("  <tr><td width=\"100%\"  bgcolor=\"#d0d0d0\" height=\"1\"><img src=\"/rdts/images/shim.gif\" alt=\"\"></td></tr>" + DELIMITER);
    page.append("  </table></td></tr>" + DELIMITER);
    page.append("  <tr><td colspan=\"2\" width=\"100%\" height=\"4\" bgcolor=\"#ffffff\"><img src=\"/rdts/images/shim.gif\" alt=\"\"></td></tr>" + DELIMITER);
    page.append("</table>" + DELIMITER);
    page.append("<!-- End CTSU Header -->" + DELIMITER);
    page.append("" + DELIMITER);
    page.append("" + DELIMITER);
    page.append("" + DELIMITER);
    // Outer layout table: the left column holds the static side menu, and the right column holds
    // the main menu, the welcome area and the sidebar.
    page.append("<table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" height=\"100%\">\t\t" + DELIMITER);
    page.append("  <tr>" + DELIMITER);
    page.append("    <td height=\"100%\" valign=\"top\">" + DELIMITER);
    page.append("      <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"100%\">" + DELIMITER);
    page.append("\t\t\t\t\t\t\t" + DELIMITER);
    page.append("        <tr>" + DELIMITER);
    page.append("          <td width=\"190\" valign=\"top\" class=\"subMenu\">" + DELIMITER);
    page.append("          " + DELIMITER);
    page.append("            <!-- submenu begins -->" + DELIMITER);
    page.append("            <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"190\" height=\"100%\">" + DELIMITER);
    page.append("              <tr>" + DELIMITER);
    page.append("                <td class=\"subMenuPrimaryTitle\" height=\"22\">CTSU MENU</td>" + DELIMITER);
    page.append("              </tr>" + DELIMITER);
    page.append("              <tr>" + DELIMITER);
    page.append("                <td class=\"subMenuPrimaryItems\">" + DELIMITER);
    page.append("                  <div><img src=\"/rdts/images/subMenuArrow.gif\" width=\"5\" height=\"5\" alt=\"\" /> <a class=\"subMenuPrimary\" href=\"http://www.portal-partner.example\">CTSU</a></div>" + DELIMITER);
    page.append("                  <div><img src=\"/rdts/images/subMenuArrow.gif\" width=\"5\" height=\"5\" alt=\"\" /> <a class=\"subMenuPrimary\" href=\"http://esys2.portal-partner.example\">RSS</a></div>" + DELIMITER);
    page.append("                  <div><img src=\"/rdts/images/subMenuArrow.gif\" width=\"5\" height=\"5\" alt=\"\" /> <a class=\"subMenuPrimary\" href=\"http://members.portal-partner.example\">MEMBERS</a></div>" + DELIMITER);
    page.append("                </td>" + DELIMITER);
    page.append("              </tr>" + DELIMITER);
    page.append("              <tr>" + DELIMITER);
    page.append("                <td class=\"subMenuPrimaryTitle\" height=\"21\">QUICK LINKS" + DELIMITER);
    page.append("                <!-- anchor to skip sub menu --><a href=\"#content\"><img src=\"/rdts/images/shim.gif\" alt=\"Skip Menu\" width=\"1\" height=\"1\" border=\"0\" /></a>" + DELIMITER);
    page.append("                </td>" + DELIMITER);
    page.append("              </tr>" + DELIMITER);
    // Unlike menuServices, this menu does not depend on the session; its only quick link is
    // E-COURSE.
    page.append("              <tr><td class=\"subMenuSecondaryTitle\" onmouseover=\"changeMenuStyle(this,\'subMenuSecondaryTitleOver\'),showCursor()\" onmouseout=\"changeMenuStyle(this,\'subMenuSecondaryTitle\'),hideCursor()\" height=\"20\" onclick=\"document.location.href=\'#\'\"><a class=\"subMenuSecondary\" href=\"http://ecourse.portal-partner.example/\">E-COURSE</a></td></tr>" + DELIMITER);
    page.append("              <tr><td class=\"subMenuFill\" height=\"100%\">&nbsp;</td></tr>" + DELIMITER);
    page.append("              <tr><td class=\"subMenuFooter\" height=\"22\">&nbsp;</td></tr>" + DELIMITER);
    page.append("            </table>" + DELIMITER);
    page.append("            <!-- submenu ends -->" + DELIMITER);
    page.append("            " + DELIMITER);
    page.append("          </td>" + DELIMITER);
    page.append("          <td valign=\"top\" width=\"100%\">" + DELIMITER);
    page.append("            <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" height=\"100%\">" + DELIMITER);
    page.append("              <tr>" + DELIMITER);
    page.append("                <td height=\"20\" width=\"100%\" class=\"mainMenu\">" + DELIMITER);
    page.append("                " + DELIMITER);
    page.append("                  <!-- main menu begins -->" + DELIMITER);
    page.append("                  <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"20\">" + DELIMITER);
    page.append("                    <tr>" + DELIMITER);
    page.append("                      <td width=\"1\"><!-- anchor to skip main menu --><a href=\"#content\"><img src=\"/rdts/images/shim.gif\" alt=\"Skip Menu\" width=\"1\" height=\"1\" border=\"0\" /></a></td>" + DELIMITER);
    page.append("                      <!-- link 1 begins -->" + DELIMITER);
    page.append("                      <td height=\"20\" class=\"mainMenuItemOver\" onmouseover=\"changeMenuStyle(this,\'mainMenuItemOver\'),showCursor()\" onmouseout=\"changeMenuStyle(this,\'mainMenuItemOver\'),hideCursor()\" onclick=\"document.location.href=\'home.html\'\">" + DELIMITER);
    page.append("                        <a class=\"mainMenuLink\" href=\"home.html\">HOME</a>" + DELIMITER);
    page.append("                      </td>                      " + DELIMITER);
    page.append("                      <!-- link 1 ends -->" + DELIMITER);
    page.append("                      <td><img src=\"/rdts/images/mainMenuSeparator.gif\" width=\"1\" height=\"16\" alt=\"\" /></td>" + DELIMITER);
    page.append("                    </tr>" + DELIMITER);
    page.append("                  </table>" + DELIMITER);
    page.append("                  <!-- main menu ends -->" + DELIMITER);
    page.append("                  " + DELIMITER);
    page.append("                </td>" + DELIMITER);
    page.append("              </tr>" + DELIMITER);
    page.append("              " + DELIMITER);
    page.append("<!--_____ main content begins _____-->" + DELIMITER);
    page.append("              <tr>" + DELIMITER);
    page.append("                <td width=\"100%\" valign=\"top\">" + DELIMITER);
    page.append("                  " + DELIMITER);
    page.append("                  <!-- target of anchor to skip menus --><a name=\"content\" />" + DELIMITER);
    page.append("                  " + DELIMITER);
    page.append("                  <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"600\" height=\"100%\">" + DELIMITER);
    page.append("                    " + DELIMITER);
    page.append("                    " + DELIMITER);
    page.append("                    <tr>" + DELIMITER);
    page.append("                      <td height=\"100%\">" + DELIMITER);
    page.append("                        <!-- target of anchor to skip menus --><a name=\"content\" />" + DELIMITER);
    page.append("                        <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"100%\">" + DELIMITER);
    page.append("                          <tr>" + DELIMITER);
    page.append("                            <td>" + DELIMITER);
    page.append("                            " + DELIMITER);
    page.append("                              <!-- welcome begins -->" + DELIMITER);
    page.append("                              <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"390\" height=\"100%\">" + DELIMITER);
    page.append("                                <tr><td class=\"welcomeTitle\" height=\"20\">WELCOME TO THE PARTNER PORTAL</td>" + DELIMITER);
    page.append("                                </tr>                                " + DELIMITER);
    page.append("                                <tr>" + DELIMITER);
    page.append("                                  <td class=\"welcomeContent\" valign=\"top\">" + DELIMITER);
    // The message goes straight into the welcome cell; the next line closes that cell, its row and
    // the welcome table.
    page.append(message);
    page.append("</td></tr></table>");
    page.append("                              <!-- welcome ends -->" + DELIMITER);
    page.append("                            " + DELIMITER);
    page.append("                            </td>" + DELIMITER);
    page.append("                            <td valign=\"top\">" + DELIMITER);
    page.append("                              " + DELIMITER);
    page.append("                              <!-- sidebar begins -->" + DELIMITER);
    page.append("                              <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"100%\">" + DELIMITER);
    page.append("                                " + DELIMITER);
    page.append("                                <!-- login begins -->" + DELIMITER);
    page.append("                                <tr>" + DELIMITER);
    page.append("                                  <td valign=\"top\">" + DELIMITER);
    page.append("                                    <table summary=\"\" cellpadding=\"2\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"sidebarSection\">" + DELIMITER);
    page.append("                                      <tr>" + DELIMITER);
    page.append("                                        <td class=\"sidebarTitle\" height=\"20\">LOGIN TO SITE NAME</td>" + DELIMITER);
    page.append("                                      </tr>" + DELIMITER);
    page.append("                                      <tr>" + DELIMITER);
    page.append("                                        <td class=\"sidebarContent\">" + DELIMITER);
    // The hidden portal=login field is sent with the post, and the field names username, password
    // and connection match the parameters that login reads.
    page.append("                                          <form method=\"post\" action=\"PartnerPortal\"><font size=\"1\" face=\"Verdana,Arial,Helvetica\"><input type=\"hidden\" value=\"login\" name=\"portal\" />" + DELIMITER);
    page.append("                                          <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">" + DELIMITER);
    page.append("                                            <tr>" + DELIMITER);
    page.append("                                              <td class=\"sidebarLogin\" align=\"right\"><label for=\"loginID\">LOGIN ID</label></td>" + DELIMITER);
    page.append("                                              <td class=\"formFieldLogin\"><input class=\"formField\" type=\"text\" name=\"username\" size=\"14\" /></td>" + DELIMITER);
    page.append("                                            </tr>" + DELIMITER);
    page.append("                                            <tr>" + DELIMITER);
    page.append("                                              <td class=\"sidebarLogin\" align=\"right\"><label for=\"password\">PASSWORD</label></td>" + DELIMITER);
    page.append("                                              <td class=\"formFieldLogin\"><input class=\"formField\" type=\"password\" name=\"password\" size=\"14\" /></td>" + DELIMITER);
    page.append("                                            </tr>" + DELIMITER);
    page.append("                                            <tr>" + DELIMITER);
    page.append("                                              <td class=\"sidebarLogin\" align=\"right\"><label for=\"password\">CONNECTION:</label></td>" + DELIMITER);
    page.append("                                              <td class=\"formFieldLogin\">" + DELIMITER);
    // The empty first option lets the form be sent with no connection, which login turns away
    // through pageLoginError. This list always offers "ctsu", unlike getLoginForm.
    page.append("                                                <select name=\"connection\" size=\"1\">" + DELIMITER);
    page.append("                                                  <option value=\"\"></option>" + DELIMITER);
    page.append("                                                  <option value=\"ctsudev\">CTSUDEV</option>" + DELIMITER);
    page.append("                                                  <option value=\"ctsuesys\">CTSUESYS</option>" + DELIMITER);
    page.append("                                                  <option value=\"ctsutst\">CTSUTST</option>" + DELIMITER);
    page.append("                                                  <option value=\"ctsu\">CTSU</option>" + DELIMITER);
    page.append("                                                </select>" + DELIMITER);
    page.append("                                              </td>" + DELIMITER);
    page.append("                                            </tr>                                            " + DELIMITER);
    page.append("                                            <tr>" + DELIMITER);
    page.append("                                              <td>&nbsp;</td>" + DELIMITER);
    page.append("                                              <td><input class=\"actionButton\" type=\"submit\" value=\"Login\" /></td>" + DELIMITER);
    page.append("                                            </tr>" + DELIMITER);
    page.append("                                          </table>" + DELIMITER);
    page.append("                                          </form>" + DELIMITER);
    page.append("                                        </td>" + DELIMITER);
    page.append("                                      </tr>" + DELIMITER);
    page.append("                                    </table>" + DELIMITER);
    page.append("                                  </td>" + DELIMITER);
    page.append("                                </tr>" + DELIMITER);
    page.append("                                <!-- login ends -->" + DELIMITER);
    page.append("                                " + DELIMITER);
    page.append("                                <!-- what's new begins -->" + DELIMITER);
    page.append("                                <tr>" + DELIMITER);
    page.append("                                  <td valign=\"top\">" + DELIMITER);
    page.append("                                    <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"sidebarSection\">" + DELIMITER);
    page.append("                                      <tr>" + DELIMITER);
    page.append("                                        <td class=\"sidebarTitle\" height=\"20\">WHAT'S NEW</td>" + DELIMITER);
    page.append("                                      </tr>" + DELIMITER);
    page.append("                                      <tr>" + DELIMITER);
    page.append("                                        <td class=\"sidebarContent\">&nbsp;</td>" + DELIMITER);
    page.append("                                      </tr>" + DELIMITER);
    page.append("                                    </table>" + DELIMITER);
    page.append("                                  </td>" + DELIMITER);
    page.append("                                </tr>" + DELIMITER);
    page.append("                                <!-- what's new ends -->" + DELIMITER);
    page.append("                                " + DELIMITER);
    page.append("                                <!-- did you know? begins -->" + DELIMITER);
    page.append("                                <tr>" + DELIMITER);
    page.append("                                  <td valign=\"top\">" + DELIMITER);
    page.append("                                    <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" height=\"100%\" class=\"sidebarSection\">" + DELIMITER);
    page.append("                                    <tr>" + DELIMITER);
    page.append("                                      <td class=\"sidebarTitle\" height=\"20\">DID YOU KNOW?</td>" + DELIMITER);
    page.append("                                    </tr>" + DELIMITER);
    page.append("                                    <tr>" + DELIMITER);
    page.append("                                      <td class=\"sidebarContent\" valign=\"top\">" + DELIMITER);
    page.append("                                      <!-- Did you know message -->" + DELIMITER);
    page.append("                                      </td>" + DELIMITER);
    page.append("                                    </tr>" + DELIMITER);
    page.append("                                    </table>" + DELIMITER);
    page.append("                                  </td>" + DELIMITER);
    page.append("                                </tr>" + DELIMITER);
    page.append("                                <!-- did you know? ends -->" + DELIMITER);
    page.append("                                " + DELIMITER);
    page.append("                                <!-- spacer cell begins (keep for dynamic expanding) -->" + DELIMITER);
    page.append("                                <tr><td valign=\"top\" height=\"100%\">" + DELIMITER);
    page.append("                                    <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" height=\"100%\" class=\"sidebarSection\">" + DELIMITER);
    page.append("                                    <tr>" + DELIMITER);
    page.append("                                      <td class=\"sidebarContent\" valign=\"top\">&nbsp;</td>" + DELIMITER);
    page.append("                                    </tr>" + DELIMITER);
    page.append("                                    </table>" + DELIMITER);
    page.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</td></tr>" + DELIMITER);
    page.append("                                <!-- spacer cell ends -->" + DELIMITER);
    page.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" + DELIMITER);
    page.append("                              </table>" + DELIMITER);
    page.append("                              <!-- sidebar ends -->" + DELIMITER);
    page.append("                              " + DELIMITER);
    page.append("                            </td>" + DELIMITER);
    page.append("                          </tr>" + DELIMITER);
    page.append("                        </table>" + DELIMITER);
    page.append("                      </td>" + DELIMITER);
    page.append("                    </tr>" + DELIMITER);
    page.append("                  </table>" + DELIMITER);
    page.append("                </td>" + DELIMITER);
    page.append("              </tr>" + DELIMITER);
    page.append("<!--_____ main content ends _____-->" + DELIMITER);
    page.append("              " + DELIMITER);
    page.append("            </table>" + DELIMITER);
    page.append("          </td>" + DELIMITER);
    page.append("        </tr>" + DELIMITER);
    page.append("      </table>" + DELIMITER);
    page.append("    </td>" + DELIMITER);
    page.append("  </tr>  " + DELIMITER);
    page.append("</table>" + DELIMITER);


    page.append("</body>" + DELIMITER);
    page.append("</html>" + DELIMITER);

    page.toString();
    // return rewritten HTML
    return page.toString();
  }

  /**
   * Welcome page for a logged-in user: a menu chosen from the session user's roles plus the fixed
   * welcome text, framed by page(menu, body).
   */
  public String pageWelcome(HttpServletRequest req) {
    return page(menuServices(req), getWelcomeMessage());
  }

  /**
   * Sends a relative redirect to PartnerPortal. Any exception, such as the IllegalStateException
   * sendRedirect throws on an already committed response, is logged and swallowed, so the caller
   * cannot tell that the redirect failed.
   */
  public void redirect(HttpServletRequest req, HttpServletResponse resp) {

    try {
      String redirectUrl = "PartnerPortal";
      resp.sendRedirect(redirectUrl);
    } catch (Exception e) {
      Logger.log("[Portal.redirect] " + e.toString());
    }
  }

  /**
   * True exactly when getUser finds an active user. As a side effect, a missing or inactive user
   * causes the session to be invalidated.
   */
  public boolean securityCheck(HttpServletRequest req) {

    boolean check = false;

    User user = getUser(req);
    if (user != null)
      check = true;

    return check;
  }

  /**
   * Formats a duration in milliseconds as a whole number of a single unit, truncating rather than
   * rounding. Examples: 850 gives "850 milliseconds", 59999 gives "59 seconds" and 150000 gives "2
   * minutes".
   */
  public String statistics(long elapsed) {

    String time = null;
    long min = 60000;
    long sec = 1000;

    // The sign is dropped, so -2500 is reported as "2 seconds".
    elapsed = Math.abs(elapsed);

    // Each bound belongs to the next unit: exactly 1000 becomes "1 seconds" and exactly 60000
    // becomes "1 minutes".
    if (elapsed < sec) {
      time = elapsed + " milliseconds";
    } else if (elapsed < min) {
      long t = elapsed / sec;
      time = t + " seconds";
    } else {
      long t = elapsed / min;
      time = t + " minutes";
    }

    return time;
  }

  /**
   * Returns the header table used by both page methods. Each image URL is prefixed by its own
   * getImage call, so the file checks repeat for every image on every header build. Home links to
   * PartnerPortal and Logout to PartnerPortal?portal=logout.
   */
  public static String getCtsuHeader() {

    String header = "<table width=100% cellspacing=0 cellpadding=0 border=0>\n" +
            "<tr>\n" +
            "<td width=\"76\" height=62><table width=100% cellspacing=0 cellpadding=0 border=0>\n" +
            "<tr>\n" +
            "<td width=\"75\" height=\"62\" valign=\"top\"><img src=\"" + getImage() + "/ctsulogo_new1.gif\" border=\"0\" alt=\"CTSU Logo\"></td>\n" +
            "<td width=\"1\" bgcolor=\"#d0d0d0\" height=\"62\"><img src=\"" + getImage() + "/shim.gif\" alt=\"\"></td>\n" +
            "</tr>\n" +
            "<tr><td width=\"75\" bgcolor=\"#00406d\" height=\"1\"><img src=\"" + getImage() + "/shim.gif\" alt=\"\"></td>\n" +
            "<td width=\"1\" bgcolor=\"#d0d0d0\" height=\"1\"><img src=\"" + getImage() + "/shim.gif\" alt=\"\"></td></tr>\n" +
            "<tr><td width=\"76\" bgcolor=\"#d0d0d0\" height=\"1\" colspan=2><img src=\"" + getImage() + "/shim.gif\" alt=\"\"></td></tr>\n" +
            "</table>\n" +
            "</td>\n" +
            "<td width=\"100%\" height=62 align=\"left\"><table width=100% cellspacing=0 cellpadding=0 border=0>\n" +
            "<tr><td width=\"100%\" valing=\"top\" height=\"40\" align=\"left\" bgcolor=\"#b4c3d4\">\n" +
            "<table width=\"100%\" cellpadding=0 cellspacing=\"0\" border=\"0\"><tr>\n" +
            "   <td align=\"left\" valign=\"top\"><img src=\"" + getImage() + "/ctsulogo_new2.gif\" border=\"0\" alt=\"CTSU Logo\"></td>\n" +
            "   <td align=\"right\" valign=\"middle\">\n" +
            "        <font face=\"MS Sans Serif,Arial,Helvetica\" size=\"1\"><b>\n" +
            "            <a class=\"mbar\" href=\"" + "PartnerPortal" + "\">Home</a> | \n" +
            "            <a class=\"mbar\" href=\"http://www.portal-partner.example/Contact.asp\">Contact</a> | <a class=\"mbar\" href=\"http://www.portal-partner.example/faq.asp\">FAQ</a> | \n" +
            "            <a class=\"mbar\" href=\"http://members.portal-partner.example\" target=\"_blank\"  onClick=\"alert('The CTSU members web site will open in a new window.');\">CTSU Members Site</a> | \n" +
            "            <a class=\"mbar\" href=\"" + "PartnerPortal" + "?portal=logout\">Logout</a>&nbsp;&nbsp;</b>\n" +
            "   </td></tr></table>\n" +
            "</td></tr>\n" +
            "<tr><td width=\"100%\"  bgcolor=\"#ffffff\" height=\"1\"><img src=\"" + getImage() + "/shim.gif\" alt=\"\"></td></tr>\n" +
            "<tr><td width=\"100%\"  bgcolor=\"#a0a0a0\" height=\"1\"><img src=\"" + getImage() + "/shim.gif\" alt=\"\"></td></tr>\n" +
            "<tr><td width=\"100%\" valing=\"top\" height=\"21\" align=\"right\" bgcolor=\"#00406d\"><img src=\"" + getImage() + "/ctsulogo_new3.gif\" border=\"0\" alt=\"CTSU Logo\"></td></tr>\n" +
            "<tr><td width=\"100%\"  bgcolor=\"#d0d0d0\" height=\"1\"><img src=\"" + getImage() + "/shim.gif\" alt=\"\"></td></tr>\n" +
            "</table></td></tr>\n" +
            "<tr><td colspan=\"2\" width=\"100%\" height=\"4\" bgcolor=\"#ffffff\"><img src=\"" + getImage() + "/shim.gif\" alt=\"\"></td></tr>\n" +
            "</table>\n";
    return header;
  }

  /**
   * Chooses the image path prefix by looking for two jar files at fixed absolute paths. The check
   * reads the file system on every call, and nothing is cached.
   */
  public static String getImage() {
    String url = null;

    File cdtsFile = new File("D:/Oracle/iSuites/Apache/Jserv/Jars/cdts.jar");
    File rdtsFile = new File("D:/Oracle/iSuites/Apache/Jserv/Jars/rdts.jar");

    // The "/rdts/images" branch needs both files to be missing; finding either jar alone switches
    // the prefix to "/images".
    if (!cdtsFile.exists() && !rdtsFile.exists()) {
      url = "/rdts/images";
    } else {
      url = "/images";
    }


    return url;
  }

  /**
   * Fixed markup shown by login when startSession returns false; it gives no reason for the
   * failure.
   */
  public static String getLoginErrorMessage() {
    StringBuffer message = new StringBuffer();

    message.append("<table><tr bgcolor=\"#a0b8c8\"><td><font size=\"+1\" face=\"arial\"><B>Sign-in Problems</B></font></td></tr>\n");
    message.append("<tr><td>Please sign in again.  Thank you</td></tr></table>");

    return message.toString();
  }

  /**
   * Returns a compact login form that posts portal=login to ctsu/servlet/PartnerPortal. It offers
   * more connection choices than pageLogon, including ctsutrn1.
   */
  public static String getLoginForm() {

    StringBuffer message = new StringBuffer();

    message.append("<table cellspacing=\"0\" cellpadding=0 border=0 width=\"150\">");
    message.append("<tr><td height=18 width=\"100%\" bgcolor=\"#00406d\">");
    message.append("<font size=2 face=\"Verdana,Arial,Helvetica\" color=\"white\"><b>Partner Portal Login</b></font>");
    message.append("</td></tr>");
    message.append("<tr><td bgcolor=\"#b4c3d4\" width=\"180\" align=\"center\" valign=\"top\">");
    message.append("<FORM METHOD=POST ACTION=\"ctsu/servlet/PartnerPortal\">");
    message.append("<font size=1 face=\"Verdana,Arial,Helvetica\">");
    message.append("<INPUT TYPE=HIDDEN value=\"login\" NAME=\"portal\">");
    message.append("<br><b>Username:</b></font><br>");
    message.append("<INPUT TYPE=TEXT size=\"20\" NAME=\"username\">");
    message.append("<br><br>");
    message.append("<font size=1 face=\"Verdana,Arial,Helvetica\">");
    message.append("<b>Password:</b></font></br>");
    message.append("<INPUT TYPE=PASSWORD size=\"20\" name=\"password\">");
    message.append("<br><br>");
    message.append("<font size=1 face=\"Verdana,Arial,Helvetica\"><b>Connection:</b></font><br>");
    message.append("<select name=\"connection\">");
    message.append("<option value=\"\">");
    // On the two servers where login replaces "ctsu" with "ctsudev", the ctsu option is left out;
    // elsewhere it appears first after the blank entry.
    if (!KAppConfig.getServer().equalsIgnoreCase("wbdcrnt") && !KAppConfig.getServer().equals("10.61.93")) {
      message.append("<option value=\"ctsu\">CTSU");
    }
    message.append("<option value=\"ctsutrn1\">CTSUTRN1");
    message.append("<option value=\"ctsutst\">CTSUTST");
    message.append("<option value=\"ctsuesys\">CTSUESYS");
    message.append("<option value=\"ctsudev\">CTSUDEV");
    message.append("</select>\n");
    message.append("<br><br>");
    message.append("<INPUT TYPE=SUBMIT value=\"Login\">");
    message.append("<br><br>");
    message.append("</FORM></td>");
    message.append("</tr>");
    message.append("</table>");


    return message.toString();
  }

  /**
   * Fixed welcome paragraph that pageWelcome places in the page body.
   */
  public static String getWelcomeMessage() {
    StringBuffer message = new StringBuffer();

    message.append("<p align=\"left\">Welcome to the Partner Portal for members");
    message.append(" of the CTSU website.  This portal provides ");
    message.append("our partners with many useful features. In order to ");
    message.append("use the services provided please log on to RDTS.</p>");

    return message.toString();
  }

} // End Portal.
