/*
 * Tests KUtils with files built in a JUnit temporary folder. It covers main's output, the names
 * and contents that gunzip and unzip produce, the text, throwable and enumeration helpers, sleep's
 * result, and unzip's refusal of an entry leading outside its folder. The zip helper builds every
 * archive with known entry text.
 */
package com.cylanor.kjdk.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.RunMain;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KUtilsTest {

    /**
     * Each entry holds "data of " plus its name, so an extracted file can be matched to its entry.
     * Try-with-resources closes the archive before the File is returned, so readers see a complete
     * zip.
     */
    static File zip(Path file, String... entries) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file.toFile()))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(("data of " + entry).getBytes());
                out.closeEntry();
            }
        }
        return file.toFile();
    }

    @Test
    void mainAndTheHelpersDoWhatTheirCommentsSay(@TempDir Path tmp) throws Exception {
        String printed = RunMain.printed(() -> KUtils.main(new String[0]));
        assertTrue(printed.startsWith("--------ORIGINAL-------\n") && printed.contains("Abe."), printed);

        Path gz = tmp.resolve("data.csv.gz");
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz.toFile()))) {
            out.write("a,b\n".getBytes());
        }
        // gUnzip writes next to the input and drops the ".gz" suffix, so data.csv.gz becomes
        // data.csv.
        File plain = KUtils.gUnzip(gz.toFile());
        assertEquals(tmp.resolve("data.csv").toFile(), plain);
        assertEquals("a,b\n", Files.readString(plain.toPath()));

        // unzip returns the file of the last entry, here two.txt. Earlier entries are extracted
        // too, as the next assertion checks.
        File last = KUtils.unzip(zip(tmp.resolve("two.zip"), "one.txt", "two.txt"));
        assertEquals(tmp.resolve("two.txt").toFile(), last);
        assertEquals("data of one.txt", Files.readString(tmp.resolve("one.txt")));
        // No entry exists for sub/deeper/, so unzip must create that folder before writing a.txt.
        last = KUtils.unzip(zip(tmp.resolve("folders.zip"), "sub/", "sub/deeper/a.txt"));
        assertEquals("data of sub/deeper/a.txt", Files.readString(last.toPath()));

        // The two lines come back joined, with their line breaks dropped.
        assertEquals("ab", KUtils.toString(new ByteArrayInputStream("a\nb\n".getBytes()), -1));
        assertTrue(KUtils.toString(new IOException("gone")).startsWith("java.io.IOException: gone"));
        assertEquals(new Vector(List.of("x", "y")), KUtils.getVector(new Vector(List.of("x", "y")).elements()));
        assertTrue(KUtils.sleep(1));
        // A negative duration yields false rather than an exception escaping the call.
        assertFalse(KUtils.sleep(-1));
    }

    @Test
    void unzipRefusesAnEntryOutsideItsFolder(@TempDir Path tmp) throws Exception {
        Path inside = Files.createDirectories(tmp.resolve("inside"));
        // Relative to inside, ../escaped.txt resolves to tmp/escaped.txt, one level above the
        // archive's folder.
        File evil = zip(inside.resolve("evil.zip"), "../escaped.txt");
        IOException refused = assertThrows(IOException.class, () -> KUtils.unzip(evil));
        assertTrue(refused.getMessage().contains("../escaped.txt"));
        assertFalse(Files.exists(tmp.resolve("escaped.txt")));
    }
}
