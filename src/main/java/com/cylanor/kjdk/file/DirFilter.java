package com.cylanor.kjdk.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Keeps the file names that contain the filter text; "" keeps every name.
 */
public class DirFilter implements FilenameFilter
{
	private String text;

	public DirFilter(String text)
	{
		this.text = text;
	}

	public boolean accept(File dir, String name)
	{
		return name.indexOf(text) != -1;
	}
}
