package com.cylanor.kjdk.app;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * All methods are static and share the calendar `cal` as an "internal date". setDate and every
 * formatDateTime overload rewrite it as a side effect, so a later getTimestamp() or
 * getTimeInMilliSecs() reflects the most recent of those calls.
 */
public class DateTime {

static Calendar cal = Calendar.getInstance();

public static SimpleDateFormat defDateFormatter =
           new SimpleDateFormat ("MM/dd/yyyy", Locale.US);

public static SimpleDateFormat defDateFormatter2 =
           new SimpleDateFormat ("dd-MMM-yyyy", Locale.US);

public static SimpleDateFormat defTimeFormatter =
           new SimpleDateFormat ("dd-MMM-yyyy HH:mm", Locale.US);

public static TimeZone GMT = TimeZone.getTimeZone("GMT");

public static SimpleDateFormat gmtDateFormatter =
           new SimpleDateFormat ("dd-MMM-yyyy", Locale.US);

public static final String LONG_DATE_FORMAT = "MM/dd/yyyy hh:mm:ss:SSS";

/**
 * These parsers are tried in sequence by toDate and toDateTime. A successful parse(String) ignores
 * trailing text, so the order decides which pattern wins. Locale.US fixes the English month
 * abbreviations used by MMM.
 */
public static SimpleDateFormat parseDateFormatter0 =
           new SimpleDateFormat ("MM/dd/yyyy", Locale.US);

public static SimpleDateFormat parseDateFormatter00 =
           new SimpleDateFormat ("yyyy/MM/dd", Locale.US);

public static SimpleDateFormat parseDateFormatter1 =
           new SimpleDateFormat ("dd-MMM-yy", Locale.US);

public static SimpleDateFormat parseDateFormatter2 =
           new SimpleDateFormat ("yy-MM-dd", Locale.US);

public static SimpleDateFormat parseDateFormatter3 =
           new SimpleDateFormat ("dd MMM yy", Locale.US);

public static SimpleDateFormat parseDateFormatter4 = // 10/28/04
           new SimpleDateFormat ("MM/dd/yy", Locale.US);

public static SimpleDateFormat parseTimeFormatter0 =
           new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss", Locale.US);

public static SimpleDateFormat parseTimeFormatter00 =
           new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss", Locale.US);

public static SimpleDateFormat parseTimeFormatter1 =
           new SimpleDateFormat ("MM/dd/yyyy HH:mm", Locale.US);

public static SimpleDateFormat parseTimeFormatter2 =
           new SimpleDateFormat ("MM/dd/yy HH:mm:ss", Locale.US);

public static SimpleDateFormat parseTimeFormatter3 =
           new SimpleDateFormat ("dd-MMM-yyyy HH:mm:ss", Locale.US);

public static SimpleDateFormat parseTimeFormatter4 =
           new SimpleDateFormat ("dd-MMM-yyyy HH:mm", Locale.US);

public static SimpleDateFormat parseTimeFormatter5 =
           new SimpleDateFormat ("MM/dd/yy HH:mm:ss", Locale.US);

/** A date led by mm/dd/yy, with a two-digit year */
static final String TWO_DIGIT_YEAR = "\\d{1,2}/\\d{1,2}/\\d\\d\\b.*";

public static final String REGULAR_DATE_FORMAT = "MM/dd/yyyy hh:mm:ss";

public static final String SHORT_DATE_FORMAT = "MM/dd/yyyy";

public static SimpleDateFormat stdDateFormatter =
           new SimpleDateFormat ("MM/dd/yyyy");

public static SimpleDateFormat stdTimeFormatter =
           new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");

/**
 * Demonstration run that prints sample conversions to standard output.
 */
public static void main(String[] args)
{
 System.out.println("formatDateTime: " + formatDateTime("MM/dd/yyyy aa"));
 System.out.println("formatDateTime: " + formatDateTime("01/1/2005","MM/dd/yyyy aa"));
 System.out.println("formatDateTime: " + formatDateTime("1/01/2005","MM/dd/yyyy"));
 System.out.println("formatDateTime: " + formatDateTime("1/1/2005","MM/dd/yyyy"));
 System.out.println("formatDateTime: " + formatDateTime("01/01/2005","MM/dd/yyyy"));

 System.out.println("checkShortDate: " + checkShortDate("01/1/2005"));

 System.out.println("padDate: " + padDate("1/1/05"));

  String shortDate = "01-20-2005";
  String longDate = "01-20-2005 01:11:11";
  System.out.println("correctDelimiter: " + correctDelimiter(longDate));
  String result = null;
  result = convertToStdDateFormat("2002/10/29 00:00:00");
  System.out.println("Date formatted=" + result);
  result = convertToStdDateFormat("11/20/2002 12:12:12");
  System.out.println("Date formatted=" + result);
  result = convertToStdTimeFormat("11/20/2002 14:12:33");
  System.out.println("Time formatted=" + result);
  Timestamp sqlTime = toDateTimeSQL("11/20/2002 17:12:33");
  result = stdTimeFormatter.format(sqlTime);
  System.out.println("SQL Time formatted=" + result);
  java.util.Date now = new java.util.Date();
  result = stdTimeFormatter.format(now);
  System.out.println("Time formatted=" + result);
}

/**
 * Check if date is the correct format, ie, mm/dd/yyyy hh:mm:ss
 */

public static boolean checkDate(String date)

{
 // Accepts only mm/dd/yyyy (10 chars), mm/dd/yyyy hh:mm:ss (19) or mm/dd/yyyy hh:mm:ss:SSS (23). A
 // shorter input is padded first, so "1/1/2005" is checked as "01/01/2005". "1/1/05" pads only to
 // "01/01/05" (8 chars) and is rejected.
 boolean valid = false;

 if (date != null)
 {
  if (date.length() < 10) date = padDate(date);

  if ((date.length() >= 10) &&
      (date.substring(2,3).equals("/")) &&
      (date.substring(5,6).equals("/")))

  {
   try {
    // Any non-numeric field throws NumberFormatException, which is caught below and yields false.
    int mm = Integer.valueOf(date.substring(0,2)).intValue();
    int dd = Integer.valueOf(date.substring(3,5)).intValue();
    int yyyy = Integer.valueOf(date.substring(6,10)).intValue();

    if (date.length() == 10) // short date
    {
     if ((mm <= 12) && (dd <= 31) &&
         (mm > 0) && (dd > 0) && (yyyy > 0))
     {
      valid = true;
     }
    } else if (  ((date.length() == 23) || (date.length() == 19)) &&
          (date.substring(10,11).equals(" ")) &&
          (date.substring(13,14).equals(":")) &&
          (date.substring(16,17).equals(":")))
    {
     int hh = Integer.valueOf(date.substring(11,13)).intValue();
     int mi = Integer.valueOf(date.substring(14,16)).intValue();
     int ss = Integer.valueOf(date.substring(17,19)).intValue();
     int ms = 0;

     // The character at index 19 is not checked; everything after it is read as milliseconds.
     if (date.length() == 23)
     { ms = Integer.valueOf(date.substring(20)).intValue();
     }

     // Ranges are inclusive, so hour 24, minute 60 and second 60 pass. The short-date branch needs
     // yyyy > 0, while this one allows 0.
     if ((mm <= 12) && (dd <= 31) && (mm > 0) &&
         (dd > 0) && (yyyy >= 0) && (hh <= 24) && (hh >= 0) &&
         (mi <= 60) && (mi >= 0) && (ss <= 60) && (ss >= 0) && (ms >=0))
     {
      valid = true;
     }
    }
   }
    catch (NumberFormatException nfe)
   {
   }
  }
 }
 return valid;
}

/**
 * Check if date is the format, ie, mm/dd/yyyy hh:mm:ss:SSS
 */

public static boolean checkLongDate(String date)
{
 boolean valid = false;

 // The length limits (10..23) apply to the unpadded input. "1/1/2005" passes checkDate but is only
 // 8 chars, so it fails here.
 if (checkDate(date) &&
   (date.length() >= DateTime.SHORT_DATE_FORMAT.length())  &&
   (date.length() <= DateTime.LONG_DATE_FORMAT.length()))
 {
  valid = true;
 }
 return valid;
}

/**
 * Check if date is the format, ie, mm/dd/yyyy hh:mm:ss
 */

public static boolean checkRegularDate(String date)
{
 boolean valid = false;
 // Only the 19-char form with seconds and no milliseconds passes.
 if (checkDate(date) && date.length() == DateTime.REGULAR_DATE_FORMAT.length())
 {
  valid = true;
 }
 return valid;
}

/**
 * Check if date is the format, ie, mm/dd/yyyy
 */

public static boolean checkShortDate(String date)
{
 boolean valid = false;

 // checkDate pads only its own copy, so a date it accepted may still be unpadded here. "01/1/2005"
 // is padded to "01/01/2005" and rechecked.
 if (checkDate(date))
 {
     if (date.length() == DateTime.SHORT_DATE_FORMAT.length())
     {
         valid = true;
     } else
     {
         date = padDate(date);
         if (checkDate(date) && date.length() == DateTime.SHORT_DATE_FORMAT.length())
         {
             valid = true;
         }
     }
 }
 return valid;
}

/* start(String time, String dayNight)
 * -----------------------------------
 * time :- time of batch job specified in the runner file
 * dayNight :- evening or morning specified in the runner file
 *
 *    if a runner file specifies a time for executing a batch job,
 *    waits until the time and day/night match before returning.
 * note: the time parameter is the expected time in the runner file
 */

public static void start(String time, String dayNight)
{
  // Blocks the caller, polling every 15 s until checkTime succeeds. Any exception is printed, and
  // the method then falls through to "Executing..." without waiting further.
  System.out.println("Process starting at " + time + " " + dayNight);

  try {
        boolean after = false;

        // Check if it is the right time to start the process based on conditions given
        after = checkTime(time, dayNight);

        // If atleast one of the condition doesn't match, wait for 15 secs and
        // recheck if it is time to start the process.
        while (after == false)
        {
          Thread.sleep(15000);  // 15 secs.

          // Check to see if it is time to come out of the loop
          after = checkTime(time, dayNight);
        } // End While
      } //End Try
      catch (Exception e)
      {
        e.printStackTrace();
      }
      System.out.println("Executing...");
  } // End start

