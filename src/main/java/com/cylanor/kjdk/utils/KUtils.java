package com.cylanor.kjdk.utils;

import com.cylanor.kjdk.app.KException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class KUtils
{
    /**
     * Prints the keys of a small sample Hashtable.
     */
    public static void main(String[] args) {
        Hashtable t = new Hashtable();
        t.put("Abe", "test");
        t.put("John", "test");
        t.put("Moe", "test");
        t.put("Carl", "test");
        t.put("Doug", "test");
        t.put("Pat", "test");

        // Hashtable key order is not insertion order.
        Enumeration e = t.keys();
        System.out.println("--------ORIGINAL-------");
        while (e.hasMoreElements()) {
            System.out.print(e.nextElement() + ".");
        }

        System.out.println("\n");

        e = t.keys();

        System.out.println("\n");
    }

    /**
     * Throws a KException if the object is null. Can be used for documenting that particular variables should not be null.
     */
    public static void isNull(Object obj) throws KException {
        try {
            // Any call on a null reference throws NullPointerException, which is rewrapped as a
            // KException.
            obj.hashCode();
        }
        catch (NullPointerException ne) {
            throw new KException(ne);
        }
    }

    /**
     * Throws a KException if the array or any of its elements is null. Can be used for documenting that particular variables should not be null.
     */
    public static void isNull(Object[] objList) throws KException {
        try {
            if (null == objList) {
                throw new NullPointerException();
            }

            // An empty array passes. A null array or the first null element throws.
            for(int i=0; i<objList.length; i++) {
                objList[i].hashCode();
            }
        }
        catch (NullPointerException ne) {
            throw new KException(ne);
        }
    }

    /**
     * Gets the current system time in milliseconds
     *
     * @return The current time in milliseconds
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Gets the stacktrace for a Throwable.
     * @param e The throwable object
     * @return The stacktrace as a String
     */
    public static String toString(Throwable e) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(baos);
        e.printStackTrace(out);
        return baos.toString();
    }

    /**
     * Retrieves a String from a <code>InputStream</code>. Line separators are not kept.
     * @param in The InputStream
     * @param len Not used
     * @return The String read from the input stream, or null if reading failed
     */
    public static String toString(InputStream in, int len)
    {
        // This is only the initial capacity; the buffer grows as needed.
        StringBuffer sb = new StringBuffer(9068);
        BufferedReader br;
        String inputLine;
        String rv = null;
        try {
            // No charset is given, so bytes are decoded with the platform default.
            br = new BufferedReader(new InputStreamReader(in));

            try {
                // readLine drops line terminators, so "a\nb" comes back as "ab".
                while( (inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                // rv is set only after the whole stream is read, so a read failure returns null
                // rather than partial text.
                rv = sb.toString();
            }
            catch (IOException ie) {
                System.out.println("KUtils:toString(InputStream)-IOException" + ie.toString());
            }
        }
        catch (Exception e) {
            System.out.println("Could not create BufferedReader" + e.toString());
        }
        return rv;
    }

    /**
     * Pause current thread for a given period of time.
     * @param msec Number of milliseconds to wait
     */
    public static void pause(long msec) {
        try {
            // Interruption and invalid arguments are swallowed, so the pause may end early without
            // notice.
            Thread.sleep(msec);
        }
        catch (Exception ex) { }
    }

    /**
     * <P>gUnzip a gzipped file
     * @param file The file to un-gzip
     * @return The un-gzipped file
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static File gUnzip(File file)
        throws FileNotFoundException, IOException {

        String filespec = file.getName();
        // Only one suffix is stripped, e.g. "data.csv.gz" becomes "data.csv", written next to the
        // source file.
        if (filespec.endsWith(".gz")) {
            filespec = filespec.substring(0, filespec.length()-3);
        }
        else if (filespec.endsWith(".gzip")) {
            filespec = filespec.substring(0, filespec.length()-5);
        }
        File unzippedFile = new File(file.getParent(), filespec);
        GZIPInputStream zipis = new GZIPInputStream(new FileInputStream(file));
        FileOutputStream fileos = new FileOutputStream (unzippedFile);
        int BUFFER_SIZE = 1000;
        byte[] inputBuffer = new byte[BUFFER_SIZE] ;
        int length;
        // Read returns -1 only at end of stream. A zero-length read writes nothing and the loop
        // continues.
        while ((length = zipis.read(inputBuffer, 0, BUFFER_SIZE)) > -1)
            fileos.write(inputBuffer, 0, length);
        fileos.close();
        zipis.close();

        return unzippedFile;
    }

    /**
     * <P>Unzip the contents of a zip file into the file's directory</p>
     * @param file The zipped file to unzip
     * @return The last unzipped file, or null if the archive has no entries
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static File unzip(File file)
        throws FileNotFoundException, IOException {

        //Open the zip file as a ZipInputStream
        ZipInputStream zipis = new ZipInputStream(new FileInputStream(file));
        File unzippedFile = null;

        //Get the next entry
        ZipEntry zipEntry = zipis.getNextEntry();
        int BUFFER_SIZE = 1000;
        byte[] inputBuffer = new byte[BUFFER_SIZE] ;
        int length;
        while (zipEntry != null)
        {
            String entryName = zipEntry.getName();

            try {
                // Each entry name is checked before its output file is opened. On rejection the
                // stream is closed before rethrowing, so no handle is left open.
                unzippedFile = entryFile(file.getParent(), entryName);
            }
            catch (IOException ie) {
                zipis.close();
                throw ie;
            }
            if (zipEntry.isDirectory()) {
                // A folder entry only makes the folder
                unzippedFile.mkdirs();
                zipis.closeEntry();
                zipEntry = zipis.getNextEntry();
                continue;
            }
            // The folders of an entry in a subfolder are made first
            unzippedFile.getAbsoluteFile().getParentFile().mkdirs();
            FileOutputStream fileos = new FileOutputStream (unzippedFile);

            // At the end of the current entry, read returns -1 rather than continuing into the
            // next entry, so this loop copies exactly one entry.
            while ((length = zipis.read(inputBuffer, 0, BUFFER_SIZE)) > -1) {
                fileos.write(inputBuffer, 0, length);
            }

            fileos.close() ;
            zipis.closeEntry();
            zipEntry = zipis.getNextEntry();
        }
        //Close the ZipStream
        zipis.close();
        // Each entry overwrites unzippedFile, so only the last extracted file is returned.
        return unzippedFile;
    }

    /**
     * Resolves a zip entry name against the directory it is extracted into.
     * @param parent The target directory, or null for the current directory
     * @param entryName The name of the zip entry
     * @return The file the entry is written to
     * @throws IOException if the entry resolves outside of the target directory
     */
    private static File entryFile(String parent, String entryName) throws IOException {
        File target = new File(parent, entryName);
        // A null parent resolves against the current directory, matching how new File(null, name)
        // resolves the entry itself.
        String basePath = new File(parent == null ? "." : parent).getCanonicalPath();
        // The trailing separator stops a sibling such as "/out/data2/x" from passing the prefix
        // test for base "/out/data".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // Canonical paths collapse ".." and symbolic links, so an entry like "../x" is rejected
        // before any file is written.
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return target;
    }

    /**
     * Gets the current directory from which this call is made.
     * @return The current directory
     */
    public static String getCurrentDirectory() {
        String curDir = "";
        try {
            // An empty path resolves to the working directory when made absolute.
            File myFile = new File("");
            curDir = myFile.getAbsolutePath();
        }
        catch(Exception de){
        }

        return curDir;
    }

    /**
     * Sleeps the current thread.
     * @param msecs Number of milliseconds to sleep
     * @return true if the sleep completed, false if it was interrupted or failed
     */
    public static boolean sleep(int msecs) {

        boolean rv = false;
        try {
            // An interrupt or a negative msecs is caught and reported as false.
            Thread.sleep(msecs);
            rv = true;
        }
        catch (Exception ex) {
            // do nothing
        }
        return rv;
    }

    /**
     * Returns a Vector containing the entries from a Collections Enumeration
     *
     * @param elements The enumeration to read
     * @return A Vector with the enumerated entries in order
     */
    public static Vector getVector(Enumeration elements) {
        Vector list = new Vector();
        // This consumes the enumeration, so it is exhausted afterwards.
        while (elements.hasMoreElements()) {
            list.add(elements.nextElement());
        }
        return list;
    }
}
