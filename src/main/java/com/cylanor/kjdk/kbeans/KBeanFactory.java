/*
 * Generates Java source text in two ways. For a bean, setDbName and setTable name a connection and
 * a table (setTable also derives the class name). fromDB then reads the column metadata of a
 * SELECT * on that table into attributes, imports and table. getObject stitches a header, fields,
 * constructor, getters, setters and map helpers into one class, and toFile writes it under ./src.
 * fromDB must run before getObject, because attributes and imports start out null and are only
 * filled there. Separately, generateJava turns an SQL file of comment-titled queries into a class
 * of static methods, each returning one query as concatenated string literals.
 */
package com.cylanor.kjdk.kbeans;

import com.cylanor.kjdk.app.KString;
import com.cylanor.kjdk.db.SQLManager;
import com.cylanor.kjdk.file.KFileHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class KBeanFactory {

	/**
	 * Runs the bean path end to end for one table: setTable("FORMS") derives the class name Forms,
	 * fromDB reads the table's columns, and toFile writes
	 * ./src/com/cylanor/kjdk/kbeans/Forms.java.
	 */
	public static void main(String[] args) {
		KBeanFactory bean = new KBeanFactory();
		bean.setDbName("ctsudev.randohub");
		bean.setTable("FORMS"); 
		bean.fromDB();
		bean.toFile(bean.getClassName());
	}
	
	public final String JAVA_EXT = ".java";
	/**
	 * JAVABEAN is the type value that generateClassHeader and getFileName test for; with any other
	 * type both produce nothing.
	 */
	public final String JAVABEAN = "JAVABEAN";
	public final String JAVABEAN_DIR = "javabean\\";
	public final String PROPERTIES = "PROPERTIES";
	public final String PROPERTIES_DIR = "properties\\";
	public final String PROPERTIES_EXT = ".properties";


	/**
	 * Maps each camelCase attribute name to its simple type name, for example createdDate to
	 * Timestamp; it stays null until fromDB or setAttributes fills it.
	 */
	public Hashtable attributes = null;
	public String className = null;
	/**
	 * Maps each database column name to its attribute name, for example CREATED_DATE to
	 * createdDate. Unlike attributes and imports, it is created once and fromDB does not reset it,
	 * so repeated calls add to it.
	 */
	public Hashtable table = new Hashtable();
	public String dbName;
	/**
	 * Fully qualified class names of column types outside java.lang, each listed once;
	 * generateClassHeader emits them as import lines.
	 */
	public Vector imports;
	public String tableName;
	/**
	 * Output kind; it is compared after upper-casing, so "javabean" also selects the bean output.
	 */
	public String type = JAVABEAN;

	/**
	 * Wraps the output of readSQL in a class named after the SQL file, so each titled query in the
	 * file becomes one static String method.
	 */
	public String generateJava(String sqlFile) {
		StringBuffer buffer = new StringBuffer();	
		buffer.append("/**\n");
		buffer.append(" * --------------------------------------------------------------\n");
		buffer.append(" * $Header: /Sandbox/SDKS/kjdk/src/com/cylanor/kjdk/kbeans/KBeanFactory.java 16    5/21/07 12:45p dev_user $\n");
		buffer.append(" * --------------------------------------------------------------\n");
		buffer.append(" * PURPOSE:\n");
		buffer.append(" * This class contains the sql queries based off the "+sqlFile+" file.\n"); 
		buffer.append(" * \n");
		buffer.append(" * NOTES:\n");
		buffer.append(" * --------------------------------------------------------------\n");
		buffer.append(" * Example Org, Inc.\n");
		buffer.append(" * 100 Example Street, Example City, EX  00000\n");
		buffer.append(" * --------------------------------------------------------------\n");
		buffer.append(" */\n");
		buffer.append("\n");
		
		buffer.append("/**\n");
		buffer.append(" * @author Jane Doe\n");
		buffer.append(" * @version 1.0\n");
		buffer.append(" */\n");
		
		// Derives the class name from the file name: dots become underscores, then getJavaName
		// capitalises each underscore part. For example, "forms.sql" becomes "forms_sql" and then
		// FormsSql.
		String className = sqlFile;
		if(className!=null) {
			className = KString.replaceAll(className,".","_");
			className = getJavaName(className,false);
		}
		
		buffer.append("public class "+className.trim()+" {\t\n");		
		
	   	buffer.append(readSQL(sqlFile));		
    	// Closes the last method readSQL opened. Its final SQL line ends in "+", so the empty
    	// literal completes that expression and the brace ends the method body.
    	buffer.append("\"\";}");
    	
		
		buffer.append("}\n");	
	
		
		
		return 		buffer.toString();
	}
	
	/**
	 * Turns an underscore-separated name into Java style. Every token gets an upper-case first
	 * letter and a lower-case rest, except that with camel the first token starts lower-case. For
	 * example, "CREATED_DATE" gives createdDate with camel and CreatedDate without.
	 * StringTokenizer skips empty tokens from doubled or edge underscores, and null input returns
	 * null.
	 */
	public String getJavaName(String str, boolean camel) {
		if(str!=null) {
			StringTokenizer st = new StringTokenizer(str,"_");
			StringBuffer sb = new StringBuffer();	
			int counter=0;
			while(st.hasMoreTokens()) {
				String temp = st.nextToken();
				if(counter==0 && camel) {
					sb.append(temp.substring(0,1).toLowerCase());
				} else {
					sb.append(temp.substring(0,1).toUpperCase());
				}
				sb.append(temp.substring(1).toLowerCase());
				counter++;
			}
			return sb.toString();	
		}
		return null;
		

		
	}
	
    public String readSQL(String filename) {
    	StringBuffer text = new StringBuffer();
		try {
					
					    	// Open the file
							File file = new File(filename);
					    	InputStream is = new FileInputStream(file);
					    	InputStreamReader isr = new InputStreamReader(is);
					    	BufferedReader br = new BufferedReader(isr);

				
					    	
					    	String line;
					    	// first stops the opening of the first block from closing a previous
					    	// method. commentStart means a block is open and still waiting for its
					    	// title. commentEnd means the block has closed and the next SQL line
					    	// begins the return.
					    	boolean first = true;
					    	boolean commentStart = false;
					    	boolean commentEnd = false;
					    	
					    	while ((line = br.readLine()) != null) {
					    		
					    		// Comment lines start with /* or *; an asterisk elsewhere is SQL.
					    		if((line.trim().startsWith("/*") || line.trim().startsWith("*")) && line.indexOf("/*+ RULE*/")==-1) {
					    			//expect a comment
					    			if(line.length()>3) {
					    				//expect a title
					    				if(commentStart && !commentEnd) {
					    					//title	
					    					String method = KString.replaceAll(line," ","_");
					    					// Continues the title cleanup: quotes, asterisks and
					    					// colons are removed, then getJavaName camel-cases
					    					// what is left. For example, the title " * Get forms"
					    					// becomes "_*_Get_forms", then "__Get_forms", then
					    					// getForms.
					    					method = KString.replaceAll(method,"\"","");
					    					method = KString.replaceAll(method,"*","");
					    					method = KString.replaceAll(method,":","");
					    					method = getJavaName(method,true);
					    					// Opens a method body that stays open until the next
					    					// block starts or generateJava closes it. commentStart
					    					// is cleared so that further description lines in the
					    					// same block are ignored.
					    					text.append("public static String "+method+"()"+ " {");
					    					commentStart = false;
					    				}
					    			} else {
					    				line = line.trim();
					    				if(line.length()==3) {
						    				commentStart = true;
						    				
						    				if(first) {
						    					first = false;
						    					text.append("");
						    				} else {
						    					// Ends the previous method: its last SQL line left a
						    					// dangling "+", which this empty literal completes
						    					// before the closing brace.
						    					text.append("\"\";}\n");
						    				}
					    				} else {
					    					commentEnd=true;		    					
					    				}
					    				
					    			}
					    			
					    			
					    		} else {
					    			
					    			// Only the first SQL line after a block's end gets "return".
					    			// Later lines continue the same concatenation because both
					    			// flags are reset below.
					    			if(commentEnd) {
					    				text.append("return ");
					    			}
					    				
					    		    // A space keeps the words of consecutive lines apart.
					    		    text.append("\""+line+" \"");
					    		    text.append("+");
					    			
					    			commentStart = false;commentEnd=false;
					    		}
					    	}
					    	br.close();
		
				     } catch (Exception e) {
				      e.printStackTrace();
				     }
		
		
		return text.toString();
    }

	public void fromDB() {
		fromDB(getDbName(),getTable());
	}
	
	/**
	 * Does nothing unless both names are non-empty. Otherwise it replaces attributes and imports
	 * with empty collections, runs getSQL through an SQLManager for the connection, and walks the
	 * result-set metadata from column 1 up to the column count. The query is built from the
	 * tableName field, not from this parameter.
	 */
	public void fromDB(String connectionName, String tableName) {
		ResultSet rset = null;			
		SQLManager manager = null;
		if(!KString.isEmpty(connectionName) && !KString.isEmpty(tableName)) {
			try{
				attributes = new Hashtable(); 
				imports = new Vector();
				manager = new SQLManager(connectionName);			
				rset = manager.executeQuery(getSQL());
				ResultSetMetaData meta = rset.getMetaData();	
	
				
				int count = meta.getColumnCount();
				System.out.println("Column Count: "+count);
				
				for(int i=1;i<=count;i++) {
					String name = meta.getColumnName(i);
					// getColumnClassName gives the Java class the driver maps the column to, such
					// as java.math.BigDecimal. Names outside java.lang are recorded once for
					// imports; java.lang.String needs no import and is left out.
					String type = meta.getColumnClassName(i);
					String oracleName = name;
					
					if(!KString.isBlank(type)) {
						if(!imports.contains(type) && type.indexOf("java.lang.")==-1 ) {
							imports.add(type);
						} 
	
					}
					// Columns with a blank name or type get no attribute. Otherwise the attribute
					// name is the camelCase column name and the type is the last dotted part of
					// the class name, so FRM_ID of java.math.BigDecimal becomes frmId mapped to
					// BigDecimal.
					if(!KString.isBlank(name) && !KString.isBlank(type)) {	
						name = getJavaName(name,true);
						type = getLastToken(type,".");
							
						System.out.println(
							  i +","+name+","
							+ type +","
							+ meta.isNullable(i));	
						attributes.put(name,type);
					} 	
					// Records the column-to-attribute mapping for every column, including one
					// skipped above; in that case name is still the raw column name.
					table.put(oracleName, name);

				}
				
				rset.close();
				manager.disconnect(); 
			} catch (Exception e) {
				try{
					if(rset!=null)
						rset.close();
				} catch (SQLException e1) {
					//Do nothing
				}
				if(manager!=null)
					manager.disconnect();
				
				e.printStackTrace();
			}  
		}
	}
	
	/**
	 * Returns the part after the last delimiter; for example, "java.sql.Timestamp" with "." gives
	 * Timestamp. Null or empty input, or input made only of delimiters, returns null.
	 */
	public String getLastToken(String line, String delimiter) {
		String token=null;
		if(!KString.isEmpty(line)) {
			StringTokenizer st = new StringTokenizer(line,delimiter);
			while(st.hasMoreTokens()) {
				token = st.nextToken();
			}
		}
		return token;
	}
	
	/**
	 * Emits one public field line per attribute. The order follows Hashtable enumeration, not
	 * column order.
	 */
	public String generateAttributes() {
		StringBuffer output = new StringBuffer();
		Enumeration elements = attributes.keys();
		while(elements.hasMoreElements()) {
			String attributeName = 
				(String)elements.nextElement();
			String dataType = 
				(String) attributes.get(attributeName);
			output.append(
				"  public "+dataType+" "+attributeName+";\n");
		}
		return output.toString();
	}
	
	/**
	 * For example, "Getters" gives a blank line, then "  // ---- Getters ----//", then another
	 * blank line.
	 */
	public String makeSectionComment(String comment) {
		StringBuffer javaComment = new StringBuffer();
		javaComment.append("\n  // ---- "+comment+" ----//\n\n");
		return javaComment.toString();
	}
	
	/**
	 * Wraps text into a Javadoc block. Each non-empty input line is split on spaces, and words are
	 * added to an output line while it is shorter than 80 characters. Once it reaches 80, the line
	 * is written and a new one begun, so a line can run past 80 by one word. The last words of
	 * each input line are always written, and blank input lines are dropped.
	 */
	public String makeComment(String comment) {		
		StringBuffer javaComment = new StringBuffer();	
		StringTokenizer st = new StringTokenizer(comment,"\n");
		javaComment.append("  /**\n");
		while(st.hasMoreTokens()) {
			StringTokenizer st2 = 
				new StringTokenizer(st.nextToken()," ");
			StringBuffer line = new StringBuffer();
			
			while(st2.hasMoreTokens()) {
				if(line.length() < 80) {
					line.append(st2.nextToken()+" ");
					if(!st2.hasMoreTokens()) {
						javaComment.append("  * "+line+"\n");
					}
				} else {
					javaComment.append("  * "+line+"\n");
					line = new StringBuffer();
				}				
			}
		}
		javaComment.append("  */\n");
		return javaComment.toString();
	}
	
	/**
	 * Returns the package, the fixed imports, the recorded column-type imports, a header comment
	 * naming tableName with the current time, and the opening class line extending KBean. For any
	 * type other than JAVABEAN it returns an empty string. It needs fromDB first, since imports is
	 * only created there, and a class name from setTable or setClassName.
	 */
	public String generateClassHeader() {
		StringBuffer output = new StringBuffer();
		if(JAVABEAN.equals(type.toUpperCase())) {
			output.append("package com.cylanor.kjdk.kbeans;\n\n");
    		output.append("import java.util.HashMap;\n\n");
			output.append("import com.cylanor.kjdk.kbeans.KBean;\n\n");

			for(int i=0;i<imports.size();i++) {
				output.append("import "+imports.elementAt(i)+";\n");	
			} 
			
			output.append("/**\n");
			output.append(" * --------------------------------------------------------------\n");
			output.append(" * $Header: /Sandbox/SDKS/kjdk/src/com/cylanor/kjdk/kbeans/KBeanFactory.java 16    5/21/07 12:45p dev_user $\n");
			output.append(" * PURPOSE:\n");
			output.append(" * This bean represent the table: "+tableName+"\n *\n");
			output.append(" * NOTES:\n");
			output.append(" * --------------------------------------------------------------\n");
			output.append(" * Example Org, Inc.\n");
			output.append(" * 100 Example Street, Example City, EX  00000\n");
			output.append(" * --------------------------------------------------------------\n");
			output.append(" * @author Jane Doe\n");
			output.append(" * @version 1.0\n");
			output.append(" * Created on "+
					Calendar.getInstance().getTime().toString()+"\n");
			output.append(" * --------------------------------------------------------------\n");
			output.append(" */\n");


			output.append("\npublic class "+getClassName().trim()+" extends KBean {\n");
		}
		return output.toString();
	}
	
	/**
	 * Generates three helpers. setObject copies every attribute from another instance through
	 * getters and setters. getObjectData puts each non-null getter value into a HashMap under its
	 * column name. setObject(HashMap) casts each map value to the attribute's type and sets it
	 * when non-null. The map helpers walk table for column names and look up types in attributes,
	 * so both maps must describe the same columns.
	 */
	public String generateObjectAccessors() {
		StringBuffer output = new StringBuffer();
		
		
		output.append(makeComment("This method set the current javabean with object passed in.\n"));
		output.append("  public void setObject("+getClassName()+" local) {\n"); 
		Enumeration elements = attributes.keys();
		while(elements.hasMoreElements()) {
			String columnName = 
				(String)elements.nextElement();
			
			output.append("    this.set"+
					startWithUpperCase(columnName)+"("+
					"local.get"+startWithUpperCase(columnName)+"());\n");
		} 
		output.append("  }\n\n"); 
		
		output.append(makeComment("This method gets a HashMap based on the current bean.\n"));
		output.append("  public HashMap getObjectData() {\n");
		output.append("    HashMap local = new HashMap();\n");
		Enumeration javaBeanKeys = table.keys();
		
		while(javaBeanKeys.hasMoreElements()) {
			String columnName = (String)javaBeanKeys.nextElement();
			String value = (String) table.get(columnName);
			output.append("    if (get"+startWithUpperCase(value)+"() != null) {\n");
			output.append("      local.put(\""+columnName+"\",get"+startWithUpperCase(value)+"());\n");
			output.append("    }\n");
		}
		
		output.append("    return local;\n");
		output.append("    }\n\n");
		
		output.append(makeComment("This method sets the current bean given a HashMap.\n"));
		output.append("  public void setObject(HashMap local) {\n");
		javaBeanKeys = table.keys();

		while(javaBeanKeys.hasMoreElements()) {
			String columnName = (String)javaBeanKeys.nextElement();
			String value = (String) table.get(columnName);
			output.append("    if (("+(String) attributes.get(value)+")local.get(\""+columnName+"\") != null) {\n");
			output.append("      this.set"+startWithUpperCase(value));
			output.append("(("+(String) attributes.get(value)+")local.get(\""+columnName+"\"));\n");
			output.append("    }\n");
		}
		
		
		output.append("  }\n\n");
		
		
		
		
		return output.toString();
		
	}
	/**
	 * Upper-cases only the first character and leaves the rest as is, so frmId becomes FrmId. Null
	 * is returned unchanged; an empty string fails at substring.
	 */
	public String startWithUpperCase(String str) {
		if(str!=null) {
			str = str.substring(0,1).toUpperCase()+str.substring(1);
		}
		return str;
	}
	
	/**
	 * Emits only a public no-argument constructor, under a "Constructors" Javadoc.
	 */
	public String generateConstructor() {
		StringBuffer output = new StringBuffer(); 
		output.append(makeComment("Constructors\n"));
		output.append("  public "+getClassName()+"() { }\n\n");
		return output.toString();
	}
	
	public String generateEnd() {  
		return "\n}\n";
	}
	
	public String generateGetters() {
		StringBuffer output = new StringBuffer();
		Enumeration elements = attributes.keys();
		while(elements.hasMoreElements()) {
			String attributeName = (String)elements.nextElement();
			String dataType = (String) attributes.get(attributeName);
			
			StringBuffer comment = new StringBuffer();
			comment.append(" Gets the "+attributeName+" attribute.\n");
			comment.append("@return "+attributeName+" "+dataType+"\n");

			output.append(makeComment(comment.toString()));
			
			output.append("  public "+dataType+" ");
			
			output.append("get"+startWithUpperCase(attributeName)+"() {\n" );
			output.append("    return "+attributeName+";\n");
			output.append("  }\n\n");
		}
		return output.toString();
	}
	
	/**
	 * Setters mirror the getters: "set" plus the capitalised attribute name, taking one newValue
	 * of the attribute's type.
	 */
	public String generateSetters() {
		StringBuffer output = new StringBuffer();
		Enumeration elements = attributes.keys();
		while(elements.hasMoreElements()) {
			String attributeName = (String)elements.nextElement();
			String dataType = (String) attributes.get(attributeName);

			StringBuffer comment = new StringBuffer();
			comment.append(" Sets the "+attributeName+" attribute.\n");
			comment.append("@param "+attributeName+" "+dataType+"\n");

			output.append(makeComment(comment.toString()));

			output.append("  public void ");

			output.append("set"+startWithUpperCase(attributeName)+"(");
			output.append(dataType+" newValue) {\n");
			output.append("    "+attributeName+" = newValue;\n");
			output.append("  }\n\n");
		}
		return output.toString();
	}
	
	/**
	 * @return Returns the attributes.
	 */
	public Hashtable getAttributes() {
		return attributes;
	}
	/**
	 * @return Returns the className.
	 */
	public String getClassName() {
		return className;
	}
	/**
	 * @return Returns the dbName.
	 */
	public String getDbName() {
		return dbName;
	}
	
	/**
	 * Gets the file name.
	 * @return fileName the file name to class
	 */
	public String getFileName() {
		// getJavaName lower-cases everything after the first letter again. So a class name MyTable
		// yields "javabean\Mytable.java", while Forms stays "javabean\Forms.java".
		String output = null;
		if(JAVABEAN.equals(type.toUpperCase())) {
			output = JAVABEAN_DIR+getJavaName(getClassName(),false)+JAVA_EXT;
		}
		
		return output;
		
	}
	
	/**
	 * gets the object.
	 * @return Returns the object.
	 */
	public String getObject() {
		// The fragments are plain text, so their order matters: the header opens the class and
		// generateEnd closes it. Every section reads attributes, so fromDB must have run.
		StringBuffer object = new StringBuffer();
		object.append(generateClassHeader());
		object.append(makeSectionComment("Attributes"));
		object.append(generateAttributes());
		object.append(generateConstructor());
		object.append(makeSectionComment("Getters"));
		object.append(generateGetters());
		object.append(makeSectionComment("Setters"));
		object.append(generateSetters());
		object.append(makeSectionComment("Helper Functions"));
		object.append(generateObjectAccessors());		
		object.append(generateEnd());
		
		return object.toString(); 
	}
	
	public String getSQL() {
		// With table FORMS the query is "SELECT * FROM FORMS"; fromDB uses only its metadata.
		return "SELECT * FROM "+getTable();
	}
	
	/**
	 * @return Returns the tableName.
	 */
	public String getTable() {
		return tableName;
	}
	
	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * @param elements The attributes to set.
	 */
	public void setAttributes(Hashtable elements ) {
		attributes = elements;
	}
	
	/**
	 * @param name The className to set.
	 */
	public void setClassName(String name) {
		className = name;
	}
	
	/**
	 * @param dbName The dbName to set.
	 */
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	
	/**
	 * @param tableName The tableName to set.
	 */
	public void setTable(String tableName) {
		// Derives the class name. For example, "SCHEMA.MY_TABLE" gives "Schema.myTable" from
		// getJavaName, then "myTable" as the last dotted token, then MyTable. A null or empty name
		// leaves className unchanged, but tableName is still assigned.
		if(!KString.isEmpty(tableName)) {
		    System.out.println(startWithUpperCase(getLastToken(getJavaName(tableName,false),".")));
			setClassName(startWithUpperCase(getLastToken(getJavaName(tableName,false),".")));
		}
		this.tableName = tableName;
	}
	
	/**
	 * @param dataType The type to set.
	 */
	public void setType(String dataType) {
		// Stored upper-cased; generateClassHeader and getFileName compare it with JAVABEAN.
		this.type = dataType.toUpperCase();
	}
	
	/**
	 * saves the class to the specified fileName.
	 * @param fileName the define file name.
	 */
	public void toFile(String fileName) {
		// The path is relative to the working directory and gets the .java suffix. getObject
		// builds the content, so fromDB must run first; exceptions are only printed.
		try {
			KFileHelper.saveFile(
					"./src/com/cylanor/kjdk/kbeans/"+
					fileName+JAVA_EXT , getObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
    /**
     * Returns, as one string with no line breaks, the source of a toString method. It reflects
     * over the class's declared methods whose names start with "get" and builds an XML document
     * whose root element is the simple class name, with one element per such method.
     */
    public String generateToString() {
      StringBuffer output = new StringBuffer();
      output.append("    public String toString() {");
      output.append("        String EOLN = System.getProperty(\"line.separator\");");
      output.append("        StringBuffer string = new StringBuffer();");
      output.append("        String GET = \"get\";");
      output.append("        int index = this.getClass().getName().lastIndexOf(\".\") + 1;");
      output.append("        String name = this.getClass().getName().substring(index);");

      output.append("        string.append(\"<?xml version=\\\"1.0\\\"?>\" + EOLN);");
      output.append("        string.append(\"<\" + name + \">\" + EOLN);");

      output.append("        Method[] methods = this.getClass().getDeclaredMethods();");
      output.append("        for (int i = 0; i < methods.length; i++) {");
      output.append("            Method method = methods[i];");
      output.append("            if (method.getName().startsWith(GET)) {");
      output.append("                String methodName = method.getName();");
      output.append("                methodName = ");
      output.append("                        methodName.substring(name.indexOf(GET) + GET.length() + ");
      output.append("                                             1);");

      output.append("                String value = doExecute(methodName);");
      output.append("                try {");
      output.append("                    if (value == null) {");
      output.append("                        string.append(\"</\" + methodName + \">\" + EOLN);");
      output.append("");
      output.append("                    } else {");
      output.append("                        string.append(\"<\" + methodName + \">\" + value + \"</\" + ");
      output.append("                                      methodName + \">\" + EOLN);");

      output.append("                    }");
      output.append("                } catch (Exception e) {");
      output.append("                    e.printStackTrace();");

      output.append("                }");
      output.append("            }");
      output.append("        }");
      output.append("        string.append(\"</\" + this.getClass().getName().substring(index) + \">\");");
      output.append("        return string.toString();");
      output.append("    }");

      return output.toString();

    }
	
}
