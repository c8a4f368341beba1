package com.cylanor.kjdk.html;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class KHForm implements Serializable, Cloneable
{
    
    private String action = "";
    /**
     * @uml.property  name="formAction"
     */
    private String formAction;
    /**
     * @uml.property  name="formElements"
     * @uml.associationEnd  qualifier="empty:java.lang.Object java.lang.Object"
     */
    private HashMap formElements = new HashMap();
    /**
     * @uml.property  name="formMethod"
     */
    private String formMethod;
    /**
     * @uml.property  name="formName"
     */
    private String formName;
    
    public KHForm()
    {
        super();
        //initialize members
        this.formMethod = "GET";
        this.formName = "";
        this.formAction = "";

    }
    
    /**
     * @param name
     * @param method
     * @param action
     */
    public KHForm(String name, String method, String action)
    {
        super();
        //initialize members
        this.formName = name;
        this.formMethod = method;
        this.formAction = action;
    }
    
    /**
     * add elements to the hash decription and then add it to formElements table
     * @param description
     * @param object
     */
    public void addElement(Object description, Object object)
    {
        if (formElements != null)
            formElements.put(description, object);
    }

    /**
     * @return
     */
    public String getAction()
    {
        return action;
    }

    /**
     * @return
     * @uml.property  name="formAction"
     */
    public String getFormAction()
    {
        return formAction;
    }

    /**
     *  
     * return the formElements table to the caller request
     * @return
     * @uml.property  name="formElements"
     * @uml.associationEnd  qualifier="empty:java.lang.Object java.lang.Object"
     */
    public HashMap getFormElements()
    {
        return formElements;
    }
    
    /**
     * @return
     * @uml.property  name="formMethod"
     */
    public String getFormMethod()
    {
        return formMethod;
    }

    /**
     * @return
     * @uml.property  name="formName"
     */
    public String getFormName()
    {
        return formName;
    }

    /**
     * @param name
     */
    public void removeElement(String name)
    {

        if (formElements != null)
            formElements.remove(name);

    }

    /**
     * @param string
     */
    public void setAction(String string)
    {
        action = string;
    }

    /**
     * @param hashMap
     */
    public void setForm(HashMap hashMap)
    {
        if (hashMap != null)
            formElements = hashMap;
    }

    /**
     * @param string
     * @uml.property  name="formAction"
     */
    public void setFormAction(String string)
    {
        formAction = string;
    }

    /**
     * @param hashMap
     * @uml.property  name="formElements"
     */
    public void setFormElements(HashMap hashMap)
    {
        formElements = hashMap;
    }

    /**
     * @param string
     * @uml.property  name="formMethod"
     */
    public void setFormMethod(String string)
    {
        formMethod = string;
    }

    /**
     * @param string
     * @uml.property  name="formName"
     */
    public void setFormName(String string)
    {
        formName = string;
    }

    /**
     * create an input form with a table and create button
     * @return
     */
    public String createForm()
    {

        StringBuffer buffer = new StringBuffer();
        //make sure that the form table exists
        if (formElements != null)
        {
            //create the header for the form
            buffer.append("<FORM NAME=\"" + formName + "\" METHOD=\"" + formMethod + "\" ACTION=\"" + formAction + "\">\n");

            KHTable table = new KHTable();
            table.setColorRows(true);
            //table for the display
            Vector tableDisplay = new Vector();
            tableDisplay.add("<B>Name</B></TD><TD><B>Value</B>");
            //iterate the tables elements for name (key)
            Iterator it = formElements.keySet().iterator();
            String tag;
            while (it.hasNext())
            {
                //get the key
                tag = (String)it.next();
                //object to hold the string representation of the HTML 
                StringBuffer elementBuffer = new StringBuffer();
                //create the HTML for a KHForm element and add it to the table
                elementBuffer.append(KHTools.formatString(tag) + 
                        "</TD><TD ALIGN=\"RIGHT\">" + KHTools.addInput(tag));
                tableDisplay.add(elementBuffer.toString());
            }
            //add a create button
            tableDisplay.add(KHTools.addButton("Create"));
            table.setTable(tableDisplay);
            //transform the table into HTML
            buffer.append(table.toHTML());
            buffer.append("</FORM>\n");
        }
        //return the form
        return buffer.toString();
    }
    
    /**
     * create an input form with a table and create button
     * @return
     */
    public String createForm(HashMap hashMap)
    {
        formElements = hashMap;
        StringBuffer buffer = new StringBuffer();
        //make sure that the form table exists
        if (formElements != null)
        {
            //create the header for the form
            buffer.append("<FORM NAME=\"" + formName + "\" METHOD=\"" + formMethod + "\" ACTION=\"" + formAction + "\">\n");

            KHTable table = new KHTable();
            table.setColorRows(true);
            //table for the display
            Vector tableDisplay = new Vector();
            tableDisplay.add("<B>Name</B></TD><TD><B>Value</B>");
            //iterate the tables elements for name (key)
            Iterator it = formElements.keySet().iterator();
            String tag;
            while (it.hasNext())
            {
                //get the key
                tag = (String)it.next();
                //object to hold the string representation of the HTML 
                StringBuffer elementBuffer = new StringBuffer();
                //create the HTML for a KHForm element and add it to the table
                elementBuffer.append(KHTools.formatString(tag) + 
                        "</TD><TD ALIGN=\"RIGHT\">" + KHTools.addInput(tag));
                tableDisplay.add(elementBuffer.toString());
            }
            //add a create button
            tableDisplay.add(KHTools.addButton("Create"));
            table.setTable(tableDisplay);
            //transform the table into HTML
            buffer.append(table.toHTML());
            buffer.append("</FORM>\n");
        }
        //return the form
        return buffer.toString();
    }

    /**
     * create the update form with a table and button
     * @return
     */
    public String updateForm()
    {
        StringBuffer buffer = new StringBuffer();
        //make sure that the form table exists
        if (formElements != null)
        {
            //create the header for the form
            buffer.append("<FORM NAME=\"" + formName + "\" METHOD=\"" + formMethod + "\" ACTION=\"" + formAction + "\">\n");
            //create a table for the form
            KHTable table = new KHTable();
            table.setColorRows(true);
            Vector tableDisplay = new Vector();
            tableDisplay.add("<B>Name</B></TD><TD><B>Value</B>");
            //iterate the elements of the table and display them
            Iterator it = formElements.keySet().iterator();
            String description;
            Object associatedObject;
            while (it.hasNext())
            {
                description = (String)it.next();
                associatedObject = formElements.get(description);
                StringBuffer row = new StringBuffer();
                row.append(KHTools.formatString(description));
                row.append("</TD><TD ALIGN=\"RIGHT\">");
                row.append(KHTools.addInput(description, associatedObject));
                tableDisplay.add(row.toString());
            }
            table.setTable(tableDisplay);
            buffer.append(table.toHTML());
            //add a button to the form
            buffer.append(KHTools.addButton("Update"));
            buffer.append("</FORM>\n");
        }
        return buffer.toString();
    }
    
    /**
     * create the update form with a table and button
     * @return
     */
    public String updateForm(HashMap hashMap)
    {
        formElements = hashMap;
        StringBuffer buffer = new StringBuffer();
        //make sure that the form table exists
        if (formElements != null)
        {
            //create the header for the form
            buffer.append("<FORM NAME=\"" + formName + "\" METHOD=\"" + formMethod + "\" ACTION=\"" + formAction + "\">\n");
            //create a table for the form
            KHTable table = new KHTable();
            table.setColorRows(true);
            Vector tableDisplay = new Vector();
            tableDisplay.add("<B>Name</B></TD><TD><B>Value</B>");
            //iterate the elements of the table and display them
            Iterator it = formElements.keySet().iterator();
            String description;
            Object associatedObject;
            while (it.hasNext())
            {
                description = (String)it.next();
                associatedObject = formElements.get(description);
                StringBuffer row = new StringBuffer();
                row.append(KHTools.formatString(description));
                row.append("</TD><TD ALIGN=\"RIGHT\">");
                row.append(KHTools.addInput(description, associatedObject));
                tableDisplay.add(row.toString());
            }
            table.setTable(tableDisplay);
            buffer.append(table.toHTML());
            //add a button to the form
            buffer.append(KHTools.addButton("Update"));
            buffer.append("</FORM>\n");
        }
        return buffer.toString();
    }
    
    /**
     * create a read-only view form with a table of names and values
     * @return
     */
    public String viewForm()
    {
        StringBuffer buffer = new StringBuffer();
        //make sure that the form table exists
        if (formElements != null)
        {
            //create the header for the form
            buffer.append("<FORM NAME=\"" + formName + "\" METHOD=\"" + formMethod + "\" ACTION=\"" + formAction + "\">\n");
            //create a table for the form
            KHTable table = new KHTable();
            table.setColorRows(true);
            Vector tableDisplay = new Vector();
            tableDisplay.add("<B>Name</B></TD><TD><B>Value</B>");
            //iterate the elements of the table and display them
            Iterator it = formElements.keySet().iterator();
            String description;
            Object associatedObject;
            while (it.hasNext())
            {
                description = (String)it.next();
                associatedObject = formElements.get(description);
                StringBuffer row = new StringBuffer();
                row.append(KHTools.formatString(description));
                row.append("</TD><TD ALIGN=\"RIGHT\">");
                row.append(associatedObject);
                tableDisplay.add(row.toString());
            }
            table.setTable(tableDisplay);
            buffer.append(table.toHTML());
            buffer.append("</FORM>\n");
        }
        return buffer.toString();
    }
    
    /**
     * create a read-only view form with a table of names and values
     * @return
     */
    public String viewForm(HashMap hashMap)
    {
        formElements = hashMap;
        StringBuffer buffer = new StringBuffer();
        //make sure that the form table exists
        if (formElements != null)
        {
            //create the header for the form
            buffer.append("<FORM NAME=\"" + formName + "\" METHOD=\"" + formMethod + "\" ACTION=\"" + formAction + "\">\n");
            //create a table for the form
            KHTable table = new KHTable();
            table.setColorRows(true);
            Vector tableDisplay = new Vector();
            tableDisplay.add("<B>Name</B></TD><TD><B>Value</B>");
            //iterate the elements of the table and display them
            Iterator it = formElements.keySet().iterator();
            String description;
            Object associatedObject;
            while (it.hasNext())
            {
                description = (String)it.next();
                associatedObject = formElements.get(description);
                StringBuffer row = new StringBuffer();
                row.append(KHTools.formatString(description));
                row.append("</TD><TD ALIGN=\"RIGHT\">");
                row.append(associatedObject);
                tableDisplay.add(row.toString());
            }
            table.setTable(tableDisplay);
            buffer.append(table.toHTML());
            buffer.append("</FORM>\n");
        }
        return buffer.toString();
    }
    
    /**
     * @param args
     */
    public static void main(String[] args)
    {
        KHForm form = new KHForm("form","GET", "servlet/PartnerPortal");
        form.addElement("key", "value");
        System.out.println(form.viewForm());
    }

}
