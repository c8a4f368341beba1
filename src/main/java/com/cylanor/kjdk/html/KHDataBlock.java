package com.cylanor.kjdk.html;

import com.cylanor.kjdk.app.KString;

public class KHDataBlock
{
	// Constant used for packaging HTML
	public String DELIMITER = "\n";
	
	// The header for the display.  This header is displayed in two places.
	public String header = new String();
	// This is a header to align with a row or column header.
	public String subHeader = new String();  
	
	// Records used for paging operations
	// The records are stored as HTML links, which can easily by populated in a servlet.
	// When a user clicks on the link, only the subset of records requested are shown.
	public java.util.Vector records = new java.util.Vector();
	
	// Contains the data records to display
	public java.util.Hashtable data = new java.util.Hashtable();
	
	// Sorting flag to indicate whether or not to sort columns by ascending values
	public boolean sort = false;
	
	// Number of columns in the table
	public int colspan = 1;

	// Keeps track on the current element, used with the record links.
    private int elementAt = 0;

    // Sets the width of the table
    private boolean width = true;
    
   /**
    * Adds a record to the displayed set.
    * This allows 1 at a time addition to the records included in the table.
    * 
    * @param record
    */
   public void addRecords(String record)
   {
      // The first record is flagged as previous, all later ones as next
      if (records.size() == 0)
      {
         records.add(record + "?status=previous");
      }
      else
      {
         records.add(record + "?status=next");
      }
   }
   
   /**
    * Adds a paging link covering the given range of records.
    * 
    * @param first - First element.
    * @param last - Last element.
    */
	public void addRecords(int first, int last)
	{
		records.add("?start=" + first + "&end=" + last);	
	}

	/**
	 * This method adds a row to the table.  The actual list of values is stored in an array.
	 * 
	 * @param rowHeader - Used as the first column in the table for row headers.
	 * @param values - List of string values to be displayed with the corresponding.
	 */
	public void addData(String rowHeader, String values[])
	{
		data.put(rowHeader, values);
	}

   /**
    * Extracts the header/label of the display.
    */
   public String getHeader()
   {
	  return header;
   }
    
   /**
    * Sets the header/label of the display.
    * 
    * @param header
    */
    public void setHeader(String header)
    {
    	this.header = header;
    }
    
    /**
     * Used to set the current element being viewed in the display.
     * 
     * @param currentElement
     */
     public void elementAt(int currentElement)
     {
     	this.elementAt = currentElement;
     }
     
   /**
    * This method is used to perform paging.  It gets the number of records currently associated with 
    * this table.  It is used to link the next, previous and current group of records.  This method 
    * is not called directly by the client.
    * 
    * @return int Record size.
    */
	private int recordSize()
    {
    	return records.size();
    }
   
	/**
	 * Accesses the table information.
	 * @return Containing row headers and the values for each row.
	 */
	public java.util.Hashtable getData()
	{
		return data;
	}
	
   /**
    * Returns the maximum number of columns in the table.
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
    *            The colspan to set.
    */
	public void setColspan(int colspan)
	{
		this.colspan = colspan;
	}

	/**
	 * Returns the secondary header displayed underneath the primary header of the table.
	 * 
	 * @return The subheader, or the primary header if no subheader is set.
	 */
	public String getDataHeader()
	{
		// If not defined, set the subheader to the val provided for the primary header.
		if (KString.isEmpty(subHeader))
		{
			subHeader = getHeader();
		}
		return subHeader;
	}

