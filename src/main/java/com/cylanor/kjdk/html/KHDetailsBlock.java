package com.cylanor.kjdk.html;

import com.cylanor.kjdk.app.KString;

public class KHDetailsBlock
{
	// Constant constant used for packaging HTML
	public String DELIMITER = "\n";
	
	// The header for the display.  This header is displayed in two places.
	public String header = new String();
	
	// This is a header to align with a row or column header.
	public String subHeader = new String();  
	
	// Contains the data records to display
	public java.util.Hashtable data = new java.util.Hashtable();

	// Sorting flag to indicate whether or not to sort columns by ascending values
	public boolean sort = false;
	
	// Number of columns in the table
	public int colspan = 1;
	
	public void addDetail(String fieldName, String value)
	{
		addData(fieldName, value);
	}
	
	/**
	 * This method is used to add a data element.
	 * 
	 * @param f_name - Used as the row header.
	 * @param value - Value to be displayed with the corresponding row header.
	 */
	public void addData(String f_name, String value)
	{
		this.data.put(f_name, value);
	}
	
	/**
	 * Extracts the header/label of the display.
	 * 
	 * @return A string containing the header for the display.
	 */
	public String getHeader()
	{
		return header;
	}
    
	/**
	 * Sets the header/label of the display.
	 * 
	 * @param header - A string containing the header for the display.
	 */
	public void setHeader(String header)
	{
		this.header = header;
	}
   
	/**
	 * Accesses the table information.
	 * 
	 * @return The data to be displayed as a Hashtable.
	 */
	public java.util.Hashtable getData()
	{
		return this.data;
	}
	
   /**
    * Returns the maximum number of columns in the table.
    *  
    * @return Number of columns.
    */
	public int getColspan()
	{
		return colspan;
	}

	/**
	 * Sets the columnspan for the table.
	 *  
	 * @param colspan
	 */
	public void setColspan(int colspan)
	{
		this.colspan = colspan;
	}

	/**
	 * Returns the secondary header displayed underneath the primary header of the table.
	 * 
	 * @return A subheader to be displayed with this header
	 */
	public String getSubHeader()
	{
		// If not defined, set the subheader to the val provided for the primary header.
		if (KString.isEmpty(subHeader))
			subHeader = this.getHeader();
		return subHeader;
	}

	/**
	 * Sets the displayed string for the label of the table.
	 * 
	 * @param subHeader - A subheader to be displayed with this header
	 */
	public void setSubHeader(String subHeader)
	{
	  this.subHeader = subHeader;
	}

   /**
    * Indicates whether the columns are to be sorted by ascending values.
    * 
    * @return true if the table is to be sorted.
    */
	public boolean isSort()
	{
		return sort;
	}

	/**
	 * Sets the flag which indicates whether the table is to be sorted.  
	 * 
	 * @param sort - true if the table is being sorted
	 */
	public void setSort(boolean sort)
	{
		this.sort = sort;
	}

	/**
	 * The 800 lb gorilla.
	 * This method is used to render the data in this object/
	 * 
	 * @return HTML table
	 */
	public String toHTML()
	{
		// Primary string buffer used for the output of the HTML.
		java.lang.StringBuffer html = new java.lang.StringBuffer();
    
		// Main table boundaries
		html.append("  <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">  ");

		// Primary data label
		html.append("  <tr>");
		html.append("  <td class=\"dataTablePrimaryLabel\" height=\"20\">" + getHeader() + "</td>");
		html.append("  </tr>");
	    
		// Secondary data label
		html.append("  <!-- secondary label begins -->");
		html.append("  <tr>");
		html.append("  <td class=\"dataTableSecondaryLabel\" height=\"20\" colspan=\"" + getColspan() + "\">" + getSubHeader() + "</td>");
		html.append("  </tr>");
		html.append("  <!-- secondary label ends -->");
		    

		html.append("  <tr>");
		html.append("  <td>");
		html.append("  <table summary=\"Enter summary of data here\" cellpadding=\"3\" cellspacing=\"0\" border=\"0\" class=\"dataTable\" width=\"100%\">");
    
    
		// Acquire all of the data that is to be written out
		java.util.Hashtable table = this.getData();
    
		// Create an iterator to walk through the data of rows, by ascending label when sorting
		java.util.Iterator list = sort ? new java.util.TreeSet(table.keySet()).iterator() : table.keySet().iterator();
	    
		// Indicates which type of row to display in the table to separate table data.
		boolean toggle = true;

		// Create each rows of data
		while(list.hasNext())
		{
			String id = (String)list.next();
	    
			if (toggle == true)
				html.append("  <tr class=\"dataRowLight\">" + DELIMITER);
			else
				html.append("  <tr class=\"dataRowDark\">" + DELIMITER);
			
			String values = (String)table.get(id);

			// Set the row header first
			html.append("  <th class=\"dataCellText\" scope=\"row\">" + id + "</th>" + DELIMITER);
			
			html.append("  <td class=\"dataCellText\">" + values + "</td>" + DELIMITER);
			
			html.append("  </tr>" + DELIMITER);
			
			toggle = !toggle;
		}

		html.append("  </table>");
		html.append("  </td>");
		html.append("  </tr>");
		html.append("  </table>");
	
		return html.toString();
	}

	/**
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		KHDetailsBlock dataBlock = new KHDetailsBlock();
		dataBlock.setHeader("Header");
	    dataBlock.setSort(true);
		
	    dataBlock.setColspan(2);
		dataBlock.setSubHeader("Sub Header");    
		dataBlock.addData("Label 1", "Text 1");
		dataBlock.addData("Label 2", "Text 2");
		dataBlock.addData("Label 3", "Text 3");
		dataBlock.addData("Label 4", "Text 4");
    
		System.out.println(dataBlock.toHTML());
	}
}