  /* checkTime(String time, String dayNight)
 * -----------------------------------------
 * time :- time of batch job specified in the runner file
 * dayNight :- evening or morning specified in the runner file
 *
 * Gets the system time and time of the day(am or pm) in strings. Checks to see if
 * the system time and day/night match with parameters. If it does, subtracts the
 * system time from the given time. If the result of the subtraction is zero, than
 * it is time to start the process. Else, returns false.
 */

public static boolean checkTime(String time, String dayNight)
{
    boolean after = false;

    //to pick up current system time in hrs and min
      SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm");
      // "hh" is a zero-padded 12-hour clock, so `time` must be in the same 12-hour form. The AM/PM
      // half is matched separately through `dayNight`.
      String current = dateFormat.format(new Date(System.currentTimeMillis()));

      //to get time of the day
      SimpleDateFormat dateMeridian = new SimpleDateFormat("aa", Locale.US);
      String meridian = dateMeridian.format(new Date(System.currentTimeMillis()));

      //check to see if time of the day matches with the specified time of the day

      if (dayNight.equalsIgnoreCase(meridian))// if it matches,check if time to start process
      {
         long difference = calculate(current, time);
         // calculate() also returns 0 whenever the configured time is at or before the current
         // time within this half-day. The loop in start therefore ends as soon as that time has
         // been reached or passed.
         if (difference == 0) // if it is time to start process
           after = true;
      }
      return after;
  }