   /**
    * Sets the displayed string for the label of the table.
    * 
    * @param dataHeader
    */
   public void setSubHeader(String dataHeader)
   {
      this.subHeader = dataHeader;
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
	 * 
	 * @param sort
	 */
	public void setSort(boolean sort)
	{
		this.sort = sort;
	}

	/**
	 * This method tests to see if the table width is maximized.
	 * 
	 * @return true if the table spans the full width
	 */
	public boolean isWidth()
	{
		return width;
	}

	/**
	 * Set the width of the table.
	 * @param width
	 */
	public void setWidth(boolean width)
	{
		this.width = width;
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
		StringBuffer html = new StringBuffer();

		// Main table boundaries
		if(width)
			html.append("  <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">" + DELIMITER);
		else
			html.append("  <table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">" + DELIMITER);

		// Primary data label
		html.append("  <tr>" + DELIMITER);
		html.append("  <td class=\"dataTablePrimaryLabel\" height=\"20\">"
				+ this.getHeader() + "</td>" + DELIMITER);
		html.append("  </tr>" + DELIMITER);

		html.append("  " + DELIMITER); 

		// Record pagination begins here
		html.append("  <!-- paging begins -->"	+ DELIMITER);
		html.append("  <tr>" + DELIMITER);
		html.append("  <td align=\"right\" class=\"dataPagingSection\" height=\"20\">" + DELIMITER);
		html.append("  <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">" + DELIMITER);

		// Initialize the previous and next links to empty values.
		String previousLink = "#";
		String nextLink = "#";

		// Setup records associated with current display
		if(records.size() > 0 && elementAt > 0)
			previousLink = records.elementAt(elementAt - 1) + "&elementAt=" + (elementAt - 1);
    
		if(elementAt + 1 < recordSize())
			nextLink = records.elementAt(elementAt + 1) + "&elementAt=" + (elementAt + 1);

		// Past Link
		html.append("  <tr>" + DELIMITER);
		html.append("  <td class=\"dataPagingText\" align=\"right\"><a class=\"dataPagingLink\" href=\""
				+ previousLink
				+ "\">&lt;&lt; Previous</a></td>" + DELIMITER);
      
		// Current group of records
		html.append("  <td class=\"dataPagingText\" align=\"center\"> | Records | </td>" + DELIMITER);
      
		// Next link
		html.append("  <td class=\"dataPagingText\" align=\"left\"><a class=\"dataPagingLink\" href=\""
						+ nextLink + "\">Next &gt;&gt;</a></td>" + DELIMITER);
		html.append("  </tr>" + DELIMITER);
		html.append("  </table>" + DELIMITER);
		html.append("  </td>" + DELIMITER);
		html.append("  </tr>" + DELIMITER);
		html.append("  <!-- paging ends -->" + DELIMITER);
		html.append("  " + DELIMITER);

		html.append("  <tr>" + DELIMITER);
		html.append("  <td>" + DELIMITER);
		html.append("  <table summary=\"Enter summary of data here\" cellpadding=\"3\" cellspacing=\"0\" border=\"0\" class=\"dataTable\" width=\"100%\">" + DELIMITER);
		html.append("  <tr>" + DELIMITER);
		html.append("  <th class=\"dataTableHeader\" scope=\"col\" align=\"center\" colspan=\""
				+ this.getColspan() + "\">" + getDataHeader()
				+ "</th>" + DELIMITER);
		html.append("  </tr>" + DELIMITER);

		// Acquire all of the data that is to be written out
		java.util.Hashtable table = getData();
    
		// Create an iterator to walk through the data of rows, by ascending row header when sorting
		java.util.Iterator list = sort ? new java.util.TreeSet(table.keySet()).iterator() : table.keySet().iterator();
    
		// Indicates which type of row to display in the table to separate table data.
		boolean toggle = true;

		// Create each rows of data
		while(list.hasNext())
		{
			String id = (String)list.next();
	    
			if (toggle == true)
			{
				html.append("  <tr class=\"dataRowLight\">" + DELIMITER);
			}
			else
			{
				html.append("  <tr class=\"dataRowDark\">" + DELIMITER);
			}
			String[] values = (String [])table.get(id);
	      
			// Set the row header first
			html.append("  <td class=\"dataCellText\">" + id + "</td>" + DELIMITER);
	      
			// Loop through values to populate row
			for (int v = 0; v < values.length; v++)
			{
				html.append("  <td class=\"dataCellText\">" + values[v] + "</td>" + DELIMITER);
			}
	  
			html.append("  </tr>" + DELIMITER);
	      
			toggle = !toggle;
		}

		html.append("  </table>" + DELIMITER);
		html.append("  </td>" + DELIMITER);
		html.append("  </tr>" + DELIMITER);
		html.append("  </table>" + DELIMITER);

		return html.toString();
	}

	/**
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		KHDataBlock dataBlock = new KHDataBlock();

		String[] record1 = {"Records", "1", "10"};
		String[] record2 = {"Records", "10", "20"};
		String[] record3 = {"Records", "20", "30"};
		String[] record4 = {"Records", "30", "40"};
    
		dataBlock.elementAt(1);
		dataBlock.recordSize();
		dataBlock.addRecords(1, 10);
		dataBlock.addRecords(10, 20);
		dataBlock.addRecords(20, 30);
		dataBlock.addRecords(30, 40);
		dataBlock.setHeader("Header");
		dataBlock.setSort(true);
		dataBlock.setColspan(record1.length + 1);
		dataBlock.setSubHeader("Sub Header");    
		dataBlock.addData("Row 1", record1);
		dataBlock.addData("Row 2", record2);
		dataBlock.addData("Row 3", record3);
		dataBlock.addData("Row 4", record4);
    
		System.out.println(dataBlock.toHTML());
    
	}
}
