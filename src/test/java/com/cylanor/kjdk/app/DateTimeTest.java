package com.cylanor.kjdk.app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.RunMain;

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
}
