/*
 * Renders a titled menu box as an HTML table. Entries added one at a time collect in
 * contentVector. When contents is null, toHTML joins them into the contents string, then puts the
 * title in a dark top row and the contents in a lighter row below. A string passed to setContents
 * replaces the joined text until the next addContent clears it.
 */
package com.cylanor.kjdk.html;

public class KHMenu 
{
    java.util.Vector contentVector = new java.util.Vector();
    
    String contents;
    String title;
    
    public String getContents()
    {
        return contents;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void addContent(String content)
    {
        contentVector.add(content);
        contents = null; // rebuilt from the list on the next toHTML
    }
    
    public void setContents(String contents)
    {
        this.contents = contents;
    }
    
    public void setContents(java.util.Vector contents)
    {
        // Each element is followed by a line break, so ["A","B"] becomes "A<BR>\nB<BR>\n"; a null
        // list gives an empty string.
        if (contents != null)
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < contents.size(); i++)
            {
                sb.append(contents.elementAt(i) + "<BR>\n");
            }
            this.contents = sb.toString();
        }
        else 
        {
            this.contents = "";
        }
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String toHTML()
    {
        
        // contents is null at first and after each addContent, so the list is joined again here on
        // the next render.
        if (this.getContents() == null)
            setContents(contentVector);
        
        StringBuffer html = new StringBuffer();
        
        html.append("<TABLE width=\"100%\" bgcolor=\"black\" cellspacing=\"1\" cellpadding=\"0\">\n");
        html.append("<TR><TD bgcolor=\"#00406d\">\n");
        html.append("<font face=\"Verdana,Arial,Helvetica\" color=\"white\">\n");
        html.append("<b>" + this.getTitle() + "</b></font>\n");
        html.append("</TD></TR>\n");
        html.append("<TR><TD bgcolor=\"#b4c3d4\" align=\"left\">\n");
        html.append(this.getContents());
        html.append("</TD></TR>\n");
        html.append("</TABLE>\n");
        return html.toString();
      
    }
    
    public static void main(String[] args)
    {
        KHMenu menu = new KHMenu();
        menu.setTitle("Form Title");
        menu.addContent("Content 1");
        menu.addContent("Content 2");
        System.out.println(menu.toHTML());
    }
}
