/*
 * Checks event logging against the ESYS_EVENT_LOG table. It runs EsysEvents.main, logs one event
 * under a user id made unique per run, then reads the table through a separate SQLManager
 * connection to confirm both rows.
 */
package com.cylanor.kjdk.esys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.db.SQLManager;

import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class EsysEventsTest {

    @Test
    void mainStoresItsEventAndEmptyValuesArriveAsNull() throws Exception {
        EsysEvents.main(new String[0]);
        // The nanosecond suffix makes the later select match only the row this run wrote, even
        // when earlier runs left rows behind.
        String user = "U" + System.nanoTime();
        EsysEvents.logEvent("ESYS_EVENTS", "", "Empty values", null, "", "Other", user);

        SQLManager other = new SQLManager("ctsudev.esys");
        // The row from main is found by its user id and by a group id inside its details data; a
        // count above zero tolerates copies left by earlier runs.
        assertTrue(Integer.parseInt(other.singleSelect(
                "SELECT COUNT(*) FROM ESYS_EVENT_LOG WHERE USER_ID='TST_JAVA' AND DETAILS_DATA LIKE '%<GROUP_ID>CALGB%'")) > 0);
        ResultSet row = other.executeQuery("SELECT * FROM ESYS_EVENT_LOG WHERE USER_ID='" + user + "'");
        assertTrue(row.next());
        assertEquals("Empty values", row.getString("MESSAGE"));
        // The empty strings and the null passed to logEvent must all come back as SQL NULL, not as
        // empty text.
        assertNull(row.getString("SOURCE"));
        assertNull(row.getString("DETAILS"));
        assertNull(row.getString("DETAILS_DATA"));
        other.disconnect();
    }
}
