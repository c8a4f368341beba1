/*
 * Checks the HTML builder classes by running each one's main and searching its captured standard
 * output for markup it must contain. Further tests check row and label order and paging links,
 * that addDetail and addData give the same HTML, and which connection names the select box lists.
 */
package com.cylanor.kjdk.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.RunMain;

import org.junit.jupiter.api.Test;

class HtmlBuildersTest {

    @Test
    void eachMainPrintsItsHtml() throws Exception {
        // Each main is called with null arguments; one expected fragment per class shows that it
        // built and printed its markup without throwing.
        assertTrue(RunMain.printed(() -> KHDataBlock.main(null)).contains("<td class=\"dataTablePrimaryLabel\" height=\"20\">Header</td>"));
        assertTrue(RunMain.printed(() -> KHDetailsBlock.main(null)).contains("<th class=\"dataCellText\" scope=\"row\">Label 4</th>"));
        assertTrue(RunMain.printed(() -> KHMenu.main(null)).contains("<b>Form Title</b>"));
        assertTrue(RunMain.printed(() -> KHFrame.main(null)).contains("<title>Partner Portal</title>"));
        assertTrue(RunMain.printed(() -> KHForm.main(null)).contains("<FORM NAME=\"form\" METHOD=\"GET\" ACTION=\"servlet/PartnerPortal\">"));
        assertTrue(RunMain.printed(() -> KHTable.main(null)).contains("<td>test2</td>"));
        assertTrue(RunMain.printed(() -> KHTools.main(null)).contains("<INPUT TYPE=\"HIDDEN\" NAME=\"name\" VALUE=\"value\">"));
        assertTrue(RunMain.printed(() -> KScript.main(null)).contains(">Link Name</a>"));
    }

    @Test
    void pagingLinksAndSortedRows() throws Exception {
        String data = RunMain.printed(() -> KHDataBlock.main(null));
        // Both paging links carry start, end and a page index, elementAt 0 for the previous page
        // and 2 for the next, with their arrows written as HTML entities.
        assertTrue(data.contains("href=\"?start=1&end=10&elementAt=0\">&lt;&lt; Previous</a>"), data);
        assertTrue(data.contains("href=\"?start=20&end=30&elementAt=2\">Next &gt;&gt;</a>"), data);
        // Comparing the first position of each label shows the rows were printed in the order Row
        // 1 to Row 4.
        assertTrue(data.indexOf(">Row 1<") < data.indexOf(">Row 2<") && data.indexOf(">Row 2<") < data.indexOf(">Row 3<")
                && data.indexOf(">Row 3<") < data.indexOf(">Row 4<"), data);
        String details = RunMain.printed(() -> KHDetailsBlock.main(null));
        assertTrue(details.indexOf(">Label 1<") < details.indexOf(">Label 2<") && details.indexOf(">Label 2<") < details.indexOf(">Label 3<")
                && details.indexOf(">Label 3<") < details.indexOf(">Label 4<"), details);
    }

    @Test
    void addDetailAddsARowAsAddDataDoes() {
        KHDetailsBlock details = new KHDetailsBlock(), data = new KHDetailsBlock();
        details.addDetail("Protocol", "A123");
        data.addData("Protocol", "A123");
        // The two methods must be interchangeable, giving identical markup for the same label and
        // value.
        assertEquals(data.toHTML(), details.toHTML());
        assertTrue(details.toHTML().contains("<th class=\"dataCellText\" scope=\"row\">Protocol</th>"));
    }

    @Test
    void selectBoxListsTheDatabaseConnectionsWithoutADot() throws Exception {
        String printed = RunMain.printed(() -> KHSelectBox.main(null));
        assertTrue(printed.contains("<option value='ctsudev'>ctsudev</option>"), printed);
        assertTrue(printed.contains("<option value='mail'>mail</option>"), printed);
        // Names containing a dot, such as ctsudev.esys, are left out of the options while plain
        // names like ctsudev and mail are kept.
        assertFalse(printed.contains("ctsudev.esys"), printed);
    }
}
