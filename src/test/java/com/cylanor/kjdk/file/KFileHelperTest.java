/*
 * Exercises KFileHelper's file utilities inside a JUnit temporary folder: recursive listing,
 * saving, reading and copying, loose line comparison, counting and listing with name filters, DTD
 * and manifest reading, zipping, and creating and clearing folders. Each folder path is a string
 * ending in a slash, so the tests build file paths by appending a name to it.
 */
package com.cylanor.kjdk.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KFileHelperTest {

    @TempDir
    Path tmp;

    /**
     * Creates the folder and any missing parents under the temporary root, and returns its path
     * with a trailing slash.
     */
    String dir(String name) throws IOException {
        return Files.createDirectories(tmp.resolve(name)) + "/";
    }

    @Test
    void recurseDirListsTheFolderThenEachChild() throws Exception {
        String top = dir("top");
        KFileHelper.saveFile(top + "a.txt", "a");
        dir("top/sub");
        KFileHelper.saveFile(top + "sub/b.txt", "b");
        // The root path itself comes first, followed by every file and folder below it: the root,
        // a.txt, sub and sub/b.txt give the size of 4.
        List found = new ArrayList(KFileHelper.recurseDir(tmp.resolve("top").toString()));
        assertEquals(tmp.resolve("top").toString(), found.get(0));
        assertTrue(found.containsAll(Arrays.asList(top + "a.txt", top + "sub", top + "sub/b.txt")), found.toString());
        assertEquals(4, found.size());
    }

    @Test
    void copiesReadsComparesAndListsFiles() throws Exception {
        String from = dir("from"), to = dir("to");
        KFileHelper.saveFile(from + "one.txt", "Line\n\nsecond\n");
        KFileHelper.saveFile(from + "two.csv", "x");
        KFileHelper.saveFile(from + "thr*ee.txt", "star");
        dir("from/sub");
        // The file saved as thr*ee.txt is read back as three.txt, so the asterisk is absent from
        // the stored name.
        assertEquals("star", KFileHelper.readFile(from + "three.txt"));

        KFileHelper.copy(from + "one.txt", to);
        assertEquals("Line\n\nsecond\n", KFileHelper.readFile(to, "one.txt"));
        // A missing source must surface as an IOException rather than be ignored.
        assertThrows(IOException.class, () -> KFileHelper.copy(from + "missing.txt", to));
        // Only names matching the .csv filter are copied; the test checks that two.csv arrived.
        KFileHelper.copyDir(from, ".csv", to);
        assertTrue(new File(to, "two.csv").exists());

        KFileHelper.saveFile(to + "other.txt", "  line\nSECOND");
        // These count as equal despite the different case, the leading spaces and the blank line
        // in one.txt; the extra third line in longer.txt is what makes the next pair unequal.
        assertTrue(KFileHelper.compareFiles(from + "one.txt", to + "other.txt"));
        KFileHelper.saveFile(to + "longer.txt", "line\nsecond\nthird");
        assertFalse(KFileHelper.compareFiles(from + "one.txt", to + "longer.txt"));

        // The folder holds one.txt, three.txt, two.csv and the folder sub, so the filters give 2 +
        // 1, the empty filter counts all 4 entries including the folder, and a missing folder
        // yields -1.
        assertEquals(3, KFileHelper.countFiles(from, ".txt") + KFileHelper.countFiles(from, ".csv"));
        assertEquals(4, KFileHelper.countFiles(from, ""));
        assertEquals(-1, KFileHelper.countFiles(from + "nothing", ""));
        assertEquals(new Vector(List.of("sub")), KFileHelper.listDirectories(from, ""));
        // listDirectory with a filter returns only matching file names, while the one-argument
        // form maps each of the 3 files to its text and leaves out the folder.
        Vector csv = KFileHelper.listDirectory(from, "csv");
        assertEquals(new Vector(List.of("two.csv")), csv);
        HashMap contents = KFileHelper.listDirectory(from);
        assertEquals("x", contents.get("two.csv"));
        assertEquals(3, contents.size());
        // The uppercase fragment finds two.csv, so the search ignores case; the folder name sub is
        // not matched.
        assertTrue(KFileHelper.searchFiles(from, "TW"));
        assertFalse(KFileHelper.searchFiles(from, "sub"));
        // Each listed name without a matching .txt file in the folder is returned followed by ".
        // ": ONE.TXT matches one.txt regardless of case, and TWO.CSV is reported.
        assertEquals("TWO.CSV. ", KFileHelper.compareDirectory(
                new Vector(List.of("ONE.TXT", "TWO.CSV")), from, ".txt"));
    }

    @Test
    void readsDtdAndManifestAndZipsAFolder() throws Exception {
        String in = dir("in");
        KFileHelper.saveFile(in + "doc.dtd", "<?xml version=\"1.0\"?>\n<!ELEMENT doc (#PCDATA)>\n<!ATTLIST doc id CDATA \"x\">\n");
        // The XML declaration is dropped, the remaining lines are wrapped in a DOCTYPE named by
        // the first argument, each double quote is backslash-escaped, and the text ends with a
        // quote, a parenthesis and a semicolon, the shape of a closing Java string literal.
        assertEquals("<!DOCTYPE doc [\n<!ELEMENT doc (#PCDATA)>\n<!ATTLIST doc id CDATA \\\"x\\\">\n]>\");\n",
                KFileHelper.readDTD("doc", in + "doc.dtd"));

        // Each manifest line is a name and an optional status; the summary gives the line count,
        // 4, and a count for each status seen, so p4 without a status adds to the total only.
        KFileHelper.saveFile(in + "manifest.txt", "p1,done\np2,done\np3,new\np4\n");
        String manifest = KFileHelper.readManifest(in);
        assertTrue(manifest.startsWith("  Manifest Information: 4\n"), manifest);
        assertTrue(manifest.contains("  - 2 done\n") && manifest.contains("  - 1 new\n"), manifest);
        // A folder without a manifest yields a trace message instead of an exception.
        assertTrue(KFileHelper.readManifest(tmp + "/none/").startsWith("Trace Message: "));

        KFileHelper.zipDir(in, "in.zip");
        try (ZipFile zip = new ZipFile(in + "in.zip")) {
            // Sorting the entry names makes the check independent of zip order, and the expected
            // list shows the zip does not contain itself.
            List names = Collections.list(zip.entries()).stream().map(e -> e.getName()).sorted().toList();
            assertEquals(List.of("doc.dtd", "manifest.txt"), names);
        }
    }

    @Test
    void makeDirectoryAndClearDirRunThroughTheWindowsShell() throws Exception {
        String nested = tmp + "/made/nested/";
        // makeDirectory creates the missing parent made as well as nested.
        KFileHelper.makeDirectory(nested);
        assertTrue(new File(nested).isDirectory());
        KFileHelper.saveFile(nested + "a.txt", "a");
        KFileHelper.saveFile(nested + "b.txt", "b");
        dir("made/nested/keep");
        // clearDir removes the files but keeps the subfolder keep, and an absent folder raises an
        // IOException.
        KFileHelper.clearDir(nested);
        assertEquals(List.of("keep"), Arrays.asList(new File(nested).list()));
        assertThrows(IOException.class, () -> KFileHelper.clearDir(tmp + "/absent/"));
    }
}
