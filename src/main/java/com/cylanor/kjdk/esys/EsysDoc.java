package com.cylanor.kjdk.esys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class EsysDoc {

	/**
	 * main - 
	 * 
	 * @param args parameter as String array.
	 */
	public static void main(String[] args) {
		// The path is relative to the working directory. Each .java file gets a fresh instance and
		// is written to standard output.
		String directory = "./src/com/cylanor/kjdk/file/";
		File dir = new File(directory);
		File[] files = dir.listFiles();
		
		// A missing folder gives no files, and nothing is printed.
		for (int x = 0; files != null && x < files.length; x++){
		    if ((files[x].getName()).endsWith(".java")){
		    	EsysDoc esysDoc = new EsysDoc();
		        esysDoc.getDefaultComments(files[x]);
		    }
		}
	}
	
	private String EOLN = System.getProperty("line.separator");

	/**
	 * 
	 * Display java doc comments
	 *
	 * @param file File to read
	 */
	public void getDefaultComments(File file){
		boolean inComment = false;
		try {
	        // The first loop copies the source up to and including the first line containing
	        // public class, printing the generated header just before it.
	        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
	        //Get class name and package.
	        String instr = br.readLine();
	        while( instr != null ){
	            //Begin of Javadoc
	            if(instr.trim().startsWith("/**")){
	                // Existing Javadoc lines, including the opening and closing ones, are never
	                // printed, so old comments are dropped and replaced.
	                inComment = true;
	            }
	            else
	            //End of Javadoc
	            if(inComment && instr.trim().startsWith("*/")){
	                inComment = false;
	            }
	            else
	            //Not a Javadoc
	            if(!inComment){
	                //Found a Java class or interface.
	            	if (instr.trim().indexOf("public class") != -1){
	            		getHeader(file.getName());
	            		System.out.println(instr);
	                    // Setting instr to null ends the first loop without reading another line,
	                    // so the second loop resumes at the line after the class declaration.
	                    instr = null;
	            	}else{
	                    System.out.println(instr);
	                }
	            }
	            if(instr != null) instr = br.readLine();
	        }
	        
	        //Convert java methods to javadoc comments.
	        int i = 0;
	        inComment = false;
	        instr = br.readLine();
	        while( instr != null ){
	            //Begin of Javadoc
	            if(instr.trim().startsWith("/**")){
	                inComment = true;
	            }
	            else
	            //End of Javadoc
	            if(inComment && instr.trim().startsWith("*/")){
	                inComment = false;
	            }
	            else
	            //Not a Javadoc
	            if(!inComment){
	                //Defined a public or private or protected method.
	            	if (isKeyword(instr.trim())){
	            		// Every line starting with public, private or protected, fields included,
	            		// gets a generated comment printed above it.
	            		getJavaDoc(instr.trim());
	            		System.out.println(instr);
	                }else{
	            		System.out.println(instr);
	                }
	            }
	            instr = br.readLine();
	            //Line counter
	            i++;
	        }
	        br.close();
	    }catch(Exception e) {
	        // A read error is printed and ends processing of this file. Output already written
	        // stays.
	        e.printStackTrace();
	    }
		
	}
	/**
	 * Check if the line contain "public" or "private" or protected.
	 *
	 * @param inStr Line to check
	 * @return true of false
	 */
	private boolean isKeyword(String inStr){
		boolean bkeyword = false;
		if (inStr.startsWith("public")||
			inStr.startsWith("private")||
			inStr.startsWith("protected")){
			bkeyword = true;
		}
		return bkeyword;
	}
	/**
	 * Get javadoc return value and parameters
	 *
	 * @param inStr Line to print javadoc comment
	 */
	private void getJavaDoc(String inStr){
		//consider putin extra javadoc tag such as author, date, see also
		System.out.println("    /**");
		inStr = inStr.trim();
		// Lines ending in ';' are treated as fields and only echo the line. Lines ending in '{'
		// are treated as methods.
		if (inStr.endsWith(";")){
			//constant have no return value.
			System.out.println("     * "+ inStr);
		}else if (inStr.endsWith("{")){
			//Line like public void myMethod(){
			if (inStr.indexOf(" void ") != -1){
				System.out.println("     * "+ inStr);
				if (inStr.indexOf("()")!= -1){
					System.out.println("     * "+ inStr);
				}else{
					System.out.println(getParameters(inStr));
				}
			}else{
				System.out.println("     * "+ inStr);
				if (inStr.indexOf("()")!= -1){
					System.out.println(getReturnType(inStr));
				}else{
					System.out.println(getParameters(inStr));
					System.out.println(getReturnType(inStr));
				}
			}
		}else{
			System.out.println("     * "+ inStr);
		}
		System.out.println("     */");
	}
	/**
	 * Display header
	 *
	 * @param classname Class name to display
	 */
	private void getHeader(String classname){
		System.out.println("/**");
		System.out.println(" * <pre>");
		System.out.println(" * ---------------------------------------------------------------------");
		System.out.println(" * $Header: /Sandbox/SDKS/kjdk/src/com/cylanor/kjdk/esys/EsysDoc.java 2     5/07/07 2:24p dev_user $");
		System.out.println(" * ---------------------------------------------------------------------");
		System.out.println(" * PURPOSE:");
		System.out.println(" * Class Name: " + classname);
		System.out.println(" *");
		System.out.println(" *");
		System.out.println(" * NOTES:");
		System.out.println(" * ---------------------------------------------------------------------");
		System.out.println(" * Example Corp.");
		System.out.println(" * 100 Example Street, Springfield");
		System.out.println(" *+---------------------------------------------------------------------");
		System.out.println(" * </pre>");
		System.out.println(" */");
	}
	/**
	 * Concatenates parameters in javadoc format.
	 *
	 * @param inStr line to process
	 * @return javadoc format
	 */
	private String getParameters(String inStr){
		String params = null;
		// Text between the first '(' and the first ')' is split on commas. Example: "(String a,
		// int b)" yields "@param String a" and "@param int b", with the type kept. Empty
		// parentheses give an empty string.
		params = inStr.substring(inStr.indexOf("(")+1, inStr.indexOf(")"));
		
		StringBuffer newParas = new StringBuffer();
		StringTokenizer st = new StringTokenizer(params, ",");
		while (st.hasMoreTokens()){
			String para = st.nextToken();
			newParas.append("     * @param " + para.trim());
			if (st.hasMoreTokens())
			    newParas.append(EOLN);

		}
		return newParas.toString();
	}	
	/**
	 * Get return type
	 *
	 * @param inStr source string
	 * @return javadoc format
	 */	
	private String getReturnType(String inStr){
		String rturn = null;
		// Example: "public static Connection get(String n) {" drops the first word, then "static",
		// then keeps the next word: "Connection".
		rturn = inStr.substring(inStr.indexOf(" ")).trim();
		if (rturn.startsWith("static")){
			rturn = rturn.substring(rturn.indexOf(" ")).trim();
		    rturn = rturn.substring(0, rturn.indexOf(" ")).trim();
		}else{
			rturn = rturn.substring(0, rturn.indexOf(" ")).trim();
		}
		
		return "     * @return " + rturn;
	}	
}
