/*
 * Runs SQLManager on a live connection: a query, a single value, a CSV of values and a procedure
 * call. It checks that a write becomes visible to a second connection only after commit, and that
 * failures reach the caller as SQLException.
 */
package com.cylanor.kjdk.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class SQLManagerTest {

    @Test
    void runsEachKindOfStatementAndCommits() throws Exception {
        SQLManager manager = new SQLManager("ctsudev.esys");
        ResultSet rows = manager.executeQuery("SELECT USER_ID FROM ESYS_USERS ORDER BY USER_ID");
        assertTrue(rows.next());
        assertEquals("DEMO_USER", rows.getString(1));
        assertEquals("CTSU", manager.singleSelect("SELECT PRIMARY_GROUP FROM ESYS_USERS WHERE USER_ID='DEMO_USER'"));
        assertNull(manager.singleSelect("SELECT PRIMARY_GROUP FROM ESYS_USERS WHERE USER_ID='NOBODY'"));
        // Both user ids, in the query's order, joined by a comma with no spaces.
        assertEquals("DEMO_USER,GROUP_USER", manager.getCSV("SELECT USER_ID FROM ESYS_USERS ORDER BY USER_ID"));

        // The source is unique per run, so the count sees only this run's row.
        String source = "SQLManagerTest" + System.nanoTime();
        CallableStatement call = manager.callableStatement("{ call ctsuesys.ESYS_EVENTS.LOG_EVENT(?,?,?,?,?,?,?) }");
        for (int i = 1; i <= 7; i++) {
            // The procedure takes seven strings; the second carries the source and the rest are
            // filler.
            call.setString(i, i == 2 ? source : "v" + i);
        }
        call.execute();
        SQLManager other = new SQLManager("ctsudev.esys");
        String count = "SELECT COUNT(*) FROM ESYS_EVENT_LOG WHERE SOURCE='" + source + "'";
        // Zero, because the constructor turned auto-commit off and the write is not committed yet.
        assertEquals("0", other.singleSelect(count));
        manager.commit();
        other.disconnect();
        // other also has auto-commit off, so a new connection is opened to read outside its
        // earlier transaction.
        other = new SQLManager("ctsudev.esys");
        assertEquals("1", other.singleSelect(count));
        manager.disconnect();
        other.disconnect();
    }

    @Test
    void failuresReachTheCaller() throws Exception {
        assertThrows(SQLException.class, () -> new SQLManager("no.such.connection"));
        // A null connection is rejected in the constructor.
        assertThrows(SQLException.class, () -> new SQLManager("ctsudev", null));
        SQLManager manager = new SQLManager("ctsudev.esys");
        assertThrows(SQLException.class, () -> manager.getCSV("SELECT NOTHING FROM NOWHERE"));
        assertThrows(SQLException.class, () -> manager.singleSelect("SELECT NOTHING FROM NOWHERE"));
        manager.disconnect();
        // After disconnect the closed connection makes each call throw.
        assertThrows(SQLException.class, () -> manager.executeQuery("SELECT 1"));
    }
}
