/*
 * Tests KBeanFactory's code generation by compiling what it writes with the system Java compiler.
 * One test runs main in a temporary working folder holding a copied Connection.xml and checks the
 * bean written for the FORMS table. The other turns a SQL file of commented queries into a class,
 * loads it and calls its methods.
 */
package com.cylanor.kjdk.kbeans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylanor.kjdk.RunMain;

import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KBeanFactoryTest {

    /**
     * Compiles one source against target/classes, so generated code can refer to the library's
     * classes; a nonzero compiler result fails the test with the source path as message.
     * getSystemJavaCompiler returns null on a runtime without a compiler, so this needs a JDK.
     */
    static void compile(Path source, Path out) {
        int result = ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", "target/classes", "-d", out.toString(), source.toString());
        assertEquals(0, result, source.toString());
    }

    @Test
    void mainWritesACompilingBeanOfTheFormsTable(@TempDir Path tmp) throws Exception {
        // main reads the connection config and writes its source under src relative to its working
        // folder, so both folders are created under tmp before it runs there.
        Path config = tmp.resolve("public_html/WEB-INF/config");
        Files.createDirectories(config);
        Files.copy(Path.of("public_html/WEB-INF/config/Connection.xml"), config.resolve("Connection.xml"));
        Files.createDirectories(tmp.resolve("src/com/cylanor/kjdk/kbeans"));

        RunMain.inFolder(tmp.toFile(), Map.of(), KBeanFactory.class);
        Path forms = tmp.resolve("src/com/cylanor/kjdk/kbeans/Forms.java");
        String source = Files.readString(forms);
        assertTrue(source.contains("public class Forms extends KBean {"), source);
        // Columns become camel-case fields with SQL-matching types, FRM_ID as a BigDecimal and
        // CREATED_DATE as a Timestamp, while the map keys keep the column names.
        assertTrue(source.contains("  public BigDecimal frmId;\n") && source.contains("  public Timestamp createdDate;\n"), source);
        assertTrue(source.contains("local.put(\"PIO_PROTOCOL_NUMBER\",getPioProtocolNumber());"), source);
        compile(forms, tmp.resolve("out"));
    }

    @Test
    void generateJavaTurnsACommentedSqlFileIntoQueryMethods(@TempDir Path tmp) throws Exception {
        // The SQL file is written in the current working folder, so the finally block deletes it
        // even when an assertion fails.
        Path sql = Path.of("forms_query.sql");
        Files.writeString(sql, "/**\n * Form names:\n */\nSELECT LONG_NAME\nFROM FORMS\n"
                + "/**\n * Form count\n */\nSELECT COUNT(*) FROM FORMS\n");
        try {
            Path source = tmp.resolve("FormsQuerySql.java");
            Files.writeString(source, new KBeanFactory().generateJava(sql.toString()));
            compile(source, tmp);
            try (URLClassLoader loader = new URLClassLoader(new java.net.URL[] {tmp.toUri().toURL()})) {
                Class<?> queries = loader.loadClass("FormsQuerySql");
                // The comment text Form names: becomes the method formNames, and the query lines
                // are joined with single spaces, leaving a trailing space; the class name
                // FormsQuerySql follows from the file name forms_query.sql.
                assertEquals("SELECT LONG_NAME FROM FORMS ", queries.getMethod("formNames").invoke(null));
                assertEquals("SELECT COUNT(*) FROM FORMS ", queries.getMethod("formCount").invoke(null));
            }
        } finally {
            Files.delete(sql);
        }
    }
}
