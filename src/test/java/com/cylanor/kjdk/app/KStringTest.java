/*
 * Checks KString's demo output, its word-by-word comparison, and how KException renders a nested
 * cause.
 */
package com.cylanor.kjdk.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.RunMain;

import java.io.IOException;
import java.time.Duration;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class KStringTest {

    @Test
    void mainCleansNamesReplacesInBatchAndComparesStrings() throws Exception {
        String printed = RunMain.printed(() -> KString.main(new String[0]));
        // The trailing space is part of the cleaned text, so it is matched as well.
        assertTrue(printed.contains("Cleaned to: get treatment _arm \n"), printed);
        assertTrue(printed.contains("Java Name: getTreatmentArm\n"), printed);
        assertTrue(printed.contains("3.  finding the differences between three text strings end\n"), printed);
        assertTrue(printed.contains("===== Difference found: 7\n"), printed);
    }

    @Test
    void compareStringsMatchesWholeWords() {
        // The timeout stops the test if compareStrings never returns. "a" appears in both strings
        // and drops out, even though "abc" contains it, so only whole words are compared.
        Vector difference = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> KString.compareStrings("abc a", "x a"));
        assertEquals("[abc, x]", difference.toString());
    }

    @Test
    void kExceptionShowsTheNestedExceptionFirst() {
        KException e = new KException("[KStringTest]", new IOException("disk full"));
        // toString puts the cause first, then "|", then the exception's own string.
        assertEquals("java.io.IOException: disk full|com.cylanor.kjdk.app.KException: [KStringTest]", e.toString());
    }
}