  /*calculate(String current, String time)
  * ---------------------------------------------------------------------
  * current :- System time.
  * time :- The time specified in the runner file and it is the time after which the process starts.
  * Subtracts the current time from the configured time to get the time interval. Returns the time interval
  * in millisecs.
  */

  public static long calculate(String current, String time)
  {
     long millis = 0;
     // An exact text match short-circuits. Otherwise both strings are split on ':' and compared
     // numerically, so "9:05" and "09:05" give 0 too.
     if (time.equalsIgnoreCase(current)) // time to start the process
    return millis = 0; //return the time interval as zero
     //get the time in the form of hrs and minutes as an integer
     // 12 is the first hour of its half-day on the 12-hour clock
     int hh = Integer.parseInt(time.substring(0, time.indexOf(":"))) % 12;
     int mm = Integer.parseInt(time.substring(time.indexOf(":")+1));

     //get system time  in the form of hrs and minutes as an integer
     int hour = Integer.parseInt(current.substring(0, current.indexOf(":"))) % 12;
     int minute = Integer.parseInt(current.substring(current.indexOf(":")+1));

     //get total time interval in millisecs
     if (hour == hh) // time same
     {
      // The result stays 0 when the configured minute is at or before the current one.
      if (mm > minute ) // configured time greater than system time
       millis = (mm - minute) * 60000;
     }
     else
     if (hh > hour)  // configured time is greater than system time
     {
      // The minute term is added only when configured minutes exceed current minutes. For time
      // "11:15" and current "10:40" the result is 1 × 3600000 = 3600000.
      millis = (hh - hour) * 3600000;
      if (mm > minute ) //if configured minutes are greater than system minutes
       millis += (mm - minute) * 60000;
     }
     return millis; //return time interval in the form of millisecs
   }

/**
 * Convert to standard date format
 */

public static String convertDate(String date)
{
  return convertToStdDateFormat(date);
}

/**
 * Convert date format
 */
public static String convertToStdDateFormat(String in_date)
{
  Date util_date = stringToDate(in_date);
  // Unparseable input yields the literal text "Error in format", not null.
  if (util_date == null)
   return "Error in format";

  String new_format = stdDateFormatter.format(util_date);

  return new_format;

}

/**
 * Convert to standard time format
 */

public static String convertToStdTimeFormat(String in_time)
{

   Date util_date = stringToDateTime(in_time);
   if (util_date == null)
     return "Error in format";

  String new_format = stdTimeFormatter.format(util_date);

  return new_format;
}

/**
 * Correct the date to mm/dd/yyyy format if possible
 */

public static String correctDate(String before)
{
 String date = null;

 // Tries, in order: month-name replacement, two-digit year completion, digit-only delimiter
 // insertion, then validation of the 10-char result. Returns null for empty input or when nothing
 // validates. An 8-char non-digit input whose year cannot be completed is returned unchanged.
 if (KString.isEmpty(before) == false)
 {

  before = before.trim();
  // 30DEC2009, length == 9
  if ((before.length() == 11) || (before.length() == 9))
  {
    // 9 or 11 chars may hold a month name. "DEC302009" becomes "12302009", which the 8-digit step
    // turns into "12/30/2009". null means no month name was found, and `before` is kept.
    String replaced = replaceMonth(before); // 30DEC2009
    if (replaced != null) before = replaced;
  }
  // length == 6
  if (before.length() == 6)
  {
    // Six digits in MMDDYY form get a century. "010599" becomes "01051999" when 99 exceeds the
    // current two-digit year.
    String replaced = replaceYear(before);
    if (replaced != null) before = replaced;
  }

  if ((KString.isEmpty(date) == false) &&
      (date.length() == 8))
  {
    before = date;
  }

  // 8 digits without delimiter between MM-DD-YYYY
  // 01102005, length == 8
  if (before.length() == 8)
  {
    if (KString.isDigit(before) == true) // Check if date has only digits
    { // 01/10/2005
      date = insertDelimiters(before);

    } else
    {
      String updatedDate = replaceYear(before); // returns null unless the year could be completed
      if (KString.isEmpty(updatedDate) == false)
      {
        date = updatedDate;
      } else
      {
        date = before;
      }
    }
  }
  // length == 10
  if ((KString.isEmpty(date) == false) &&
      (date.length() == 10))
  {
    before = date;
  }

  if (before.length() == 10)
  {
    boolean valid = checkDate(before);

    if (valid) // 10/10/2005
    {
      date = before;

    } else
    {
      // Tried only when the 10-char string is not already valid. Each fallback is validated with
      // checkDate before it is used.
      String check1 = correctDelimiter(before); // Replaces delimiter with '/'

      if (checkDate(check1)) // For cases withwrong delimiters
      { // 10/10/2005
        date = check1;

      } else
      {
        String check2 = convertDate(before); // For cases with date in (yyyy-mm-dd) or (dd MM yyyy) or (dd-MM-yy)

        if (checkDate(check2)) { date = check2; } else
        {
          // Last attempt treats the string as dd?mm?yyyy and swaps the first two fields.
          String check3 = correctMonth(before);

          if (checkDate(check3))
          {
            date = check3;
          }
        }
      }
    }
  }
 }
  return date;
 }

/**
 * Replace the delimiters in date with '/'
 */

public static String correctDelimiter(String date)
{
 String updatedDate = null;

 if (date == null)
 {
   date = null;

 } else if (date.length() >= 10)
 {
    // Positions 2 and 5 are overwritten with '/' whatever they held. "01-20-2005 01:11:11" becomes
    // "01/20/2005 01:11:11". Null or anything under 10 chars gives null.
    updatedDate = date.substring(0,2) + "/" + date.substring(3,5) +
                  "/" + date.substring(6);
 } else
 {
   date = null;
 }
 return updatedDate;
 }

