/*
 * Static helpers for working with the file system: listing, counting, comparing and searching
 * directory contents, copying and reading files, writing text, zipping a directory, and
 * summarising a manifest. Directory deletion and creation go through the Windows command
 * interpreter rather than java.io. Several methods build child paths by plain string
 * concatenation, so the directory arguments they take must already end in a separator. The public
 * static directory field is mutable state shared by every caller.
 */
package com.cylanor.kjdk.file;

import com.cylanor.kjdk.app.KException;
import com.cylanor.kjdk.app.KString;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class KFileHelper
{
	/**
	 * Walks a fixed directory tree with recurseDir, prints every path containing the given
	 * properties name, then prints the total count of paths, which includes the root itself.
	 */
	public static void main(String argv[])
	{
		try
		{
			List result = recurseDir("c:/Sandbox");
			for(int i = 0; i < result.size(); i++)
			{
				String fileName = (String)result.get(i);
				if(fileName.indexOf("RandoNodeAppl.properties") >= 0)
					System.out.println("Found the file " + fileName);
			}
			System.out.println("size " +result.size());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

	// ==========================================================================
	private static void abort(String name, String msg) throws IOException
	{
		throw new IOException("Aborting [" + name + "] " + msg);
	}

	// ==========================================================================
	public static void clearDir(String directory) throws IOException
	{
		Process proc = null;
		Runtime runtime = null;
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String line = null;
		String[] args = null;
		try
		{
			if (!exists(directory)) throw new IOException("Directory does not exists.");

			// Forward slashes are turned into backslashes because cmd treats a forward slash as
			// the start of a switch.
			directory = KString.replaceAll(directory, "/", "\\");
			
			runtime = Runtime.getRuntime();

			args = new String[4];
			args[0] = "cmd";
			args[1] = "/c";
			args[2] = "del /Q /F ";
			args[3] = directory;

			proc = runtime.exec(args);
			is = proc.getInputStream();
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);

			// The child's output is drained before waitFor so the process cannot block on a full
			// output pipe.
			while ((line = br.readLine()) != null)
				System.out.println(line);

			try
			{
				// An interrupted wait is swallowed, so the method then returns normally without
				// the exit status being checked.
				if (proc.waitFor() != 0) throw new IOException("exit value = " + proc.exitValue());
			}
			catch (InterruptedException e)
			{
			}
		}
		catch (IOException io)
		{
			throw io;
		}
		finally
		{
			if (is != null)
				is.close();
			if (isr != null)
				isr.close();
			if (br != null)
				br.close();
		}
	}

	/**
	 * Returns the names found on only one side, each followed by ". ", or an empty string if the
	 * directory is empty, missing or unlisted. Directory names are upper-cased before the
	 * comparison, so table entries match only if they are upper case too. The larger side decides
	 * the direction: with table [A.TXT, B.TXT] and directory [A.TXT], the table is not smaller, so
	 * the result is "B.TXT. ".
	 */
	public static String compareDirectory(Vector tableVector, String directory, String fileFilter)
	{
		StringBuffer info = new StringBuffer();
		File dir = null;
		Vector dirFile = new Vector();
		String[] files = null;
		if (!KString.isEmpty(directory))
		{
			dir = new File(directory);
			if (dir.exists())
			{
				files = null;
				if (fileFilter == null)
				{
					FilenameFilter filter = null;
					files = dir.list(filter);
				}
				else
					files = dir.list(new DirFilter(fileFilter));
				if (files != null)
				{
					for (int i = 0; i < files.length; i++)
					{
						String name = files[i];
						if (name != null)
						{
							name = name.toUpperCase();
							dirFile.add(name);
						}
					}
				}
			}
		}
		System.out.println("Table: " + tableVector.size() + ", Dir: " + dirFile.size());
		
		if(dirFile.size() > 0)
		{
			if(dirFile.size() > tableVector.size())
			{
				for (int i = 0; i < dirFile.size(); i++)
				{
					String currentFile = (String)dirFile.elementAt(i);
					if(!tableVector.contains(currentFile))
						info.append(currentFile+". ");
				}
			}
			else
			{
				for (int i = 0; i < tableVector.size(); i++)
				{
					String currentFile = (String)tableVector.elementAt(i);
					if(!dirFile.contains(currentFile))
						info.append(currentFile+". ");
				}
			}
		}
		return info.toString();
	}
	
	/**
	 * Compares two text files line by line, trimmed and ignoring case, and prints each differing
	 * pair to stderr. Lines come from mapText, which drops blank lines, so files that differ only
	 * in blank lines compare as equal. A line missing from the second file is compared as "", and
	 * differing line counts also make the result false.
	 */
	public static boolean compareFiles(String file1, String file2) throws IOException
	{
		boolean same = true;
		try
		{
			String text1 = KFileHelper.readFile(file1);
			String text2 = KFileHelper.readFile(file2);
			
			Vector map1 = mapText(text1);
			Vector map2 = mapText(text2);
			
			for (int i = 0; i < map1.size(); i++)
			{
				String line1 = (String)map1.elementAt(i);
				String line2 = i < map2.size() ? (String)map2.elementAt(i) : null;

				if(KString.isEmpty(line1))
					line1 = "";
				else
					line1 = line1.trim();
				if(KString.isEmpty(line2))
					line2 = "";
				else
					line2 = line2.trim();

				if(!line1.equalsIgnoreCase(line2))
				{
					System.err.println("> " + line1.trim());
					System.err.println("< " + line2.trim());
					same = false;
				}

			}
			System.out.println("Lines [" +map1.size() + ", " + map2.size()+ "]");
			if(map1.size() != map2.size())
				same = false;
		}
		catch (IOException e)
		{
			throw e;
		}
		return same;
	}
	
	// ==========================================================================
	public static void copy(String from_name, String to_name) throws IOException
	{
		File from_file = new File(from_name); // Get File objects
		File to_file = new File(to_name); // from Strings

		if (!from_file.exists()) // Check everything.
			abort("copy", "No such source file: " + from_name);
		if (!from_file.isFile())
			abort("copy", "Can't copy directory: " + from_name);
		if (!from_file.canRead())
			abort("copy", "Source file is unreadable: " + from_name);

		if (to_file.isDirectory()) // If the destination is a directory
			to_file = new File(to_file, from_file.getName()); // append
																											// the
																											// filename.
		if (to_file.exists()) // If the destination exists,
		{
			if (!to_file.canWrite()) // make sure it is writeable.
				abort("copy", "Destination file is unwriteable: " + to_name);
		}
		else
		{ // If it doesn't exist, check its directory
			String parent = to_file.getParent(); // to see if we can write
			// A bare file name has no parent, so its directory is taken to be the working
			// directory.
			if (parent == null)
				parent = System.getProperty("user.dir"); // in it.
			File dir = new File(parent);
			if (!dir.exists())
				abort("copy", "Destination directory doesn't exist: " + parent);
			if (dir.isFile())
				abort("copy", "Destination is not a directory: " + parent);
			if (!dir.canWrite())
				abort("copy", "Destination directory is unwriteable: " + parent);
		}

		FileInputStream from = null;
		FileOutputStream to = null;
		try
		{
			from = new FileInputStream(from_file);
			to = new FileOutputStream(to_file);
			System.out.println("Copying: " + from_name + " => " + to_name);
			byte[] buffer = new byte[4096]; // To hold file contents
			int bytes_read; // How many bytes in buffer

			while ((bytes_read = from.read(buffer)) != -1)
				// Read a chunk of bytes into the buffer
				to.write(buffer, 0, bytes_read); // Write them out
		}
		finally
		{ // Always close the streams, even
			if (from != null)
				try
				{
					from.close();
				}
			catch (IOException e)
			{
			}
			if (to != null)
				try
				{
					to.close();
				}
			catch (IOException e)
			{
			}
			// if exceptions occur.
		}
	}
	
	// ==========================================================================
	public static void copyDir(String from_name, String filter, String to_name) throws KException
	{
		try
		{
			Vector dir = listDirectory(from_name, filter);
			
			for(int i=0;i<dir.size();i++)
			{
				String filename = (String)dir.elementAt(i);
				
				copy(from_name+filename, to_name);
			}
		}
		catch (IOException e)
		{
			throw new KException(e);
		}
	}	

	/**
	 * Returns -1, not 0, when the directory name is empty, the path does not exist or the listing
	 * fails. Otherwise it returns the number of names the DirFilter lets through.
	 */
	public static int countFiles(String directory, String fileFilter)
	{
		File dir = null;
		String[] files = null;
		int listing = -1;
		if (!KString.isEmpty(directory))
		{
			dir = new File(directory);
			if (dir.exists())
			{
				files = dir.list(new DirFilter(fileFilter));
				if (files != null)
				{
					listing = files.length;
				}
			}
		}
		return listing;
	}

	/**
	 * True for any existing path, file or directory; false for an empty name.
	 */
	public static boolean exists(String directory)
	{
		boolean exists = false;
		File dir = null;
		if (!KString.isEmpty(directory))
		{
			dir = new File(directory);
			if (dir.exists())
				exists = true;
		}
		return exists;
	}

	// ==========================================================================
	public static java.util.Vector listDirectories(String directory, String fileFilter) throws IOException
	{
		File dir = null;
		String[] files = null;
		Vector listing = new Vector();
		if (!KString.isEmpty(directory))
		{
			dir = new File(directory);
			files = null;
			if (fileFilter == null)
			{
				FilenameFilter filter = null;
				files = dir.list(filter);
			}
			else
				files = dir.list(new DirFilter(fileFilter));
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					File f = new File(directory, files[i]);
	
					if (!f.exists())
						throw new IOException("No such file or directory");
	
					if (f.isDirectory())
						listing.add(files[i]);
				}
			}
		}
		return listing;
	}

	// ==========================================================================
	public static HashMap listDirectory(String directory) throws IOException
	{
		HashMap listing = new HashMap();
		File dir = null;
		String[] files = null;
		if (!KString.isEmpty(directory))
		{
			dir = new File(directory);
			if (dir.exists())
			{
				FilenameFilter filter = null;
				files = dir.list(filter);
				if (files != null)
				{
					for (int i = 0; i < files.length; i++)
					{
						File f = new File(directory, files[i]);

						if (!f.exists())
							throw new IOException("No such file or directory");
						if (!f.isDirectory())
						{
							String fileData = readFile(directory, files[i]);
							listing.put(files[i], fileData);
						}
					}
				}
			}
		}
		return listing;
	}

	// ==========================================================================
	public static Vector listDirectory(String directory, String fileFilter) throws IOException
	{
		File dir = null;
		String[] files = null;
		Vector listing = new Vector();
		if (!KString.isEmpty(directory))
		{
			dir = new File(directory);
			files = null;
			if (fileFilter == null)
			{
				FilenameFilter filter = null;
				files = dir.list(filter);
			}
			else
			{
				DirFilter filter = new DirFilter(fileFilter);
				files = dir.list(filter);
			}
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					File f = new File(directory, files[i]);

					if (!f.exists())
						throw new IOException("No such file or directory");
					if (!f.isDirectory())
					{
						listing.add(files[i]);
					}
				}
			}
		}
		return listing;
	}
	
	// ==========================================================================
	public static void makeDirectory(String directory) throws KException
	{
		Process proc = null;
		Runtime runtime = null;
		InputStream inputstream = null;
		InputStreamReader inputstreamreader = null;
		BufferedReader bufferedreader = null;
		String line = null;
		String[] args = null;
		if (!exists(directory))
		{
			String cmdDirectory = KString.replaceAll(directory, "/", "\\");
			
			runtime = Runtime.getRuntime();

			args = new String[3];
			args[0] = "cmd";
			args[1] = "/c";
			args[2] = "md "+cmdDirectory;
			
			try
			{
				proc = runtime.exec(args);
				inputstream = proc.getInputStream();
				inputstreamreader = new InputStreamReader(inputstream);
				bufferedreader = new BufferedReader(inputstreamreader);
	
				while ((line = bufferedreader.readLine()) != null)
					System.out.println(line);
	
				if (proc.waitFor() != 0)
					System.err.println("exit value = " + proc.exitValue());
			}
			catch (IOException e)
			{
				throw new KException("[KFileHelper.makeDirectory] Unable to create "+directory, e);
			}
			catch (InterruptedException e)
			{
				System.err.println(e);
			}
		}
		if(!exists(directory))
			throw new KException("[KFileHelper.makeDirectory] Directory "+directory+" does not exist.");
	}

	/**
	 * StringTokenizer skips empty tokens, so "a\n\nb" maps to [a, b]; any carriage return stays on
	 * the line until a caller trims it.
	 */
	private static Vector mapText(String text)
	{
		StringTokenizer st = new StringTokenizer(text,"\n");
		Vector map = new Vector();
		while(st.hasMoreTokens())
		{
			map.add(st.nextToken());
		}
		return map;
	}

	/**
	 * Summarizes manifest.txt in the directory: the number of entries and
	 * how many entries have each status (second comma-separated field).
	 */
	public static String readManifest(String directory)
	{
		String DELIMITER = "\n";
		String filename = "manifest.txt";
		
		StringBuffer manifestInfo = new StringBuffer();
		
		try
		{
			File file = new File(directory, filename);
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			String line = null;
			HashMap map = new HashMap();
					
			int protocolCount = 0; 
			
			while ((line = br.readLine()) != null)
			{
				if(!KString.isEmpty(line))
				{
					// The first comma field of each non-blank line is counted and the second is
					// tallied as its status. StringTokenizer merges adjacent commas, so "p1,,OK"
					// gives status OK, while ",OK" counts "OK" as the first field and records no
					// status. For the lines "p1,OK", "p2,FAIL" and "p3,OK" the summary reads 3,
					// then 2 OK and 1 FAIL.
					StringTokenizer st = new StringTokenizer(line,",");
					
					if(st.hasMoreTokens())
					{
						st.nextToken();
						protocolCount++;
					}
					if(st.hasMoreTokens())
					{
						 String status = st.nextToken();
						 int statusCount = 0;
						 
						 if(map.containsKey(status))
						 {
						 	Integer count = (Integer)map.get(status);
							statusCount = count.intValue();						 		
							statusCount++;
							map.put(status, new Integer(statusCount));
						 }
						 else
						 {
						 	statusCount++;
							map.put(status, new Integer(statusCount));						 	
						 }
					}
				}
			}
			br.close();
			manifestInfo.append("  Manifest Information: "+protocolCount+DELIMITER);
			// HashMap iteration order is not defined, so the status lines can appear in any order.
			Iterator itr = map.keySet().iterator();
			while(itr.hasNext())
			{
				String status = (String)itr.next();
				Integer statusCount = (Integer)map.get(status);
				manifestInfo.append("  - "+statusCount.toString()+" "+status+DELIMITER);
			}
		}
		catch(Exception e)
		{
			manifestInfo.append("Trace Message: "+e.toString()+DELIMITER);
		}
		return manifestInfo.toString();
	}
	
	// ==========================================================================
	public static String readDTD(String documentType, String filename) throws Exception
	{
		StringBuffer text = new StringBuffer();
		File file = null;
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String line = "";
		try
		{
			file = new File(filename);
			is = new FileInputStream(file);
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			text.append("<!DOCTYPE "+documentType+" [\n");
			while ((line = br.readLine()) != null) 
			{
				if(line.indexOf("<?xml") == -1)
				{
					// Two steps: each quote first becomes "~~~~", then each "~~~~" becomes
					// backslash plus quote. For example, "x" becomes \"x\".
					String data = KString.replaceAll(line, "\"", "~~~~");
					data = KString.replaceAll(data, "~~~~","\\\"");
					
					text.append("" + data + "\n");
				}	
			}
			text.append("]>\");\n");
		} 
		catch (Exception e)
		{
			throw e;
		} 
		finally 
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e1)
				{
				}
			}
			if (isr != null)
			{
				try
				{
					isr.close();
				}
				catch (IOException e1)
				{
				}
			}
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException e1)
				{
				}
			}
		}
		return text.toString();
	}

	// ==========================================================================
	public static String readFile(String filename) throws IOException
	{
		StringBuffer text = new StringBuffer();
		File file = null;
		file = new File(filename);
		if (!file.exists())
			abort("readFile", "No such source file: " + filename);
		if (!file.isFile())
			abort("readFile", "Can't read directory: " + filename);
		if (!file.canRead())
			abort("readFile", "Source file is unreadable: " + filename);
		FileReader in = new FileReader(file);
		char[] buffer = new char[4096];
		int len;
		while ((len = in.read(buffer)) != -1)
		{
			text.append(new String(buffer, 0, len));
		}
		if (in != null) in.close();
		return text.toString();
	}

	// ==========================================================================
	public static String readFile(String directory, String filename) throws IOException
	{
		StringBuffer text = new StringBuffer();
		File file = null;
		file = new File(directory, filename);
		if (!file.exists())
			abort("readFile", "No such source file: " + directory + filename);
		if (!file.isFile())
			abort("readFile", "Can't read directory: " + directory + filename);
		if (!file.canRead())
			abort("readFile", "Source file is unreadable: " + directory + filename);
		FileReader in = new FileReader(file);
		char[] buffer = new char[4096];
		int len;
		while ((len = in.read(buffer)) != -1)
			text.append(new String(buffer, 0, len));
		in.close();
		return text.toString();
	}

	/**
	 * Saves a text file with the file handling exceptions.
	 */
	 public static void saveFile(String filename, String contents) throws Exception
	{
		if (KString.isEmpty(filename)) throw new Exception("Empty filename");
		
		if(filename.indexOf("*") != -1)
		{
			System.err.println("Special character (*) not allowed: "+filename);
			filename = KString.replace(filename,"*","");
			System.err.println("Saving: "+filename);
		}
		BufferedWriter out = new BufferedWriter(new FileWriter(filename, false));
		out.write(contents);
		out.close();
	}
	
	// ==========================================================================
	public static void zipDir(String directory, String filename) throws IOException
	{
		zipDir(directory, directory, filename);
	}

	// ==========================================================================
	public static void zipDir(String parentDirectory, String directory, String filename) throws IOException
	{
		File file = null;
		byte rgb[] = null;
		System.out.println("Creating zip archive: " + parentDirectory + filename);
		FileOutputStream zipFile = new FileOutputStream(new File(parentDirectory + filename));
		ZipOutputStream zipoutputstream = new ZipOutputStream(zipFile);
		zipoutputstream.setMethod(ZipOutputStream.DEFLATED);

		Vector files = listDirectory(directory, "");
		int n;
		for (int i = 0; i < files.size(); i++)
		{
			if (!((String) files.elementAt(i)).equals(filename))
			{
				file = new File(directory + (String) files.elementAt(i));
				rgb = new byte[1000];
				CRC32 crc32 = new CRC32();
				FileInputStream fileinputstream = new FileInputStream(file);
				while ((n = fileinputstream.read(rgb)) > -1)
					crc32.update(rgb, 0, n);
				fileinputstream.close();

				ZipEntry zipentry = new ZipEntry((String) files.elementAt(i));
				zipentry.setSize(file.length());
				zipentry.setTime(file.lastModified());
				zipentry.setCrc(crc32.getValue());
				zipoutputstream.putNextEntry(zipentry);

				fileinputstream = new FileInputStream(file);
				while ((n = fileinputstream.read(rgb)) > -1)
					zipoutputstream.write(rgb, 0, n);
				fileinputstream.close();
				zipoutputstream.closeEntry();
			}
		}
		zipoutputstream.close();
		System.out.println("Archive created.");
	}
	
	/**
	 * StringTokenizer treats each character of word as a separate delimiter, so the count is the
	 * number of text runs between those characters. With word "ab" and the text "xaybz", it prints
	 * 3 for the tokens x, y and z.
	 */
	public void wordCount(String word, String file)
	{
		try
		{
			String text = KFileHelper.readFile(file);
			StringTokenizer st = new StringTokenizer(text,word);
			System.out.println("Word Count: "+word);
			System.out.println(file+": "+st.countTokens());
		}
		catch(IOException e)
		{
			e.printStackTrace();	
		}
	}

	/**
	 * Also true when the name refers to a subdirectory.
	 */
	public static boolean searchFile(String directory, String filename)
	{
		File file = new File(directory, filename);
		return file.exists();
	}

	/**
	 * True if any regular file name starts with search, ignoring case. A null search becomes the
	 * empty prefix, which matches any file, but an empty directory still gives false. Once a match
	 * is found, later files cannot reset the result.
	 */
	public static boolean searchFiles(String directory, String search)
	{
		File dir = null;
		String[] files = null;
		boolean match = false;
		if (!KString.isEmpty(directory))
		{
			dir = new File(directory);
			files = null;
			FilenameFilter filter = null;
			files = dir.list(filter);
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					File f = new File(directory, files[i]);

					if (!f.isDirectory())
					{
						String filename = f.getName();
						filename = filename.toLowerCase();
						
						if(search == null)
							search = "";
						else
							search = search.toLowerCase();
							
						if(!match)
						{
							match = filename.startsWith(search);
						}
					}
				}
			}
		}
		return match;
	}

	/**
	 * Shared, mutable default set through setDirectory; any caller's change is seen by all others.
	 */
	public static String directory = "RANDHUB.data";

	/**
	 * Stores the argument whether or not the path exists.
	 */
	public static void setDirectory(String application)
	{
		File dir = new File(application);
		if(dir.exists())
			directory = application;
		else
			directory = application;	
	}
	
	/**
	 * Recurse in the dir
	 * @param dir a path to recurse into 
	 * @return a list of children
	 */
	public static List recurseDir(String dir)
	{
		String result = recurseInDirFrom(dir);
		String[] _result = result.split("\\|");
		return Arrays.asList(_result);
	}
		
	/**
	 * Recurse in a dir to find all children
	 * @param dirItem a path to recurse into
	 * @return a | delimited string of files separated by |
	 * it returns a delimiter string as opposed to a List
	 * because it is easier to return the buffer from enumerating
	 * each recursive call then to pass an object
	 */
	private static String recurseInDirFrom(String dirItem)
	{
		// The path itself comes first, then each child's own subtree, all joined with "|". A plain
		// file returns only its own path.
		String result = dirItem;
		File file = new File(dirItem);
		if(file.isDirectory())
		{
			// An unreadable directory lists nothing and adds no children
			String[] list = file.list();
			for (int i=0; list != null && i<list.length; i++)
			{
				result+="|"+recurseInDirFrom(dirItem+File.separatorChar+list[i]);
			}
		}
		return result;
	}
}
