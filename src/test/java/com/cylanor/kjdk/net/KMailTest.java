/*
 * Tests KMail's two delivery paths. The database path is checked by reading MAIL_MESSAGES, with a
 * new SQLManager for each query. The SMTP path runs against a GreenMail server on port 25 of the
 * loopback address, including how KMail stops sending after a failure until reset is called.
 */
package com.cylanor.kjdk.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.app.Logger;
import com.cylanor.kjdk.db.SQLManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KMailTest {

    /**
     * Returns the recipients of all rows with the given subject as CSV, in MAIL_ID order.
     */
    static String stored(String subject) throws Exception {
        return select("SELECT RECIPIENT FROM MAIL_MESSAGES WHERE SUBJECT='" + subject + "' ORDER BY MAIL_ID");
    }

    /**
     * Each query opens its own connection and disconnects in finally, so the test itself holds no
     * connection open between queries.
     */
    static String select(String sql) throws Exception {
        SQLManager db = new SQLManager("ctsudev.esys");
        try {
            return db.getCSV(sql);
        } finally {
            db.disconnect();
        }
    }

    @Test
    void theDatabasePathStoresOneMessagePerRecipient() throws Exception {
        KMail.main(new String[0]);
        assertTrue(stored("Test Email").contains("recipient@mail.example"));

        // A nanosecond suffix keeps the rows of this run apart from those of earlier runs.
        String subject = "KMailTest " + System.nanoTime();
        KMail.sendMailMessage("one@mail.example", subject + " single", "text", "from@mail.example");
        KMail.sendMailMessage("a@mail.example,b@mail.example", subject + " comma", "text", "from@mail.example");
        KMail.sendMailMessage("c@mail.example;d@mail.example", subject + " semicolon", "text", "from@mail.example");
        assertEquals("one@mail.example", stored(subject + " single"));
        assertEquals("a@mail.example,b@mail.example", stored(subject + " comma"));
        // Comma and semicolon separated lists are both split into one row per recipient; the CSV
        // joins them with commas, so c and d come back comma-separated.
        assertEquals("c@mail.example,d@mail.example", stored(subject + " semicolon"));

        // a subject too long for send_mail fails every try; each try's connection is closed
        String connected = "SELECT VARIABLE_VALUE FROM information_schema.GLOBAL_STATUS WHERE VARIABLE_NAME='THREADS_CONNECTED'";
        // The connected-threads status counts open connections on the database server; equal
        // counts before and after show that every failed try closed its connection.
        String before = select(connected);
        KMail.sendMailMessageDB("one@mail.example", "x".repeat(401), "text", "from@mail.example");
        // The pause gives the closed connections time to leave the server's count.
        Thread.sleep(500);
        assertEquals(before, select(connected));
    }

    @Test
    void theSmtpPathDeliversToEachRecipientAndStopsAfterAFailureUntilReset(@TempDir Path tmp) throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // KMail uses this host for all later SMTP sends.
        KMail.setSMTPHost("127.0.0.1");

        KMail.sendMailMessageSMTP("one@mail.example", "Single", "Hello one", "from@mail.example");
        KMail.sendMailMessage(new String[] {"a@mail.example", "b@mail.example"}, "Several", "Hello all", "from@mail.example");
        Path report = Files.writeString(tmp.resolve("report.txt"), "attached text");
        KMail.sendMailAttachment("c@mail.example", "Report", "See the report", "from@mail.example", report.toString());

        MimeMessage[] received = smtp.getReceivedMessages();
        // Four messages arrive: one for Single, one per recipient of Several, and one for Report;
        // the first copy of Several is at index 1 and the attachment mail at index 3.
        assertEquals(4, received.length);
        assertEquals("Single", received[0].getSubject());
        assertEquals("Hello one", received[0].getContent().toString().trim());
        assertEquals("[a@mail.example, b@mail.example]", Arrays.toString(received[1].getAllRecipients()));
        Multipart parts = (Multipart) received[3].getContent();
        String text = parts.getBodyPart(0).getContent().toString().replace("\r\n", "\n");
        // The body text gets a send time line and a server line appended after the given text.
        assertTrue(text.startsWith("See the report\nSend Time: ") && text.contains("\nServer: "), text);
        // The attachment takes the full path passed in as its file name.
        assertEquals(report.toString(), parts.getBodyPart(1).getFileName());
        assertEquals("attached text", parts.getBodyPart(1).getContent().toString());

        smtp.stop();
        // With the server stopped this send fails, and the next one is skipped and logged as Mail
        // Disabled instead of being tried.
        KMail.sendMailMessageSMTP("one@mail.example", "Lost", "No server", "from@mail.example");
        KMail.sendMailMessageSMTP("one@mail.example", "Later", "Still none", "from@mail.example");
        assertTrue(Logger.lastLogEntry.contains("Mail Disabled: Later"), Logger.lastLogEntry);

        smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // reset clears the failure, so with a new server on the same port mail is sent again.
        KMail.reset();
        KMail.sendMailMessageSMTP("one@mail.example", "Again", "Server back", "from@mail.example");
        assertEquals("Again", smtp.getReceivedMessages()[0].getSubject());
        smtp.stop();
    }
}
