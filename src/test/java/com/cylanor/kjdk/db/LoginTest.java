/*
 * Logs in through Login.getLoginInfo on the ctsudev.esys connection. It checks the result fields
 * filled on success, and the error code, message and missing session id on a bad password.
 */
package com.cylanor.kjdk.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class LoginTest {

    /**
     * Builds the inputs; numOfSecurityQue is left at 0.
     */
    static LoginInfo login(String user, String password) throws Exception {
        LoginInfo info = new LoginInfo();
        info.setUserName(user);
        info.setPwd(password);
        info.setSource("LoginTest");
        info.setSessionId("web-session");
        return new Login().getLoginInfo("ctsudev.esys", info);
    }

    @Test
    void aGoodLoginGetsASessionAndDaysToExpiry() throws Exception {
        LoginInfo info = login("DEMO_USER", "PASSWORD_PLACEHOLDER");
        assertEquals(0, info.getErrorCode());
        assertNotNull(info.getCtsuSessionId());
        // The expiry days and the "N" are the values the database gives this user.
        assertEquals(90, info.getDaysUntilPwdExpires());
        assertEquals(365, info.getDaysUntilRegExpires());
        assertEquals("N", info.getGoPwdPage());
    }

    @Test
    void aBadPasswordGetsAnErrorCodeAndMessage() throws Exception {
        LoginInfo info = login("DEMO_USER", "wrong");
        // A bad password comes back as fields in the object, not as an exception.
        assertEquals(1017, info.getErrorCode());
        assertEquals("Invalid user name or password", info.getMessage());
        assertNull(info.getCtsuSessionId());
    }
}