    /**
     * Swap the first two tokens of the date
     */

private static String correctMonth(String date)
{
   String updatedDate = null;

   if (date == null)
   {
     date = null;

   } else if (date.length() == 10)
   {
      // "20/01/2005" becomes "01/20/2005". Only exactly 10 chars are handled; anything else gives
      // null.
      updatedDate = date.substring(3,5) + "/" +
                    date.substring(0,2) + "/" +
                    date.substring(6,10);
   } else
   {
     date = null;
   }

   return updatedDate;
}

/**
 * Get the current time in millisecs
 */

public static long currentTimeInMillisecs()
{
 return System.currentTimeMillis();
}

/**
 * Format the current date in given format
 */

public static String formatDateTime(String pattern)
{
  String formattedDate = null;
  if (pattern != null)
  {
    long time = System.currentTimeMillis();
    SimpleDateFormat dateFormat =new SimpleDateFormat(pattern);
    java.util.Date date = new java.util.Date(time);
    formattedDate = dateFormat.format(date);

    // Makes the current moment the internal date.
    setDate(date); // Set the date to what was today
  }
  return formattedDate;
}

  /**
   * Format date in given format
   */

  public static String formatDateTime(Date date, String pattern)
  {
    String formattedDate = null;

    if ((date != null) && (pattern != null))
    {
      SimpleDateFormat dateFormat =new SimpleDateFormat(pattern);
      formattedDate = dateFormat.format(date);
      setDate(date); // Set internal date to given date
    }
    return formattedDate;
  }

/**
 * Format time in given format
 */

public static String formatDateTime(long time, String pattern)
{
  String formattedDate = null;
  if (pattern != null)
  {
    SimpleDateFormat dateFormat =new SimpleDateFormat(pattern);
    java.util.Date date = new java.util.Date(time);
    formattedDate = dateFormat.format(date);

    setDate(date); // Set internal date to given time
  }
  return formattedDate;
}

/**
 * Check for valid date, and if its not a valid date
 * change the format as it could be in different format.
 */

public static String formatDateTime(String date, String pattern)

{
  String format = null;

  // validDate allows any single delimiter at positions 2 and 5. correctDelimiter then normalises
  // it to '/' before parsing. The input is converted through setDate, which also updates the
  // internal date.
  if ((date != null) && (validDate(date) == true))
  {
    if (checkDate(date) == false)
    date = correctDelimiter(date);

    if (checkDate(date))
    {
      SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
      long time = setDate(date);
      format = dateFormat.format(new Date(time));
    }
  }
  return format;
}

/**
 * Format timestamp in given format
 */

public static String formatDateTime(Timestamp ts, String pattern)
{
  String formattedDate = null;
  if ((ts != null) && (pattern != null))
  {
    SimpleDateFormat dateFormat =new SimpleDateFormat(pattern);
    java.util.Date date = new java.util.Date(ts.getTime());
    formattedDate = dateFormat.format(date);
    setDate(date); // Set internal date to given time
  }
  return formattedDate;
}

/**
 * Return the date object for date string
 */

public static Date getDate(String dateString)
{
  Date date = null;
  if (dateString != null)
  {
    // Only a date that is, or pads to, mm/dd/yyyy is accepted. The result is a new Date taken from
    // the internal calendar set at midnight.
    if (checkShortDate(dateString))
    {
       setDate(dateString);
       date = new Date(cal.getTime().getTime());
    }
  }
  return date;
}

/** Get the delimiter such as /, -, etc in date
 */

private static String getDelimiter(String date) throws KException
{
  String delimiter = null;
  if (date != null)
  {
    // The delimiter is whatever sits at index 2. A string under 3 chars throws
    // StringIndexOutOfBoundsException.
    String token = date.substring(2,3);

    if (KString.isDigit(token))
      throw new KException("Invalid delimiter");

    delimiter = token;
  }
  return delimiter;
}

/**
 * Return the time in millisecs for date string
 */

public static long getTime(String dateString)
{
  long time = -1;
  if (dateString != null)
  {
    // Returns -1 when the string is not accepted. Otherwise the value comes from the internal
    // calendar, which setDate has just updated.
    if (checkLongDate(dateString))
    {
       setDate(dateString);
       time = cal.getTime().getTime();
    }
  }
  return time;
}

/**
 * Return the internal date in millisecs
 */

public static long getTimeInMilliSecs()
{
  long time = -1L;
  // cal is null after a failed setDate or setDate(null), giving -1.
  if (DateTime.cal != null)
  {
     time = DateTime.cal.getTime().getTime();
  }
  return time;
}

/**
 * Get the current time in miliseconds
 */

public static long getCurrentTime()
{
 return System.currentTimeMillis();
}

/**
 * Get the current time in standard string format
 */

public static String getTimeString()
{
  // REGULAR_DATE_FORMAT uses "hh", a 12-hour clock with no AM/PM marker, so 14:05:00 prints as
  // "02:05:00".
  return formatDateTime(System.currentTimeMillis(),
                        DateTime.REGULAR_DATE_FORMAT);
}

/**
 * Get the internal date as a timestamp
 */

public static Timestamp getTimestamp()
{
  Timestamp ts = null;
  if (cal != null)
  {
   ts = new Timestamp(cal.getTime().getTime());
  }
  return ts;
}

/**
 * Set the internal date from a mm/dd/yyyy string and return it as a timestamp
 */

public static Timestamp getTimestamp(String date)
{
  // Expects exactly mm/dd/yyyy fields. A missing or non-numeric field throws
  // NoSuchElementException or NumberFormatException to the caller. Calendar months are zero-based,
  // hence mm-1.
  StringTokenizer st = new StringTokenizer(date, "/");
  int mm = Integer.parseInt(st.nextToken());
  int dd = Integer.parseInt(st.nextToken());
  int yyyy = Integer.parseInt(st.nextToken());
  if (cal == null)
   cal = Calendar.getInstance();
  cal.set(yyyy, mm-1, dd);
  cal.set(Calendar.HOUR_OF_DAY, 0); // 24 hr timing
  cal.clear(Calendar.MINUTE);
  cal.clear(Calendar.SECOND);
  cal.clear(Calendar.MILLISECOND);
  return getTimestamp();
}

/**
 * Get the time stamp as a formatted date given the time in millisecs
 */

public static String getTimestamp(long time_ms, String pattern)
{
  String timestamp = "";
  // Zero or negative times give "" rather than null.
  if (time_ms > 0L)
  {
    timestamp = formatDateTime(time_ms, pattern);
  }
  return timestamp;
}

