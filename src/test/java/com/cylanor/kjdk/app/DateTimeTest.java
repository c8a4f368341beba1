/*
 * Checks DateTime through its printed demo and its static helpers. This includes the shared date
 * it keeps between calls after a failed parse, two-digit years and the twelve o'clock hour.
 */
package com.cylanor.kjdk.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.RunMain;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DateTimeTest {

    @Test
    void mainPrintsItsConversions() throws Exception {
        String printed = RunMain.printed(() -> DateTime.main(new String[0]));
        for (String line : new String[] {"formatDateTime: 01/01/2005 AM", "checkShortDate: true", "padDate: 01/01/05",
                "correctDelimiter: 01/20/2005 01:11:11", "Date formatted=10/29/2002", "Time formatted=11/20/2002 14:12:33"}) {
            assertTrue(printed.contains(line + "\n"), line + " in " + printed);
        }
    }

    @Test
    void theInternalDateIsSetAgainAfterAFailedSetDate() {
        // -1 marks a failed parse; the calls after it show that a later call sets the shared date
        // again.
        assertEquals(-1, DateTime.setDate("not a date"));
        assertEquals("1970", DateTime.formatDateTime(86400000L, "yyyy"));
        // Formatting from milliseconds also stores them: 86400000 is one day after the epoch,
        // which is why the year is 1970.
        assertEquals(86400000L, DateTime.getTimeInMilliSecs());

        DateTime.setDate("not a date");
        // A good setDate returns the same milliseconds that getTimestamp gives for the same
        // string.
        assertEquals(DateTime.setDate("10/28/2004"), DateTime.getTimestamp("10/28/2004").getTime());

        Date date = new Date(1100000000000L);
        DateTime.formatDateTime(date, "yyyy-MM-dd HH:mm");
        // Formatting a Date stores it too, so getTimestamp with no argument returns it.
        assertEquals(date.getTime(), DateTime.getTimestamp().getTime());
    }

    @Test
    void twoDigitYearsAndTheTwelveOClockHour() throws Exception {
        Calendar cal = Calendar.getInstance();
        // "04" must read as 2004, not year 4, for a date alone and for a date with time.
        cal.setTime(DateTime.toDate("10/28/04"));
        assertEquals(2004, cal.get(Calendar.YEAR));
        cal.setTime(DateTime.toDateTime("10/28/04 10:11:12"));
        assertEquals(2004, cal.get(Calendar.YEAR));

        // 12:30 counts as earlier than 01:00, as in 12-hour time; the reverse order gives 0, not a
        // negative number.
        assertTrue(DateTime.calculate("12:30", "01:00") > 0);
        assertEquals(0, DateTime.calculate("01:00", "12:30"));
    }
}
