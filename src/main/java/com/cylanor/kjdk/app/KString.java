/*
 * Static string helpers for padding, blank checks, text replacement, XML entity escaping and
 * unescaping for SQL, line counting and word wrapping, reading files and streams, and a word-level
 * diff. The replacement helpers build on replaceAll, which rescans from the start after each
 * substitution, so a caller whose replacement contains the search text goes through an
 * intermediate marker. The line helpers all test the single character EOLN, so wrapText output
 * splits the same way in getLineCount and getRowArray. get0String and getBlanks reuse shared
 * static buffers under class-level synchronization. cleanWord and its private helpers are instance
 * methods that read the delimited and delimiter fields.
 */
package com.cylanor.kjdk.app;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class KString 
  {
    public final static String BLANK = "";
    public static final String NONE = "None";
    public static final String COPY = "Copy";
    public static final String CUT = "Cut";
    public static final String DELETE = "Delete";
    public static final String DUPLICATE = "Duplicate";
    public static final String EMPTY = "";
    /**
     * Only the first character of the platform separator: '\n' where the separator is "\n", '\r'
     * where it is "\r\n". getLineCount, getRowArray, getWidth and wrapText all compare against
     * this one character.
     */
    public static final char EOLN = System.getProperty("line.separator").charAt(0);
    public static final String NEW = "New";
    public static final String NEW_LINE = System.getProperty("line.separator");
    public static final String OPEN = "Open";
    public static final String PASTE = "Paste";
    public static final String PRINT = "Print";
    public static final String REPLICATE = "Replicate";
    public static final String SAVE = "Save";
    public static final String SELECT = "Select";
    public static final String ALL = "ALL";

    /**
     * Demonstration run that prints its results. The batch follows Hashtable key order, which is
     * unspecified, so with overlapping keys the printed steps can come in a different order
     * between runs.
     */
    public static void main(String args[])
      {
      KString studyString = new KString();
      System.out.println("Cleaned to: " + studyString.cleanWord("getTreatment_arm"));
      System.out.println("Java Name: "+KString.getJavaName("get_TREATMENT_ARM", true));
      System.out.println("===== Batch replace");
      Hashtable batch = new Hashtable();
      batch.put("Finding", "finding");
      batch.put("The", "");
      batch.put("differences", "the differences");
      String result = "The Finding differences between three text strings end";
      result = KString.replaceBatch(result, batch);

      String text = "Begin Finding the patterns in between two text strings line";
      Vector vector = KString.compareStrings(result, text);
      System.out.println("===== Difference found: "+vector.size());
      for (int i=0;i<vector.size();i++)
        {
        System.out.println(i+". "+ vector.elementAt(i));
        }

      }

    /**
     * checkID
     *
     * @param inString String
     * @return String
     */
    public static String checkID(String inString)
      {
      // XML-escapes the text, then turns spaces into "_"; blank or null gives "". Example: "a b<c"
      // gives "a_b&lt;c".
      String result = null;
      if (KString.isEmpty(inString))
        {
        result = KString.EMPTY;
        }
      else
        {
        result = KString.checkString(inString);
        result = replaceAll(result, " ", "_");
        }
      return result;
      }

    /**
     * Splits on "_", lowercases each token after its first letter, and uppercases that first
     * letter except on the first token when lower_case_start is true. Example: "get_TREATMENT_ARM"
     * with true gives "getTreatmentArm". StringTokenizer skips empty tokens, so "a__b" gives "aB".
     * Null gives null and "" gives "".
     */
    public static String getJavaName(String str, boolean lower_case_start)
      {
      String java_name = null;

      if (str != null)
        {
        StringTokenizer st = new StringTokenizer(str, "_");
        StringBuffer sb = new StringBuffer();
        String temp = null;
        int counter = 0;
        while (st.hasMoreTokens())
          {
          temp = st.nextToken();
          if ( (counter == 0) && (lower_case_start))
            {
            sb.append(temp.substring(0, 1).toLowerCase());
            }
          else
            {
            sb.append(temp.substring(0, 1).toUpperCase());
            }
          sb.append(temp.substring(1).toLowerCase());
          counter++;
          }
        java_name = sb.toString();
        }
      return java_name;
      }


    /**
     * Null or whitespace-only input gives "" rather than the whitespace itself; anything else is
     * XML-escaped by specialReplace.
     */
    public static String checkString(String inString)
      {
      String result = null;
      if (KString.isEmpty(inString))
        {
        result = KString.EMPTY;
        }
      else
        {
        result = specialReplace(inString);
        }
      return result;
      }

    /** Method converts UTF-8 byte array to String
     * @param barray - Array of bytes
     * @return String
     * @exception Exception
     */
    public static String convertByteArray(byte[] barray) throws Exception
      {
      // Decodes the bytes as UTF-8; an encoding failure is passed to the caller through the
      // declared Exception.
      return new String(barray, "UTF8");
      }

    /**
     * Removes the text from the start of first_str through the end of the next last_str found
     * after it, and returns str unchanged when either is not found. Example: "a[x]b[y]c" with "["
     * and "]" gives "ab[y]c" for occurrence 1 and "a[x]bc" for occurrence 2. str must not be null.
     */
    public static String deleteBetween(String str, String first_str, String last_str, int occurrence)
      {
      String result = str;
      int pos = str.indexOf(first_str);
      if (pos >= 0)
        {
        if (occurrence > 1)
          {
          // Any occurrence above 1 picks only the second first_str; the search starts one
          // character past the end of the first match, so a match directly after it is skipped.
          pos = str.indexOf(first_str, (pos + first_str.length() + 1));
          }
        if (pos >= 0)
          {
          int last_pos = str.indexOf(last_str, (pos + first_str.length() + 1));
          if (last_pos >= 0)
            {
            result = str.substring(0, pos) + str.substring(last_pos + last_str.length());
            }
          }
        }
      return result;
      }



    /**
     * Both numeric overloads zero-pad the decimal text through the String version.
     */
    public static String get0String(int nbr, int length)
      {
      return get0String(String.valueOf(nbr), length);
      }

    public static String get0String(long nbr, int length)
      {
      return get0String(String.valueOf(nbr), length);
      }


    /**
     * Shared by every get0String call, which is why that method is synchronized on the class.
     */
    private static StringBuffer buffer0 = new StringBuffer(50);
    /**
     * Left-pads with "0" up to length and never truncates. Examples: ("42", 5) gives "00042",
     * ("123456", 3) gives "123456", and ("-7", 4) gives "00-7". Null is padded as "".
     */
    public static synchronized String get0String(String str, int length)
      {
      if (str == null)
        {
        str = EMPTY;
        }

      buffer0.setLength(0);
      int zeros = length - str.length();
      while (zeros > 0)
        {
        buffer0.append("0");
        zeros--;
        }
      buffer0.append(str);
      return buffer0.toString();
      }

    /**
     * Appends pad once for each character missing up to length, whatever pad's own length, so a
     * multi-character pad overshoots: ("ab", "xy", 4) gives "abxyxy". Null str is padded as "".
     */
    public static synchronized String rightPad(String str, String pad, int length)
      {
      if (str == null)
        {
        str = "";
        }

      StringBuffer buffer = new StringBuffer(str);
      int zeros = length - str.length();
      while (zeros > 0)
        {
        buffer.append(pad);
        zeros--;
        }
      return buffer.toString();
      }

    private static StringBuffer buffer_blanks = new StringBuffer(80);
    /**
     * Returns length spaces; zero or a negative length gives "".
     */
    public static synchronized String getBlanks(int length)
      {
      buffer_blanks.setLength(0);
      while (length > 0)
        {
        buffer_blanks.append(" ");
        length--;
        }
      return buffer_blanks.toString();
      }

    /**
     * Splits on '\n' itself, not on EOLN, so text with "\r\n" endings keeps the '\r' at the end of
     * the first line. Null gives null.
     */
    public static String getFirstLine(String str)
      {
      String first_line = null;

      if (str != null)
        {
        int pos = str.indexOf("\n");
        if (pos < 0)
          {
          first_line = str;
          }
        else
          {
          first_line = str.substring(0, pos);
          }
        }
      return first_line;
      }

    public static int getLastLineLength(String string)
      {
      return 0;
      }

    /**
     * Repeatedly drops everything up to and including the separator's first character, leaving
     * what follows the last separator. Example: "a.b.c" with "." gives "c". A separator at index 0
     * ends the loop, so ".a" comes back unchanged.
     */
    public static String getLastPart(String str, String seperator)
      {
      int pos = Integer.MAX_VALUE;
      do
        {
        pos = str.indexOf(seperator);
        if (pos > 0)
          {
          str = str.substring(pos + 1);
          }
      }
      while (pos > 0);
      return str;
      }

    /**
     * Method to get the number of rows in
     * given string.
     * @param string string
     * @return int
     */
    public static int getLineCount(String string)
      {
      // Counts EOLN characters plus one. Null gives 0, "" gives 1, and "a\nb\n" gives 3 where EOLN
      // is '\n', since the trailing separator starts an empty last line.
      int rows = 0;
      if (string != null)
        {
        char ch = 'A';
        int size = string.length();
        int index;
        for (index = 0; index < size; index++)
          {
          ch = string.charAt(index);
          if (ch == EOLN)
            {
            rows++;
            }
          }
        rows++;
        }
      return rows;
      }

    /**
     * Method to return a string array containing lines
     * of a wordwrapped string
     *
     * @param string string to be wordwrapped
     * @param columns int columns
     * @return String[]
     */
    public static String[] getRowArray(String string, int columns)
      {
      // Wraps first, then splits on EOLN. The array is sized by getLineCount on the same wrapped
      // text, so it holds exactly one slot per separator plus one. Null input throws inside
      // wrapText.
      String wrapped_String = wrapText(string, columns);
      int rows = getLineCount(wrapped_String);
      String[] row_array = new String[rows];
      int index = -1;
      int last_index = -1;

      // Fills every row but the last by searching from just past the previous separator; the last
      // row takes whatever follows the final separator. Example: "ab\ncd" gives "ab" and "cd".
      for (int row = 0; row < rows - 1; row++)
        {
        index = wrapped_String.indexOf(EOLN, last_index + 1);
        if (index >= 0)
          {
          row_array[row] = wrapped_String.substring(last_index + 1, index);
          last_index = index;
          }
        }
      row_array[rows - 1] = wrapped_String.substring(last_index + 1);
      return row_array;
      }


    /**
     * Method to get the longest line.
     * @param string string
     * @return int
     */
    public static int getWidth(String string)
      {
      // Length of the longest run of characters between EOLN characters; the run after the last
      // separator is checked after the loop. Null gives 0.
      char ch = 'A';
      int current_line = 0;
      int max_length = 0;

      if (string != null)
        {
        int size = string.length();
        for (int index = 0; index < size; index++)
          {
          ch = string.charAt(index);
          if (ch == EOLN)
            {
            max_length = Math.max(current_line, max_length);
            current_line = 0;
            }
          else
            {
            current_line++;
            }
          }
        max_length = Math.max(current_line, max_length);
        }
      return max_length;
      }


    public static String getYN(boolean flag)
      {
      String yn = "";
      if (flag)
        {
        yn = "Yes";
        }
      else
        {
        yn = "No";
        }
      return yn;
      }

    /**
     * Trims and uppercases, then looks only at the first letter: " yes" gives "Yes" and "n" gives
     * "No". Blank input or any other first letter gives null.
     */
    public static String getYN(String value)
      {
      String yn = null;
      if (!isEmpty(value))
        {
        value = value.toUpperCase().trim();
        if (value.startsWith("Y"))
          {
          yn = "Yes";
          }
        else if (value.startsWith("N"))
          {
          yn = "No";
          }
        }
      return yn;
      }

    /**
     * Inserts before the first match of find_str, or appends when there is none. Examples: ("abc",
     * "c", "X") gives "abXc" and ("abc", "z", "X") gives "abcX".
     */
    public static String insertBefore(String str, String find_str, String insert_str)
      {
      String result = null;
      int pos = str.indexOf(find_str);
      if (pos < 0)
        {
        result = str + insert_str;
        }
      else
        {
        result = str.substring(0, pos) + insert_str + str.substring(pos);
        }
      return result;
      }

    /**
     * Same result as isEmpty: true for null or whitespace-only text.
     */
    public static boolean isBlank(String str)
      {
      boolean is_blank = true;
      if (str != null)
        {
        str = str.trim();
        is_blank = isEmpty(str);
        }
      return is_blank;
      }

    



    /**Method checks whether the string parses as an integer
     * @return boolean
     */
    public static boolean isDigit(String number)
      {
      // True only when Integer.parseInt accepts the text, so "-12" passes, while "1.5", " 12" and
      // values outside the int range fail.
      boolean digit = false;
      if (!isEmpty(number))
        {
        try
          {
          Integer.parseInt(number);
          digit = true;
          }
        catch (NumberFormatException ne)
          {}
        }
      return digit;
      }


    /**
     * True for null and for text that is empty after trimming.
     */
    public static boolean isEmpty(String str)
      {
      boolean isEmpty = true;
      if (str != null)
        {
        if (str.trim().length() != 0)
          {
          isEmpty = false;
          }
        }
      return isEmpty;
      }


    /**
     * Exact inverse of isEmpty.
     */
    public static boolean isValid(String str)
      {
      boolean isValid = false;
      if (str != null)
        {
        if (str.trim().length() > 0)
          {
          isValid = true;
          }
        }
      return isValid;
      }




    /** One reader for all calls, so what it reads ahead is not lost */
    private static BufferedReader stdin = new BufferedReader( new InputStreamReader( System.in ) );

    /**Method obtains string passed by keyboard
     * @return String - String
     */
    public static String readString()
      {
      // Returns null both at the end of input and when reading fails.
      String line = null;
      try
        {
        line = stdin.readLine();
        }
      catch(IOException ex)
        {
        }
      return line;
      }

    /**
     * readFile
     *
     * @param filespec - filespec to read
     * @return String
     */
    public static String readFile(String filespec)
      {
      // Each line is followed by "\n" whatever ending the file used, and bytes are decoded with
      // the platform default charset. The result stays null if the file cannot be opened or a read
      // fails.
      StringBuffer buffer = new StringBuffer(32068) ;
      String line;
      FileInputStream is;
      BufferedReader in;
      String inString = null;
      try
        {
        is = new FileInputStream(filespec);
        in =  new BufferedReader(new InputStreamReader(is));
        try
          {
          line = in.readLine();
          while (line != null)
            {
            buffer.append(line);
            buffer.append("\n");
            line = in.readLine();
            }
          inString = buffer.toString();
          }
        catch(IOException ex)
          {

          }
        finally
          {
          // Closing the reader also closes the underlying file stream; a failure here lands in the
          // outer catch and leaves the result null.
          in.close();
          }
        }
      catch(Exception ex)
        {

        }
      return inString;
      }


    /**
     * Applies each pair in key order with replace, so only the first occurrence of each key
     * changes and later pairs see earlier results. Each step is printed. Keys and values must be
     * Strings or the cast throws.
     */
    public static String replaceBatch(String str, Hashtable batch)
      {
      Iterator itr = batch.keySet().iterator();
      String result = str;
      String findStr;
      String replaceStr;
      int count = 0;
      while (itr.hasNext())
        {
        count ++;
        findStr = (String) itr.next();
        replaceStr = (String) batch.get(findStr);
        result = replace(result, findStr, replaceStr);
        System.out.println("["+findStr+" => "+replaceStr+"]"+ "\n"+count+". "+ result);
        }
      return result;
      }


    /**
     * Replaces only the first occurrence: ("a-b-c", "-", "+") gives "a+b-c". Null str gives null.
     */
    public static String replace(String str, String find_str, String replace_str)
      {
      String result = str;
      if (result != null)
        {
        int pos = result.indexOf(find_str);
        if (pos >= 0)
          {
          result = result.substring(0,pos)+
                   replace_str+
                   result.substring(pos + find_str.length());
          }
        }
      return result;
      }

    /**
     * Rescans from the start after every substitution, so new matches formed by joined text are
     * replaced too: ("aab", "ab", "b") gives "ab" and then "b". find_str must be non-empty and
     * must not occur in replace_str, or the loop does not end.
     */
    public static String replaceAll(String str, String find_str, String replace_str)
      {
      String result = str;

      if (result != null)
        {
        int pos = result.indexOf(find_str);
        while (pos >= 0)
          {
          result = result.substring(0,pos)+
                   replace_str+
                   result.substring(pos + find_str.length());
          pos = result.indexOf(find_str);
          }
        }
      return result;
      }

    public static String replaceTag(String str, String tag, String value)
      {
      if (str.indexOf(tag) < 0)
        {
        }
      return str;
      }

    public static String replaceTags(String str)
      {
      return str;
      }

    /**
     * Truncates or space-pads to exactly newLength: ("abcdef", 3) gives "abc" and ("ab", 4) gives
     * "ab" followed by two spaces. newLength must not be negative.
     */
    public static String setLength(String str, int newLength)
      {
      int len = str.length();
      int blankLen = newLength - len;
      if (blankLen < 0)
        {
        str = str.substring(0, newLength);
        }
      else
        {
        char[] blanks = new char[blankLen];
        for (int i = 0; i < blanks.length; i++)
          {
          blanks[i] = ' ';
          }
        String blank = new String(blanks);
        str = str + blank;
        }
      return str;
      }

    /**
     * Null or whitespace-only input is returned as given, unlike checkString, which turns it into
     * "".
     */
    public static String specialReplace(String value)
      {
      //-------------------------------------------------
      // & to &amp;
      // < to &lt;
      // > to &gt;
      // " to &quot;
      // ' to &apos;
      //-------------------------------------------------
      if (!isEmpty(value))
        {
        // The ampersand is escaped first so the "&" in the entities added below is not escaped
        // again. Example: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        if (value.indexOf("&") != -1)
          {
          // Going through "?amp;" keeps replaceAll from looping, since "&amp;" itself contains
          // "&". Any "?amp;" already in the input also ends up as "&amp;".
          value = replaceAll(value, "&", "?amp;"); // Save it!
          value = replaceAll(value, "?amp;", "&amp;"); //  Restore amps
          }
        if (value.indexOf("<") != -1)
          {
          value = replaceAll(value, "<", "&lt;");
          }
        if (value.indexOf(">") != -1)
          {
          value = replaceAll(value, ">", "&gt;");
          }
        if (value.indexOf("\"") != -1)
          {
          value = replaceAll(value, "\"", "&quot;");
          }
        if (value.indexOf("'") != -1)
          {
          value = replaceAll(value, "'", "&apos;");
          }
        }
      return value;
      }

    public static String sqlReplace(String value)
      {
      // Null or whitespace-only input gives "".
      String result = value;
      if (!isEmpty(result))
        {
        // Entities are turned back into characters first, so the quote doubling below also sees
        // quotes that came in as "&apos;".
        if (result.indexOf("&quot;") != -1)
          {
          result = replaceAll(value, "&quot;", "\"");
          }
        if (result.indexOf("&#034;") != -1)
          {
          result = replaceAll(result, "&#034;", "\"");
          }
        if (result.indexOf("&apos;") != -1)
          {
          result = replaceAll(result, "&apos;", "'");
          }
        // Replacing "'" with "''" directly would never finish in replaceAll, because "''" contains
        // "'"; the "&apos;" step avoids that. Example: "O'Brien" becomes "O''Brien".
        if (result.indexOf("'") != -1)
          {
          result = replaceAll(result, "'", "&apos;");
          result = replaceAll(result, "&apos;", "''");
          }
        // Angle-bracket entities are decoded after the quote handling, so "a &lt; b" gives "a <
        // b"; "&amp;" is left as it is.
        if (result.indexOf("&lt;") != -1)
          {
          result = replaceAll(result, "&lt;", "<");
          }
        if (result.indexOf("&gt;") != -1)
          {
          result = replaceAll(result, "&gt;", ">");
          }
        if (result.indexOf("&quot;") != -1)
          {
          result = replaceAll(result, "&quot;", "\"");
          result = replaceAll(result, "\"", "\\\"");
          }
        }
      else
        {
        result = "";
        }
      return result;
      }

    /**
     * Method to determine if the object is NULL and
     * if so throws a KException.
     * @param object  Object to test
     * @exception KException
     */
    public static void isNull(Object object) throws KException
      {
      // Calling hashCode on a null reference throws NullPointerException, which is wrapped in
      // KException. A NullPointerException raised inside a non-null object's own hashCode is
      // wrapped the same way.
      try
        {
        object.hashCode();
        }
      catch(java.lang.NullPointerException ex)
        {
        throw new KException(ex);
        }
      }

    /**
     * Method to determine if the list or any of its
     * objects is NULL and if so throws a KException.
     * @param objectList  List of Object to test
     * @exception KException
     */
    public static void isNull(Object[] objectList) throws KException
      {
      // A null array or any null element gives KException; an empty array passes.
      Object object = null;

      try
        {
        if (null == objectList)
          {
          throw new NullPointerException();
          }
        for (int i = 0; i < objectList.length; i++)
          {
          object = objectList[i];
          object.hashCode();
          }
        }
      catch(NullPointerException ex)
        {
        throw new KException(ex);
        }
      }

    /**
     * Returns the printed stack trace, decoded with the platform default charset.
     */
    public static String toString(Throwable throwable)
      {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      PrintStream printStream = new PrintStream(byteStream);
      throwable.printStackTrace(printStream);
      return byteStream.toString();
      }

    /** Method to create a string from input stream
     * @param is - Input stream
     * @param buffLen - Buffer length
     * @return String
     */
    public static String toString(InputStream is, int buffLen)
      {
      // Lines are joined with no separator, so "a\nb" becomes "ab". On a read error a message is
      // printed and null is returned.
      StringBuffer buffer = new StringBuffer(9068);
      String line;
      BufferedReader in;
      String inString = null;
      try
        {
        in =  new BufferedReader(new InputStreamReader(is));
        try
          {
          line = in.readLine();
          while (line != null)
            {
            buffer.append(line);
            line = in.readLine();
            }
          inString = buffer.toString();

          }
        catch(IOException ex)
          {
          System.out.println("KUtils:toString(InputStream)-IOException"+ex.toString());
          }
        }
      catch(Exception ex)
        {
        System.out.println("Could not create BufferedReader"+ex.toString());
        }
      return inString;
      }

    /** Method converts number array to String
     * @param barray - Array of numeric bytes
     * @return String
     * @exception Exception
     */
    public static String valueOf(byte[] barray) throws Exception
      {
      // Appends the signed decimal value of each byte with no separator: {1, -2, 30} gives
      // "1-230".
      String arrayString="";
      for (int i = 0; i < barray.length; i++)
        {
        arrayString+=barray[i];
        }
      return arrayString;
      }












    /**
     * Method to wordwrap the given text to
     * specified number of columns.
     *
     * @param string string
     * @param cols int columns
     * @return String
     */
    public static String wrapText(String string, int cols)
      {
      // Wraps by turning the last whitespace before an overflowing column into EOLN in place, so
      // the result has the same length as the input. A word longer than cols is not split, and
      // whitespace at index 0 is never used as a break. Example: "Today is the day" with cols 8
      // becomes "Today is" and "the day", the space at index 8 becoming the break. A cols of zero
      // or less falls back to 132. Null input throws.
      StringBuffer buffer = new StringBuffer(string);
      int rows = 0;
      int column = 0;
      int index = -1;
      int last_space = -1;
      int size = string.length();
      char ch = 'A';

      if (cols <= 0)
        {
        cols = 132;
        }

      for (index = 0; index < size; index++)
        {
        ch = buffer.charAt(index);
        //  cluster any carriage returns followed by new line
        //  as a single new line
        if (ch == '\r')
          {
          // A '\r' directly before EOLN becomes a space, so the pair yields one break; a lone '\r'
          // becomes EOLN. Where EOLN is '\n', "a\r\nb" becomes "a \nb".
          if ((index + 1 < size) && (buffer.charAt(index + 1) == EOLN))
            {
            buffer.setCharAt(index, ' ');
            }
          else
            {
            ch = EOLN;
            buffer.setCharAt(index, EOLN);
            }
          }

        column++;
        if (ch == EOLN)
          {
          rows++;
          column = 0;
          last_space = -1;
          }
        else
          {
          if (Character.isWhitespace(ch))
            {
            last_space = index;
            }
          // Only breaks once a space has been seen on the current line; otherwise the line keeps
          // growing past cols.
          if (column > cols)
            {
            if (last_space > 0)
              {
              buffer.setCharAt(last_space, EOLN);
              rows++;
              // The new line already holds the characters after the break. In the example, the
              // break at index 8 while at index 8 leaves column 0.
              column = index - last_space;
              last_space = -1;
              }
            }
          }
        }
      return buffer.toString();
      }

    /**
     * Calls wrapText three times and discards the results.
     */
    public void test()
      {
      String test_string = wrapText("Today is the day for all good men", 8);
      test_string = wrapText("Today is the day for all good men", 18);
      test_string = wrapText("Today\nis\nthe day for all good men", 12);
      }


    /**
     * Maps XML-special characters, spaces, "/", ";" and ":" to word markers. No marker contains a
     * character replaced here, so each while runs its replaceAll once. Example: "a & b" gives
     * "a__AND__b", since the spaces around the marker become underscores too. Blank input is
     * returned as given.
     */
    public static String xmlToWordReplace(String value)
      {
      //-------------------------------------------------
      // & to _AND_, < to _LT_, > to _GT_, " to _QUOT_,
      // ' to _APOS_, space to _, / to _FSLASH_,
      // ; to _SC_, : to _C_
      //-------------------------------------------------
      if (!isEmpty(value))
        {
        while (value.indexOf("&") != -1)
          {
          value = replaceAll(value, "&", "_AND_");
          }
        while (value.indexOf("<") != -1)
          {
          value = replaceAll(value, "<", "_LT_");
          }
        while (value.indexOf(">") != -1)
          {
          value = replaceAll(value, ">", "_GT_");
          }
        while (value.indexOf("\"") != -1)
          {
          value = replaceAll(value, "\"", "_QUOT_");
          }
        while (value.indexOf("'") != -1)
          {
          value = replaceAll(value, "'", "_APOS_");
          }
        while (value.indexOf(" ") != -1)
          {
          value = replaceAll(value, " ", "_");
          }
        while (value.indexOf("/") != -1)
          {
          value = replaceAll(value, "/", "_FSLASH_");
          }
        while (value.indexOf(";") != -1)
          {
          value = replaceAll(value, ";", "_SC_");
          }
        while (value.indexOf(":") != -1)
          {
          value = replaceAll(value, ":", "_C_");
          }
        }
      return value;
      }

    /**
     * Word-level, case-insensitive difference that prints both inputs and returns the unmatched
     * text runs of both strings in the order found. Example: "a b c d" against "a x c d" gives "b"
     * and "x". Strings that are equal, ignoring case and outer whitespace, give an empty vector.
     */
    public static Vector compareStrings(String result1, String result2)
      {
      System.out.println("Diff 1. "+result1);
      System.out.println("Diff 2. "+result2);

      String token = "";
      String token2 = "";
      String str1 = null;
      String str2 = null;
      StringTokenizer st = null;
      StringTokenizer st2 = null;
      String match1 = null;
      String match2 = null;
      boolean match = false;
      boolean same = false;
      Vector difference = new Vector();
      int index1, index2;
      int endCounter = 0;
      // If exactly one side is blank, the other whole string is the only difference; if both are
      // blank, the result is empty.
      if (KString.isEmpty(result1) || KString.isEmpty(result2))
        {
        if (!KString.isEmpty(result1) || !KString.isEmpty(result2)) // If both are not blank
          {
          if (KString.isEmpty(result1))
            {
            difference.add(result2);
            }
          if (KString.isEmpty(result2))
            {
            difference.add(result1);
            }
          }
        return difference;
        }

      str1 = result1.trim();
      str2 = result2.trim();
      if (str1.equalsIgnoreCase(str2))
        {
        return difference; // they are the same
        }


      while ( (str1.length() > 0) || (str2.length() > 0) )
        {
        token = null;
        token2 = null;
        same = true;
        if (same)
          {
          // Compares the leading words; when they are equal, both strings lose that many
          // characters from the front. When one side is used up, the rest of the other is recorded
          // as a difference.
          if ( (str1.length() != 0) && (str2.length() != 0))
            {
            st = new StringTokenizer(str1, " ");
            st2 = new StringTokenizer(str2, " ");
            match1 = null;
            match2 = null;
            if (st.hasMoreTokens())
              {
              match1 = st.nextToken();
              }
            if (st2.hasMoreTokens())
              {
              match2 = st2.nextToken();
              }

            if (match1.equalsIgnoreCase(match2))
              {
              str1 = str1.substring(match1.length());
              str2 = str2.substring(match2.length());
              }
            else
              {
              same = false;
              }
            }
          else if (str1.length() == 0)
            {
            difference.add(str2);
            str2 = "";
            }
          else if (str2.length() == 0)
            {
            difference.add(str1);
            str1 = "";
            }
          }

        if (!same) // If no match
          {
          // Finds the first word of str1, in order, that occurs anywhere in str2; the break and
          // the !match tests stop both loops at the first pair found.
          st = new StringTokenizer(str1, " ");
          match = false;
          while (st.hasMoreTokens() && !match)
            {
            token = st.nextToken();
            st2 = new StringTokenizer(str2, " ");
            while (st2.hasMoreTokens() && !match)
              {
              token2 = st2.nextToken();
              if (token.equalsIgnoreCase(token2))
                {
                match = true;
                endCounter = 0;
                break;
                }
              }
            }

          if (match)
            {
            // The whole word, not the first text that merely starts with it
            index1 = (" " + str1 + " ").indexOf(" " + token + " ");
            index2 = (" " + str2 + " ").indexOf(" " + token2 + " ");
            // The padding shifts positions by one and the match starts at the space before the
            // word, so index1 is exactly where the word starts in str1. Example: str1 " b c d"
            // with token "c" gives index1 3 and records "b".
            if (index1 > 0)
              {
              String word1 = str1.substring(0, index1);
              word1 = word1.trim();
              if (!KString.isEmpty(word1))
                {
                difference.add(word1);
                }
              }
            if (index2 > 0)
              {
              String word2 = str2.substring(0, index2);
              word2 = word2.trim();
              if (!KString.isEmpty(word2))
                {
                difference.add(word2);
                }
              }

            // Both strings now start at the shared word, which the next pass takes off as a
            // matching leading word.
            str1 = str1.substring(index1);
            str2 = str2.substring(index2);
            }
          else
            {
            endCounter++; // No match found
            }
          }

        // A pass without a shared word changes nothing, so the next pass fails the same way and
        // the count reaches 2. The remaining text of both is then recorded and the loop ends.
        // Example: "a b c" against "a b d" ends with "c" and "d".
        if (endCounter == 2) // No match found from last try
          {
          str1 = str1.trim();
          str2 = str2.trim();
          difference.add(str1);
          difference.add(str2);
          str1 = "";
          str2 = "";
          }
        }

      return difference;

      }

    /** Format string
    * @param text - Sample meta value
    * @return String
    */
    public String cleanWord(String text)
      {
      // Splits with getWords, then normalizes the case of each word with clean. When delimited is
      // true, each word is followed by a space, including the last. Example: "getTreatment_arm"
      // splits into "get", "Treatment" and "_arm", which gives "get treatment _arm ".
      String word = text;
      StringBuffer clean = new StringBuffer();
      String[] words = getWords(word);

      if (words != null)
        {
        for (int i = 0; i < words.length; i++)
          {
          clean.append(clean(words[i]));
          if (delimited)
            {
            clean.append(" ");
            }
          }
        }
      return clean.toString();
      }

    /**
     * True lowercases each word's first letter and separates words with spaces; false uppercases
     * the first letter and joins the words with nothing between them.
     */
    boolean delimited = true;
    /**
     * A space means no extra delimiter; any other character also counts as a word boundary in
     * isSentenceCase and getWords.
     */
    char delimiter = ' ';
    /**
     * Lowercases everything after the first character; the first is lowercased or uppercased
     * according to delimited. "" gives "".
     */
    private String clean(String str)
      {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < str.length(); i++)
        {
        String letter = (new Character(str.charAt(i)).toString());
        if (i == 0)
          {
          if (delimited)
            {
            sb.append(letter.toLowerCase());
            }
          else
            {
            sb.append(letter.toUpperCase());
            }
          }
        else
          {
          sb.append(letter.toLowerCase());
          }
        }
      return sb.toString();
      }

    /**
     * upperCount counts characters that uppercasing leaves unchanged, which includes digits,
     * spaces and punctuation. "Hello" (a single capital at the start) and "hello" (no capitals)
     * give false, while "helloWorld" and "item2" give true. The word must not be empty.
     */
    private boolean isSentenceCase(String word)
      {
      boolean expected = false;
      int upperCount = 0;
      int lowerCount = 0;
      int delimiterCount = 0;
      String upperCase = word.toUpperCase();
      boolean upperStart = Character.isUpperCase(word.charAt(0));

      for (int i = 0; i < word.length(); i++)
        {
        char orig = word.charAt(i);
        char compare = upperCase.charAt(i);
        if (compare == orig)
          {
          upperCount++;
          }
        else
          {
          lowerCount++;
          }

        if ( (orig == ' ') || (orig == '_') || (orig == '-'))
          {
          delimiterCount++;
          }
        if (delimiter != ' ')
          {
          if (orig == delimiter)
            {
            delimiterCount++;
            }
          }

        }

      // An all-capital word has no lowercase characters and passes only if the delimiter test
      // below matches.
      if ( (upperCount > 0) && (lowerCount > 0))
        {
        if ( (upperCount == 1) && (upperStart)) // Single capitalized word
          {
          expected = false;
          }
        else
          {
          expected = true;
          }
        }
      // Any space, "_", "-" or configured delimiter, together with at least one other character,
      // is enough to split.
      if ( (delimiterCount > 0) && ( (lowerCount > 0) || (upperCount > 0)))
        {
        expected = true;
        }
      return expected;
      }

    /**
     * Builds a comma-separated copy in which each character after the first that uppercasing
     * leaves unchanged starts a new word. Example: "item2" gives "item" and "2". Words that
     * isSentenceCase rejects come back whole as a one-element array.
     */
    private String[] getWords(String word)
      {
      String[] words = null;
      System.out.println("Reviewing: "+word);
      if (isSentenceCase(word))
        {
        StringBuffer buffer = new StringBuffer();
        String upperCaseWord = word.toUpperCase();
        for (int i = 0; i < word.length(); i++)
          {
          char letter = word.charAt(i);
          char upperCase = upperCaseWord.charAt(i);
          if (i > 0)
            {
            if (letter == upperCase)
              {
              // Avoids an empty word when the previous character already added a comma.
              if (buffer.toString().endsWith(","))
                {
                buffer.append(letter);
                }
              else
                {
                buffer.append("," + letter);
                }
              }
            else
              {
              if ( (letter == ' ') || (letter == '_') || (letter == '-'))
                {
                buffer.append(",");
                }
              else
                {
                if (delimiter != ' ')
                  {
                  if (letter == delimiter)
                    {
                    buffer.append(",");
                    }
                  else
                    {
                    buffer.append(letter);
                    }
                  }
                else
                  {
                  buffer.append(letter);
                  }
                }
              }
            }
          else
            {
            buffer.append(letter);
            }
          }
        // Commas already present in the input also split words, and empty pieces between commas
        // are dropped.
        StringTokenizer st = new StringTokenizer(buffer.toString(), ",");
        int tokens = st.countTokens();
        words = new String[tokens];
        int counter = 0;
        while (st.hasMoreTokens())
          {
          words[counter] = st.nextToken();
          counter++;
          }

        }
      else
        {
        words = new String[1];
        words[0] = word;
        }

      return words;
      }

  }
