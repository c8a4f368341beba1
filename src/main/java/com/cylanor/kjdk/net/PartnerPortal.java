/*
 * Routes each request by its "portal" parameter. A GET with "logout" logs out, and any other GET
 * shows the welcome page if Portal's security check passes, or the logon page if it fails. A POST
 * with "login" is answered with Portal's login page, and any other POST goes to the superclass.
 */
package com.cylanor.kjdk.net;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet the partner portal's pages, forms and links address: it sets Portal going.
 */
public class PartnerPortal extends KHttpServlet {

    /**
     * One Portal for the servlet instance, shared by every request it serves.
     */
    private Portal portal = new Portal();

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        super.doGet(req, resp);
        if ("logout".equals(req.getParameter("portal")))
        {
            portal.logout(req, resp);
        }
        else if (portal.securityCheck(req))
        {
            addBodyContents(portal.pageWelcome(req));
        }
        else
        {
            addBodyContents(portal.pageLogon());
        }
    } // doGet

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        if ("login".equals(req.getParameter("portal")))
        {
            respondHTML(resp, portal.pageLogin(req, resp));
        }
        else
        {
            super.doPost(req, resp);
        }
    } // doPost
} // class PartnerPortal
