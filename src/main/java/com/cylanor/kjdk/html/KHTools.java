package com.cylanor.kjdk.html;

import com.cylanor.kjdk.app.KString;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class KHTools {

/**
 * Test main method, but is a working example.
 * @param args java.lang.String[]
 */
public static void main(String[] args) {
  // Testing:
  int testCase = 0;
  if (testCase==0) {
    System.out.println(startForm("Form Name"));
    System.out.println(addInput("Input Text"));
    System.out.println(addButton("Button"));
    System.out.println(addHidden("name", "value"));
    System.out.println(endForm());
  }
  else if (testCase==1) {
    System.out.println(addHREF("#bookmark", "Hyper Link"));
  }
}
/**
 * Adds an html button to the page.
 *
 * @param name Name and value for the button
 */
public static String addButton(String name) {
  StringBuffer button = new StringBuffer();

  if (!KString.isEmpty(name)) button.append("<INPUT TYPE=\"SUBMIT\" NAME=\"" + escapeAttribute(name) + "\" VALUE=\"" + escapeAttribute(name) + "\">");

  return button.toString();
}
/**
 * Adds an html button to the page.
 *
 * @param name Name for the button
 * @param value Value for the button
 */
public static String addButton(String name, String value) {
  StringBuffer button = new StringBuffer();

  if (!KString.isEmpty(name) && !KString.isEmpty(value)) {
    button.append("<INPUT TYPE=\"SUBMIT\" NAME=\"" + escapeAttribute(name) + "\" VALUE=\"" + escapeAttribute(value) + "\">");
  }
  else if (!KString.isEmpty(name) && KString.isEmpty(value)) {
    button.append(addButton(name));
  }

  return button.toString();
}
/**
 * Adds an html button to the page.
 *
 * @param url URL for the form
 * @param name Name for the button
 * @param value Value for the button
 */
public static String addFormButton(String url, String name, String value) {
  StringBuffer button = new StringBuffer();

  button.append("<FORM METHOD=\"GET\" ACTION=\"" + escapeAttribute(url) + "\">");
  button.append(addButton(name, value));
  button.append("</FORM>");

  return button.toString();
}
/**
 * Adds a hidden field to the page.
 *
 * @param name Name that is associated to the hidden field
 * @param value Value that is associated with the hidden field
 * @return String of the html hidden field
 */
public static String addHidden(String name, String value) {
  StringBuffer hidden = new StringBuffer();

  if (!KString.isEmpty(name)) hidden.append("<INPUT TYPE=\"HIDDEN\" NAME=\"" + escapeAttribute(name) + "\" VALUE=\"" +
    escapeAttribute(value) + "\">");

  return hidden.toString();
}
/**
 * Set up an HTML form.
 *
 * @param action Action associated with the form
 * @return String of the HTML form
 */
public static String startForm(String action) {
  StringBuffer form = new StringBuffer();

  form.append("<FORM METHOD=\"POST\" ACTION=\"" + escapeAttribute(action) + "\">");

  return form.toString();
}
/**
 * Set up an HTML form.
 *
 * @return String of the HTML form
 */
public static String startForm(String method, String action) {
  StringBuffer form = new StringBuffer();

  form.append("<FORM METHOD=\"" + escapeAttribute(method) + "\" ACTION=\"" + escapeAttribute(action) + "\">");

  return form.toString();
}
/**
 * End HTML form tag.
 *
 * @return String of the HTML form
 */
public static String endForm() {
  StringBuffer form = new StringBuffer();

  form.append("</FORM>");

  return form.toString();
}
/**
 * Add a HREF link to the page
 *
 * @param url URL for the link to reference
 * @param text Text for the link to reference
 * @return Hot link (an HTML hyper link) as a String
 */
public static String addHREF(String url, String text) {
  StringBuffer link = new StringBuffer();

  if (!KString.isEmpty(url) && !KString.isEmpty(text)) {
    link.append("<A HREF=\"");
    link.append(escapeAttribute(url));
    link.append("\">");
    link.append(text);
    link.append("</A>");
  }

  return link.toString();
}
/**
 * Returns text only input tag, with a name.
 *
 * @param name Name of the input tag
 * @return HTML string for the given parameters
 */
public static String addInput(String name) {
  StringBuffer input = new StringBuffer();

  if (!KString.isEmpty(name)) {
    input.append("<INPUT NAME=\"");
    input.append(escapeAttribute(name));
    input.append("\" TYPE=\"TEXT\">");
  }

  return input.toString();
}
/**
 * Returns input tag with a name, and value.
 *
 * @param name Name of the input tag
 * @param value Value of the input tag
 * @return HTML string for the given parameters
 */
public static String addInput(String name, Object value) {
  StringBuffer input = new StringBuffer();

  if (!KString.isEmpty(name) && value != null) {
    input.append("<INPUT NAME=\"");
    input.append(escapeAttribute(name));
    input.append("\" TYPE=\"");
    input.append(getType(value));
    input.append("\" VALUE=\"");
    input.append(escapeAttribute(getValue(value)));
    input.append("\">");
  }
  else if (!KString.isEmpty(name) && value == null) {
    input.append(addInput(name));
  }

  return input.toString();
}
/**
 * Returns input tag with a name, value and size.
 *
 * @param name Name of the input tag
 * @param value Value of the input tag
 * @param size Size of the input tag
 * @return HTML string for the given parameters
 */
public static String addInput(String name, Object value, String size) {
  StringBuffer input = new StringBuffer();

  if (!KString.isEmpty(name) && value != null) {
    input.append("<INPUT NAME=\"");
    input.append(escapeAttribute(name));
    input.append("\" TYPE=\"");
    input.append(getType(value));
    input.append("\" VALUE=\"");
    input.append(escapeAttribute(getValue(value)));
    input.append("\" SIZE=\"");
    input.append(escapeAttribute(size));
    input.append("\">");
  }
  else if (!KString.isEmpty(name) && value == null) {
    input.append(addInput(name));
  }

  return input.toString();
}
/**
 * Returns the type of the input tag for the given object; always TEXT.
 *
 * @param value Object from which the type is derived
 * @return Type of the input tag
 */
private static String getType(Object value) {
  String name = "";

  // Set default type
  name = "TEXT";

  return name;
}
/**
 * Returns the value of the input tag from the given object.
 *
 * @param value Object from which the value is derived
 * @return Value of the input tag
 */
private static String getValue(Object value) {
  StringBuffer text = new StringBuffer();

  if (value != null) {
    String name = value.getClass().getName();
    if (name.equalsIgnoreCase("java.lang.String")) {
      text.append((String)value);
    }
    else if (name.equalsIgnoreCase("java.sql.Timestamp")) {
      text.append(formatTimestamp((Timestamp)value) + "\n");
    }
    else {
      text.append(value.toString());
    }
  }

  return text.toString();
}
/**
 * Format a Java SQL Timestamp
 *
 * @param time Timestamp to be formatted
 * @return Formatted java.sql.Timestamp in string form
 */
public static String formatTimestamp(Timestamp time) {
  String str = "";
  if (time != null) {
    Date date = new Date(time.getTime());
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
    sdf.setLenient(true);
    str = sdf.format(date);
  }

  return str;
}
/**
 * Turns an underscore separated string into capitalized words, each
 * followed by a space.
 *
 * @param str String to be formatted
 * @return Formatted string, or null for null input
 */
public static String formatString(String str) {
  if (str != null) {
    StringTokenizer st = new StringTokenizer(str,"_");
    StringBuffer sb = new StringBuffer();

    int counter = 0;

    while (st.hasMoreTokens()) {
      String temp = st.nextToken();

      sb.append(temp.substring(0,1).toUpperCase());
      sb.append(temp.substring(1).toLowerCase());
      sb.append(" ");

      counter++;
    }
    return sb.toString();
  }

  return null;
}
/**
 * Encodes a value for use inside a double quoted HTML attribute.
 *
 * @param value Value to be encoded
 * @return Encoded value
 */
private static String escapeAttribute(String value) {
  String str = String.valueOf(value);
  StringBuffer sb = new StringBuffer(str.length());
  for (int i = 0; i < str.length(); i++) {
    char c = str.charAt(i);
    switch (c) {
      case '&': sb.append("&amp;"); break;
      case '<': sb.append("&lt;"); break;
      case '>': sb.append("&gt;"); break;
      case '"': sb.append("&quot;"); break;
      case '\'': sb.append("&#39;"); break;
      default: sb.append(c);
    }
  }
  return sb.toString();
}
}