  /**
   * Insert delimiters to the date - '/' for 10/07/2009
   */

  private static String insertDelimiters(String date)
  {
    String after = null;

    if (KString.isEmpty(date) == false)
    {
      // Insert '/' after the first token
      date = date.substring(0,2) + "/" +
             date.substring(2);

      after = date.substring(0,5) + "/" + // 07/10/2009
              // Insert '/' after the second token
              date.substring(5);
    }
    return after;
  }

/** Format timestamp as an Oracle TO_DATE expression
*/

public static String oracleDateConvert(Timestamp timestamp)
{
 String oracleDate = null;

 if (timestamp != null)
 {
   // No Locale is given, so MMM follows the default locale. HH matches Oracle's HH24.
   SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

    java.util.Date date = new java.util.Date(timestamp.getTime());

    String formattedDate = dateFormat.format(date);

    if (formattedDate != null)
      oracleDate = "TO_DATE('" +
                   formattedDate + "','DD-MON-YYYY HH24:MI:SS')";
 }
  return oracleDate;
}

/** Format date in oracle format 20-APR-06
*/

public static String oracleFormat(String date)
{
  String formattedDate = null;
  if (date != null)
  {
    // Null when the date is not accepted. "04/20/2006" gives "20-APR-06" once upper-cased.
    formattedDate = formatDateTime(date, "dd-MMM-yy");
    if (formattedDate != null)
      formattedDate = formattedDate.toUpperCase();
  }
  return formattedDate;
}

/** given a timestamp, return the corresponding JDBC timestamp escape
*/

public static String oracleTimestampConvert(Timestamp timestamp)
{
  String formattedDate = null;

  if (timestamp != null)
  {

    // JDBC timestamp escape with whole seconds only; any fractional part of the Timestamp is
    // dropped.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    java.util.Date date = new java.util.Date(timestamp.getTime());

    String oracleTimestamp = dateFormat.format(date);

    if (oracleTimestamp != null)
      formattedDate = "{ts '" + oracleTimestamp + "'}";
 }
  return formattedDate;
}

/**
 * Add padding to the date
 */

public static String padDate(String dateString)
{
  // Pads only the month and day fields, and only for strings of 6 or more chars. "1/1/05" becomes
  // "01/1/05", then "01/01/05".
  if ((dateString != null) && (dateString.length() >= 6))
  {
    if (dateString.indexOf("/") != 2)
      dateString = "0" + dateString;

    if (dateString.lastIndexOf("/") != 5)
    {
      dateString = dateString.substring(0,3) + "0" + dateString.substring(3);
    }
  }
  return dateString;
}

/**
 * Replace the month to a numerical month
 */

private static String replaceMonth(String before)
{
  String after = null;
  if (KString.isEmpty(before) == false)
  {
    // Each match replaces within the upper-cased input, not within earlier results. If several
    // names occur, the last one in this list wins. Returns null when no name occurs.
    before = before.toUpperCase();
    if (before.indexOf("JAN") != -1)
    {
      after = KString.replace(before, "JAN", "01");
    }
    if (before.indexOf("FEB") != -1)
    {
      after = KString.replace(before, "FEB", "02");
    }
    if (before.indexOf("MAR") != -1)
    {
      after = KString.replace(before, "MAR", "03");
    }
    if (before.indexOf("APR") != -1)
    {
      after = KString.replace(before, "APR", "04");
    }
    if (before.indexOf("MAY") != -1)
    {
      after = KString.replace(before, "MAY", "05");
    }
    if (before.indexOf("JUN") != -1)
    {
      after = KString.replace(before, "JUN", "06");
    }
    if (before.indexOf("JUL") != -1)
    {
      after = KString.replace(before, "JUL", "07");
    }
    if (before.indexOf("AUG") != -1)
    {
      after = KString.replace(before, "AUG", "08");
    }
    if (before.indexOf("SEP") != -1)
    {
      after = KString.replace(before, "SEP", "09");
    }
    if (before.indexOf("OCT") != -1)
    {
      after = KString.replace(before, "OCT", "10");
    }
    if (before.indexOf("NOV") != -1)
    {
      after = KString.replace(before, "NOV", "11");
    }
    if (before.indexOf("DEC") != -1)
    {
      after = KString.replace(before, "DEC", "12");
    }
  }
  return after;
}

/**
 * Complete the year in date if it is a yy format.
 * Assume only that the year >= 00
 * Returns null if the year could not be completed.
 */

private static String replaceYear(String date)
{
 String after = null;
 int len = date.length();
 // 6, 8
 int index = -1;

 // Only length 6 with digits only (MMDDYY) or length 8 with delimiters (MM?DD?YY) are completed.
 // Any other combination returns null.
 if (len == 6) { index = 4; } else if (len == 8) { index = 6; }

 if (KString.isEmpty(date) == false)
 {
  if (KString.isDigit(date) == true)
  {
   try {
     if (index == 4) // For MMDDYY only
     {
       String year = date.substring(index); // YY
       int yy = Integer.parseInt(year);
       String currentYear = formatDateTime(System.currentTimeMillis(), "yy");

       int currYear = Integer.parseInt(currentYear);

       // Pivot on the current two-digit year: a yy above it is put in the 1900s, otherwise in the
       // 2000s.
       if (yy > currYear) // Year in the last century
       {
         after =  date.substring(0,index) + // Do nothing for date
                  "19" + date.substring(index); // Append YY with 19 for 19YY
       } else
       {
         after = date.substring(0,index) + // Do nothing for date
                 "20" + date.substring(index); // Append YY with 20 for 20YY
       }
     }

   } catch (NumberFormatException ne)
      {
      }

   } else
     {
      try {

        if (index == 6) // For MM-DD-YY
        {
              String year = date.substring(index); // YY
              int yy = Integer.parseInt(year);
              String currentYear = formatDateTime(System.currentTimeMillis(), "yy");

              int currYear = Integer.parseInt(currentYear);

              if (yy > currYear) // Year in the last century
              {
                  after =  date.substring(0,index) +
                           "19" +
                           date.substring(index);
              } else
              {
                  after =  date.substring(0,index) +
                           "20" +
                           date.substring(index);
              }
        }
        }
        catch (NumberFormatException ne)
         {
         }
      }
   }
   return after;
  } // End replaceYear

/**
 * Set the internal date. Used by formatDateTime methods.
 */

public static void setDate(java.util.Date time)
{
 if (time != null)
 {
  // A failed setDate(String) may have cleared the internal date
  if (cal == null)
   cal = Calendar.getInstance();
  cal.setTime(time);
 } else
 {
  // A null argument clears the internal date. getTimestamp() then returns null and
  // getTimeInMilliSecs() returns -1.
  cal = null;
 }
}

/**
 * Sets the date.  Also returns the date in milliseconds.
 * Returns -1 if date not valid.
 */

public static long setDate(String date)

{
 long time = -1;

 if (checkDate(date) == true)
 {
  // Works on a local calendar that replaces the shared one only after a full parse. On rejection
  // the shared one is cleared instead.
  Calendar cal = Calendar.getInstance();

  // Only padded 10-char dates take this branch. An unpadded date such as "1/1/2005", accepted by
  // checkDate, is split on ' ' and '/' below and works the same way.
  if (date.length() == 10) // short date
  {
   StringTokenizer dateInfo = new StringTokenizer(date, "/");
   int mm = Integer.parseInt(dateInfo.nextToken());
   int dd = Integer.parseInt(dateInfo.nextToken());
   int yyyy = Integer.parseInt(dateInfo.nextToken());
   cal.set(yyyy, mm-1, dd);
   cal.set(Calendar.HOUR_OF_DAY, 0); // 24 hr timing
   cal.clear(Calendar.MINUTE);
   cal.clear(Calendar.SECOND);
   cal.clear(Calendar.MILLISECOND);

  } else
   {
    StringTokenizer st = new StringTokenizer(date, " ");
    String token = st.nextToken();
    StringTokenizer dateInfo = new StringTokenizer(token, "/");
    int mm = Integer.parseInt(dateInfo.nextToken());
    int dd = Integer.parseInt(dateInfo.nextToken());
    int yyyy = Integer.parseInt(dateInfo.nextToken());
    cal.set(yyyy, mm-1, dd);

    if (st.countTokens() == 0) //no time info on date
    {
     cal.set(yyyy, mm-1, dd);
     cal.set(Calendar.HOUR_OF_DAY, 0); // 24 hr timing
     cal.clear(Calendar.MINUTE);
     cal.clear(Calendar.SECOND);
     cal.clear(Calendar.MILLISECOND);

    } else
     {
       StringTokenizer timeInfo = new StringTokenizer(st.nextToken(), ":");
       int hh = Integer.parseInt(timeInfo.nextToken());
       int mi = Integer.parseInt(timeInfo.nextToken());
       int ss = Integer.parseInt(timeInfo.nextToken());
       int ms = 0;

       if (timeInfo.hasMoreTokens())
       {
        // The 23-char form carries milliseconds as a fourth ':' field.
        ms = Integer.parseInt(timeInfo.nextToken());
       }

       // Calendar is lenient by default, so hour 24 or minute 60 (accepted by checkDate) roll into
       // the next day or hour.
       cal.set(Calendar.HOUR_OF_DAY, hh); // 24 hr timing
       cal.set(Calendar.MINUTE, mi);
       cal.set(Calendar.SECOND, ss);
       cal.set(Calendar.MILLISECOND, ms);
      }
  }
  time = cal.getTime().getTime();
  DateTime.cal = cal;
 } else
   {
    DateTime.cal = null; //Invalidate date
   }

 return time;
 }

