package com.cylanor.kjdk.html;

public class KHFrame
{
	// Header is provided by the user and typically is unique to the project.
	public String header;
	
	// Menu is provided by the user and should be the same within the project space.
	public String menu;
	
	// Body is provided by the user.
	public String body;

	// Indicates if the width of the table is to be fixed.
	public boolean fixedWidth = true;
   
	// Indicates if the menu is to be displayed.
	public boolean enableMenu = true;
	
	/**
	 * Returns an indicator if the menu is to be enabled.
	 * 
	 * @return true if the menu is to be enabled.
	 */
	public boolean isEnableMenu()
	{
		return enableMenu;
	}
    
	/**
	 * Sets an indicator if the menu is to be enabled.
	 * 
	 * @param enableMenu Enable the menu, which is enabled by default
	 */
	public void setEnableMenu(boolean enableMenu)
	{
		this.enableMenu = enableMenu;
	}
    
	/**
	 * Returns if the width of the table is to be fixed.  
	 * 
	 * @return true if the table is to be fixed.
	 */
	public boolean isFixedWidth()
	{
		return fixedWidth;
	}

	/**
	 * Sets a table to be a fixed width.  Default is true.
	 * @param fixedWidth
	 */
	public void setFixedWidth(boolean fixedWidth)
	{
		this.fixedWidth = fixedWidth;
	}
   
	/**
	 * Accesses the content found in the body of the page.
	 * 
	 * @return A string containing the inner html.
	 */
	public String getBody()
	{
		return body;
	}
   
	/**
	 * Access for the header that is populated when made into a cell in a table.
	 * 
	 * @return Contents defined for the header.
	 */
	public String getHeader()
	{
		return header;
	}
   
	/**
	 * Returns the menu that has been created as a string.
	 * 
	 * @return Menu as an HTML string
	 */
	public String getMenu()
	{
		return menu;
	}
   
	/**
	 * Sets the inner page HTML of a web page. 
	 * 
	 * @param body
	 */
	public void setBody(String body)
	{
		this.body = body;
	}
   
	/**
	 * Sets the header information for the page. 
	 * 
	 * @param header
	 */
	public void setHeader(String header)
	{
		this.header = header;
	}
   
	/**
	 * Sets the menu information for the page. 
	 * 
	 * @param menu
	 */
	public void setMenu(String menu)
	{
		this.menu = menu;
	}
   
	/**
	 * The 800 lb gorilla.
	 * This method is used to render the data in this object/
	 * 
	 * @return HTML layout for main page frame.
	 */
	public String toHTML()
	{
		StringBuffer html = new StringBuffer();
    
		html.append("<HTML>\n");
		html.append("<head>\n");
		html.append("<title>Partner Portal</title>\n");
		html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"/rdts/styleSheet.css\" />\n");
		html.append("<script src=\"/rdts/script.js\" type=\"text/javascript\"></script>\n");
		html.append("</head>\n");
		html.append("<BODY>\n");
    
		if (isFixedWidth())
			html.append("<TABLE BORDER=\"0\" WIDTH=\"100%\">\n");
		else
			html.append("<TABLE BORDER=\"0\">\n");
    
		html.append("<TR>\n");
		html.append("<!-- CTSU Header -->\n");

		if (isEnableMenu())
		{
			// Differentiate the 2 column display by changing the colspan.
			html.append("<TD COLSPAN=\"2\">\n");
		   
		}
		else
			html.append("<TD>\n");
		
		html.append(getHeader());
		html.append("</TD>\n");
		html.append("<!-- End CTSU Header -->\n");
		html.append("</TR>\n");
    
		html.append("<TR>\n");
	    
		html.append("  <!-- submenu begins -->\n");
		if (isEnableMenu())
		{
			// Menu defined here
			html.append("<td width=\"190\" valign=\"top\" class=\"subMenu\">\n");
			html.append(getMenu());
			html.append("</td>\n");
		}
		html.append("  <!-- submenu ends -->\n");
		html.append("\n<!-- main content begins -->\n");
		// Body
		html.append("<td width=\"100%\" valign=\"top\" align=\"left\">\n");
		html.append(getBody());		
		html.append("</TD>\n");
		html.append("\n<!-- main content ends -->\n");
		html.append("</TR>\n");
		html.append("</TABLE>\n");
		html.append("</BODY>\n");
		html.append("\n<!-- End HTML -->\n");
		html.append("</HTML>\n");
		return html.toString();
	}

	/**
	 * Prints the rendered frame.
	 * @param args
	 */
	public static void main(String[] args)
	{
		KHFrame frame = new KHFrame();
		System.out.println(frame.toHTML());
	}

}
