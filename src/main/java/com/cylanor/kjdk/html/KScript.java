package com.cylanor.kjdk.html;

/**
 * Helpers for JavaScript links that open and close browser windows.
 */
public class KScript {

  public static void main(String[] args) {
    System.out.println(openWindow(
      "http://www.portal.example/app/servlet/PartnerPortal", "Link Name", 740, 530));
  }
  /**
   * Open browser window
   *
   * @param href Hypertext reference
   * @param body Name of the link to hold
   * @param width Width of the popup window, must be an int
   * @param height Height of the popup window, must be an int
   */
  public static String openWindow(String href, String body, int width, int height) {
    return "<a href=\"javascript:void(window.open('" + escapeScriptUrl(href) +
           "','cwgallery_win','toolbar=yes,location=no,directories=no,status=yes," +
           "menubar=yes,scrollbars=yes,resizable=yes,copyhistory=yes" +
           ",width=" + width +
           ",height=" + height + ",left=0,top=0,screenX=0,screenY=0'))\">"+ body +"</a>";
  }
  /**
   * Encodes a value as the content of a single quoted JavaScript string
   * within a javascript: URL in a double quoted HTML attribute.
   */
  private static String escapeScriptUrl(String value) {
    String str = String.valueOf(value);
    StringBuffer sb = new StringBuffer(str.length());
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\x27"); break;
        case '"': sb.append("\\x22"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '%': sb.append("%25"); break;
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
  /**
   * Close window
   */
  public static String closeWindow() {
    return "<a href=\"javascript:void(window.close())\">Close Window</a>";
  }
}