 /**
  * Calculate time it took to run program
  */

 public static String statistics(long begin, long finish)
  {
   String stat = "";

   long elapsed = begin - finish;
   // Argument order does not matter. 125400 ms gives "Time: 2 minutes 5 seconds". Seconds are
   // truncated, so 59999 ms gives "59 seconds".
   elapsed =  Math.abs(elapsed);

   if (elapsed < 1000)
     stat="Time: " + elapsed + " milliseconds";

   else if (elapsed<60000)
   {
    long sec=elapsed/1000;
    stat="Time: " + sec + " seconds";
   }
   else
   {
    long mins=elapsed/60000;
    elapsed=elapsed-mins*60000;
    long sec=elapsed/1000;
    stat="Time: " + mins +" minutes " + sec + " seconds";
   }
   return stat;
  }

/**
 * Return a date object checking for formats of strValue
 */

public static java.util.Date stringToDate(String strValue)
{
  java.util.Date util_date = null;
  try
  {
   // Every failure is swallowed and reported as null.
   util_date = DateTime.toDate(strValue);

 } catch (Exception ex)
 {
 }
 return util_date;
}

/**
 * Return a date object checking for formats of strValue
 */

public static java.util.Date stringToDateTime(String strValue)
{
 java.util.Date util_date = null;
 try
 {
   util_date = DateTime.toDateTime(strValue);

 } catch (Exception ex)
 {
 }

 return util_date;
}

/**
 * Return a date object checking for formats of strValue
 */

public static java.util.Date toDate(String strValue) throws Exception
{
 java.util.Date theDate = null;

 if (KString.isEmpty(strValue) == false)
 {

  try {

    try {
          // Inputs under 5 chars throw here and drop into the fallback chain. The last fallback's
          // ParseException reaches the caller.
          if (strValue.substring(4,5).equals("/"))
          {   // yyyy/mm/dd (2005/10/09)
            theDate = parseDateFormatter00.parse(strValue);
          } else if (strValue.matches(TWO_DIGIT_YEAR))
          { // mm/dd/yy (10/28/04), which mm/dd/yyyy would take as year 4
            theDate = parseDateFormatter4.parse(strValue);
          } else
          { // mm/dd/yyyy
            theDate = parseDateFormatter0.parse(strValue);
          }
    } catch (Exception e0)
    {
        try {

          theDate = parseDateFormatter0.parse(strValue); // mm/dd/yyyy

          } catch (Exception e1)
          {
            try {
              theDate = parseDateFormatter1.parse(strValue); // 22-dec-05
            } catch (Exception e2)
            {
             try {

              theDate = parseDateFormatter2.parse(strValue); // yy-mm-dd

             } catch (Exception e3)
             {

              try {

                    theDate = parseDateFormatter3.parse(strValue); // dd mon yy
                  }
              catch (Exception e4)
              {

                 theDate = parseDateFormatter4.parse(strValue); // 10/28/04
              }
            }
          }
    }
  }
 } catch (ParseException ex)
   {
    throw ex;
   }
  }
  return theDate; //util Date
 }


