/*
 * Drives the LoginPrompt dialog without a person. A Swing timer waits until the dialog shows,
 * types into its fields and closes the window, while the test thread blocks in isSecure. The
 * captured output must show the prompt flag, a Connection.xml snippet with the username but no
 * password, and the exit message.
 */
package com.cylanor.kjdk.ksecurity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.RunMain;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class LoginPromptTest {

    /**
     * Collects text fields depth-first in component order; JPasswordField extends JTextField, so
     * the password field is collected too, and a text field's own children are not searched.
     */
    static void textFields(Container container, List<JTextField> found) {
        for (Component child : container.getComponents()) {
            if (child instanceof JTextField) {
                found.add((JTextField) child);
            } else if (child instanceof Container) {
                textFields((Container) child, found);
            }
        }
    }

    @Test
    void filledAndClosedThePromptPrintsTheConnectionSnippet() throws Exception {
        // A one-slot array lets the lambdas assign and read the dialog built on the event thread.
        LoginPrompt[] dialog = new LoginPrompt[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new LoginPrompt(null));
        dialog[0].setPrompt(true);
        // The timer fires every 200 ms on the event thread and does nothing until the dialog is
        // showing, which happens only after isSecure is called below; the fields are assumed to be
        // username, password and connection in that order.
        Timer fill = new Timer(200, e -> {
            if (!dialog[0].isShowing()) {
                return;
            }
            ((Timer) e.getSource()).stop();
            List<JTextField> fields = new ArrayList<>();
            textFields(dialog[0].getContentPane(), fields);
            fields.get(0).setText("demo_user");
            ((JPasswordField) fields.get(1)).setText("PASSWORD_PLACEHOLDER");
            fields.get(2).setText("ctsudev");
            // A closing event, rather than dispose, sends the window through its normal close
            // handling, which prints the exit message.
            dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING));
        });
        fill.start();

        // Calling isSecure inside printed captures everything it prints while the timer fills and
        // closes the dialog.
        String printed = RunMain.printed(() -> assertTrue(dialog[0].isSecure()));
        assertTrue(printed.contains("Prompt: true\nConnection.xml\n<connections>\n<application name=\"ctsudev\">\n"
                + "<username>demo_user</username>\n</application>\n</connections>\nExiting login\n"), printed);
    }
}
