/*
 * Checks User sessions against the database login: the roles printed by main, the roles, group and
 * connection of another account, and that a wrong, empty or unknown value starts no session.
 */
package com.cylanor.kjdk.ksecurity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.RunMain;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class UserTest {

    @Test
    void mainStartsDemoUsersSessionAndPrintsItsRoles() throws Exception {
        String printed = RunMain.printed(() -> User.main(new String[0]));
        // main signs in the demo user on ctsudev, who has the report and RDTS roles but neither
        // CDTS role.
        assertTrue(printed.contains("Report: true\nRdts: true\nRdts Admin: true\nCdts: false\nCdts Admin: false\n"
                + "User connection: ctsudev\n"), printed);
    }

    @Test
    void rolesGroupAndConnectionFollowTheDatabaseLogin() throws Exception {
        User user = new User("group_user", "GROUP_PASSWORD", "ctsu");
        assertTrue(user.startSession());
        // This account holds only the CDTS roles, the reverse of the demo user.
        assertTrue(user.isCdtsUser() && user.isCdtsAdmin());
        assertFalse(user.isRdtsUser() || user.isRdtsAdmin() || user.isReportUser());
        assertFalse(user.isAuthorized(""));
        // isAuthorized grants none of these strings, neither the empty one nor role-like names.
        assertFalse(user.isAuthorized("CDTS") || user.isAuthorized("ADMIN_ROLE"));
        assertEquals("CALGB", user.getGroup());
        assertEquals("<![CDATA[R1JPVVBfUEFTU1dPUkQ=]]>", user.getKey());
        // Try-with-resources closes the connection the user handed out before the session ends.
        try (Connection db = user.getConnection()) {
            assertFalse(db.isClosed());
        }
        user.endSession();
        assertFalse(user.isActive());
        assertNull(user.getConnection());
        // After endSession the same object has no connection and cannot start a new session.
        assertFalse(user.startSession());
    }

    @Test
    void aWrongPasswordOrAnEmptyFieldStartsNoSession() {
        assertFalse(new User("demo_user", "wrong", "ctsudev").startSession());
        assertFalse(new User("demo_user", "", "ctsudev").startSession());
        // The two-argument constructor gives no connection name, and without one no session
        // starts.
        assertFalse(new User("demo_user", "PASSWORD_PLACEHOLDER").startSession());
        User user = new User();
        assertFalse(user.startSession("demo_user", "PASSWORD_PLACEHOLDER", "no.such.connection"));
        // A failed start leaves the group unset.
        assertNull(user.getGroup());
    }
}