 /**
 * Return a date object checking for 'format' of strValue
 */

public static java.util.Date toDate(String strValue,
                                    String format) throws Exception
{
 java.util.Date theDate = null;

 if (KString.isEmpty(strValue) == false)
 {

   try {

        // Empty input gives null; a mismatch throws ParseException. As with all parse(String)
        // calls, trailing text after a match is ignored.
        SimpleDateFormat useFormatter = new SimpleDateFormat(format, Locale.US);
        theDate = useFormatter.parse(strValue);

  } catch (ParseException ex)
   {
    throw ex;
   }
  }
  return theDate; //util Date
 }


/**
 * Return a SQL date object checking for formats of strValue
 */

public static java.sql.Date toDateSQL(String strValue)
{
 java.sql.Date sqlDate = null;

 if (KString.isEmpty(strValue) == false)
 {
   try
   {
    java.util.Date utilDate = toDate(strValue); // util.Date

     if (utilDate != null)
     {

      sqlDate = new java.sql.Date(utilDate.getTime());
     }
   } catch (Exception ex)
     {
       // Failures are printed and reported as null.
       ex.printStackTrace();
     }
  }
  return sqlDate;
 }

/**
 * Return a date object checking for formats of strValue
 */

public static java.util.Date toDateTime(String strValue) throws Exception
{
 java.util.Date theDate = null;
 if (KString.isEmpty(strValue) == false)
 {

   try {

    try {
          // Same scheme as toDate but with time patterns. Only the final parser's ParseException
          // escapes.
          if (strValue.substring(4,5).equals("/"))
          {   // yyyy/mm/dd hh:mm:ss
            theDate = parseTimeFormatter00.parse(strValue);
          } else if (strValue.matches(TWO_DIGIT_YEAR))
          { // mm/dd/yy hh:mm:ss, which mm/dd/yyyy would take as year 4
            theDate = parseTimeFormatter2.parse(strValue);
          } else
          { // mm/dd/yyyy hh:mm:ss
            theDate = parseTimeFormatter0.parse(strValue);
          }
    } catch (Exception e0) // Try out different formats if 1st doesn't work
     {

        try {
            theDate = parseTimeFormatter1.parse(strValue); // mm/dd/yyyy hh:mm
            }
        catch (Exception e1)
         {
          try {
               theDate = parseTimeFormatter2.parse(strValue); // mm/dd/yy hh:mm:ss
              }
        catch (Exception e2)
           {
             try {
                 theDate = parseTimeFormatter3.parse(strValue); //dd-mon-yyyy hh:mm:ss
                  }
        catch (Exception e3)
           {
             try {
                 theDate = parseTimeFormatter4.parse(strValue); //dd-mon-yyyy hh:mm
                  }
            catch (Exception e4)
           {

             theDate = parseTimeFormatter5.parse(strValue);
           }
         }
       }
     }
    }
   } catch (ParseException ex)
   {
    throw ex;
   }
  }
  return theDate; //util Date
}

/**
 * Return a timestamp object checking for formats of strValue
 */

public static Timestamp toDateTimeSQL(String strValue)
{
 Timestamp sqlTime = null;

 if (KString.isEmpty(strValue) == false)
 {
   try
   {
    java.util.Date utilDate = toDateTime(strValue); // util.Date

    if (utilDate != null)
    {

      sqlTime = new Timestamp(utilDate.getTime());
    }
   } catch (Exception ex)
     {
        ex.printStackTrace();
     }
  }
  return sqlTime;
}

/**
 * Check for valid date (pads date too)
 */

public static boolean validDate(String date)
{
  boolean valid = false;

  if (checkDate(date) == true)
  {
    valid = true;

  } else
   {
    // Any single-character delimiters at positions 2 and 5 are accepted, so "01-20-2005" is valid.
    date = correctDelimiter(date); // Check for correct delim

    if (checkDate(date) == true)
    {
      valid = true;
    }
   }
  return valid;
}

  public static String getTimestamp (long time) {
    // 12-hour clock with no AM/PM marker, as in getTimeString.
    return formatDateTime(time, "MM/dd/yyyy hh:mm:ss");
  }

 public static void pause( long millis)
 {
 try {
         // An interrupt is swallowed, so the pause may end early without notice.
         Thread.sleep(millis);
 }
 catch( Exception ex)
 {
 }
 }

  /**
   * Sleep for the given millisecs.
   *  <b>Returns:</b> false if thread was interrupted while sleeping or on execption.
   */

  public static boolean sleep (int msecs)
  {
    try {
          // Returns false on interrupt, which also clears the thread's interrupted status, or on a
          // negative duration.
          Thread.sleep(msecs);
          return true;

        } catch (Exception ex)
          {
           return false;
          }
   }
}
