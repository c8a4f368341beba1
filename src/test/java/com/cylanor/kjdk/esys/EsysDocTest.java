/*
 * Runs EsysDoc in a child JVM from a temporary folder with a src tree holding one Java file and
 * one text file, then checks the printed source. Old Javadoc is replaced by a generated class
 * header and member comments, and the text file is skipped.
 */
package com.cylanor.kjdk.esys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.RunMain;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EsysDocTest {

    @Test
    void mainPrintsEachSourceWithHeaderAndGeneratedComments(@TempDir Path tmp) throws Exception {
        // EsysDoc reads the src folder under its working folder.
        Path source = tmp.resolve("src/com/cylanor/kjdk/file/Sample.java");
        Files.createDirectories(source.getParent());
        Files.writeString(source, "package com.cylanor.kjdk.file;\n"
                + "/**\n * old comment\n */\n"
                + "public class Sample {\n"
                + "    /**\n     * old\n     */\n"
                + "    public static String join(String a, int b) {\n"
                + "        return a + b;\n    }\n"
                + "    private int count;\n"
                + "    public int getCount() {\n        return count;\n    }\n"
                + "}\n");
        // Text shaped like a class but in a .txt file; it must not be printed.
        Files.writeString(tmp.resolve("src/com/cylanor/kjdk/file/notes.txt"), "public class Ignored {\n");

        String printed = RunMain.inFolder(tmp.toFile(), Map.of(), EsysDoc.class);
        assertTrue(printed.contains(" * Class Name: Sample.java\n"), printed);
        assertTrue(printed.contains(" */\npublic class Sample {\n"), printed);
        // Each parameter is listed with its type and name, followed by the return type.
        assertTrue(printed.contains("     * @param String a\n     * @param int b\n     * @return String\n"), printed);
        // A field's comment quotes its declaration.
        assertTrue(printed.contains("     * private int count;\n     */\n    private int count;\n"), printed);
        assertTrue(!printed.contains("old") && !printed.contains("Ignored"), printed);
        // A method's comment repeats its signature line, brace included.
        assertTrue(printed.contains("    /**\n     * public int getCount() {\n     * @return int\n     */\n    public int getCount() {\n"), printed);

        // without the source folder there is nothing to print
        assertEquals("", RunMain.inFolder(tmp.resolve("src").toFile(), Map.of(), EsysDoc.class));
    }
}
