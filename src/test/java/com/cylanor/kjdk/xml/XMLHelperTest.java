/*
 * Checks XMLHelper lookups on a small Applications file where B appears under both Application and
 * connection tags, so each lookup must match the tag as well as the attribute. It also covers
 * getNodeValue's empty-string result, the no-argument constructor and parse's rejection of
 * malformed text.
 */
package com.cylanor.kjdk.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

class XMLHelperTest {

    @Test
    void lookupsFindTheFirstMatchingElementOrNothing(@TempDir Path tmp) throws Exception {
        Path file = Files.writeString(tmp.resolve("Application.xml"), "<Applications>"
                + "<Application Name=\"A\"><RootPath>/a/</RootPath><Empty/></Application>"
                + "<Application Name=\"B\"><RootPath>/b1/</RootPath></Application>"
                + "<connection name=\"B\"><RootPath>/b2/</RootPath></connection>"
                + "</Applications>");
        XMLHelper helper = new XMLHelper(file.toFile());
        Node b = helper.getPath("Application", "Name", "B");
        assertEquals("/b1/", helper.getNodeValue(b, "RootPath"));
        assertEquals("/b2/", helper.getNodeValue(helper.getPath("connection", "name", "B"), "RootPath"));
        assertNull(helper.getPath("Application", "Name", "C"));
        // Attribute names match case-sensitively, so name does not find Name.
        assertNull(helper.getPath("Application", "name", "A"));

        Node a = helper.getNode("A");
        assertEquals("/a/", helper.getNodeValue(a, "RootPath"));
        assertEquals("", helper.getNodeValue(a, "Empty"));
        // Both an empty child and an absent one give "", not null.
        assertEquals("", helper.getNodeValue(a, "Missing"));
        assertNull(helper.getNode("C"));

        // The helper made with no arguments has no Application elements.
        assertEquals(0, new XMLHelper().getElementsByTagName("Application").getLength());
        // All three RootPath elements are counted, under either parent tag.
        assertEquals(3, helper.getElementsByTagName("RootPath").getLength());
        assertThrows(SAXException.class, () -> XMLHelper.parse("<unclosed>"));
    }
}
