package com.cylanor.kjdk.html;

import com.cylanor.kjdk.db.ConnectionManager;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class KHSelectBox
{
	/**
	 * The name of the select box.  
	 */
	public String name = "SelectBox";
   
	/**
	 * A list of name value pairs.
	 */
	public TreeMap values = new TreeMap();
   
	/**
	 * Determines the one option which will be selected.
	 */
	public String selected; 
   
	/**
	 * Constructor.
	 */
	public KHSelectBox()
	{
      super();
	}

   /**
    * Select attribute determines which value is the selected value.
    * 
    * @return Selected option value.
    */
	public String getSelected()
	{
		return selected;
	}

	/**
	 * Select attribute determines which value is the selected value.
	 * @param selected true value of the option to be selected
	 */
	public void setSelected(String selected)
	{
      if (selected != null)
		   this.selected = selected.toUpperCase();
	}
   
	/**
	 * Add the option to the select box.
	 * 
	 * @param name Display label
	 * @param value Associated value for the option tag.
	 */
	public void addOption(String name, String value)
	{
		// Only add the key if it does not already exist.
		if (values.containsKey(name) == false)
			values.put(name, value);
	}
   
  /**
   * Test to see if select box contains a specific key.
   * 
   * @param name Key to test for.
   *  
   * @return true if the select box contains a key, false if not.
   */
	public boolean contains(String name)
	{
		boolean key = false;
      
		// If the key exists, set to true, otherwise false.
		if (values.containsKey(name) == true)
			key = true;
      
		return key;
	}
   
	/**
	 * Get the current name of the select box. 
	 * 
	 * @return Provided name for the select form box
	 */
	public String getName()
	{
		return this.name;
	}
   
	/**
	 * Accesses the select box value for a specific key.
	 * 
	 * @param name
	 *            The key requested.
	 * @return Java.lang.Object
	 */
	public Object getValue(String name)
	{
		if (values.containsKey(name))
			return values.get(name);
		else
			return null;
	}

	/**
	 * Sets the name of the select box.
	 * @param name Name of the selection field.
	 */
	public void setName(String name)
	{
		this.name = name;
	}
   
	public String toHTML()
	{
		// Primary string holder
		StringBuffer html = new StringBuffer();
      
		// Add the name
		html.append("<select name=\"" + escape(name) + "\">\n");
      
		// Iterator
		Iterator itr = values.keySet().iterator();
    
		// Empty default option
		html.append("  <option value=''>      </option>\n");
    
		while(itr.hasNext())
		{
			// Key
			String key = (String)itr.next();
	      	
			// Extract the value from the map
			String value = (String)values.get(key);
	      	
			// Mark the selected choice.
			if (selected != null)
			{
				if (selected.equalsIgnoreCase(key) == true)
				{
					html.append("  <option value='" + escape(value) + "' SELECTED>" + escape(key) + "</option>\n");
					continue;
				}
			}
	      	
			html.append("  <option value='" + escape(value) + "'>" + escape(key) + "</option>\n");
		}
      
		html.append("</select>\n");
      
		return html.toString();
	}

	/**
	 * Encodes text for use in HTML content and attribute values.
	 */
	private static String escape(String text)
	{
		if (text == null)
			return null;
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
   
   /**
	* Allows the update of a specific key in a selection box.
	* 
	* @param name Display name
	* @param value Value used in the option construction.
	*/
	public void updateOption(String name, String value)
	{
		// Test to see if key exists
		if (values.containsKey(name))
			values.put(name, value);
	}
    
	/**
	 * Prints a select box of the available data sources.
	 * @param args
	 */
	public static void main(String[] args)
	{
		KHSelectBox selectBox = new KHSelectBox();
      
		// Array of all data sources
		Vector dataSources = ConnectionManager.getDataSources();
      
		for(int i = 0; i< dataSources.size(); i++)
		{
			// Store each data source in a string
			String dataSource = (String)dataSources.elementAt(i);
	      	   	
			// Skip data sources whose names contain a dot
			if (dataSource.indexOf(".") == -1)
				selectBox.addOption(dataSource, dataSource);
		
		}
      
		System.out.println(selectBox.toHTML());
	}
   
}
