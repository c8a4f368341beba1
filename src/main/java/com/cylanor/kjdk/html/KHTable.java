package com.cylanor.kjdk.html;

import com.cylanor.kjdk.app.KString;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Simple table tag class. <p>
 *
 * Purpose of making this class is to reduce the cryptic code by introducing
 * method calls. Controlling specific behavior by using the class methods,
 * helps the programmer to get the desired table. Builds on Vector class by
 * water fall method call. This has to be used in coordination with HTML
 * table tags.
 */
public class KHTable {
	public boolean autoCell = true;
	public boolean colorRows = false;
	public boolean stylesheet = true;
	public boolean horizontal = false;
	public String header = "&nbsp;";
	public int colspan = 1;

	public java.util.Vector table = new java.util.Vector();

/**
 * Test main method, but is a working example.
 * @param args java.lang.String[]
 */
public static void main(String[] args) {
	KHTable table = new KHTable();

	table.setStylesheet(false);
	table.setHorizontal(true);
	table.setColorRows(true);

	table.addRow("test");
	table.addRow("test");
	table.addRow("test");
	table.addRow("test2");

	System.out.println(table.toHTML());
}
/**
 * Add a row to the table.<p>
 *
 * A row is String element that is added to the table vector.
 *
 * @param row Row to add to the vector
 */
public void addRow(String row) {
	table.add(row);
}
/**
 * Add a set of cells to the table as one row.<p>
 *
 * The cells (in this case a string array) are joined into one String element that is added to the table vector.
 *
 * @param cells Cells of the row to add to the vector
 */
public void addRow(String[] cells) {
	StringBuffer row= new StringBuffer();
	for (int i=0; i<cells.length;i++) {
		row.append(cells[i]);
		if (i < cells.length - 1) row.append("</td><td class=\"dataCellText\">");
	}
	table.add(row.toString());
}
public Vector getTable() {
	return table;
}
	/**
	 * @return int
	 */
	public int getColspan() {
		return colspan;
	}
	/**
	 * @return java.lang.String
	 */
	public String getHeader() {
		return header;
	}
	/**
	 * @return boolean
	 */
	public boolean isAutoCell() {
		return autoCell;
	}
	/**
	 * @return boolean
	 */
	public boolean isColorRows() {
		return colorRows;
	}
	/**
	 * @return boolean
	 */
	public boolean isHorizontal() {
		return horizontal;
	}
	/**
	 * @param newAutoCell boolean
	 */
	public void setAutoCell(boolean newAutoCell) {
		autoCell = newAutoCell;
	}
	/**
	 * @param newColorRows boolean
	 */
	public void setColorRows(boolean newColorRows) {
		colorRows = newColorRows;
	}
	/**
	 * @param newColspan int
	 */
	public void setColspan(int newColspan) {
		colspan = newColspan;
	}
	/**
	 * @param newHeader java.lang.String
	 */
	public void setHeader(String newHeader) {
		header = newHeader;
	}
	/**
	 * @param newHorizontal boolean
	 */
	public void setHorizontal(boolean newHorizontal) {
		horizontal = newHorizontal;
	}
	public void setTable(java.util.Vector newTable) {
		table = newTable;
	}
	/**
	 * @param newStylesheet boolean
	 */
	public void setStylesheet(boolean newStylesheet) {
		stylesheet = newStylesheet;
	}
	public String toHTML() {
		Enumeration elements = null;
		StringBuffer html = new StringBuffer();
		boolean toggle = true;

		if (table!=null) {
			elements = table.elements();

			html.append("<table summary=\"\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"contentPage\" width=\"100%\">\n");
			int row=1;
			if (row==1&&!KString.isEmpty(getHeader())) {
				// Take care of the header
				if (stylesheet) {
					html.append("<tr><td class=\"dataTablePrimaryLabel\" colspan=\""+getColspan()+"\"height=\"20\">" + getHeader() +"</td></tr>\n");
				} else {
					html.append("<tr><td colspan=\""+getColspan()+"\"height=\"20\">" + getHeader() +"</td></tr>\n");
				}
			}

			if (!isHorizontal()) { // Vertical table, one row per element
				while (elements.hasMoreElements()) {
					html.append("<!-- Row " + row +" -->\n");
					// Add row and color it
					if (colorRows) {
						if (toggle) {
							if (stylesheet) {
								html.append("<tr class=\"dataRowLight\">\n");
							} else {
								html.append("<tr>\n");
							}

							// Swap toggle
							toggle = !toggle;
						} else {
							if (stylesheet) {
								html.append("<tr class=\"dataRowDark\">\n");
							} else {
								html.append("<tr>\n");
							}
							// Swap toggle
							toggle = !toggle;
						}
					} else if (stylesheet) {
						html.append("<tr class=\"dataRowLight\">\n");
					} else {
						html.append("<tr>\n");
					}

					// Produce the individual cells
					if (isAutoCell()) {
						if (stylesheet) {
							html.append("<td class=\"dataCellText\">" + elements.nextElement() + "</td>\n");
						} else {
							html.append("<td>" + elements.nextElement() + "</td>\n");
						}
					} else {
						html.append(elements.nextElement()+"\n");
					}

					// Wrap the Row
					html.append("</tr>\n");
					row++;
				}
			} else {	// Horizontal table, all elements in one row
				// Add row and color it
				if (stylesheet) {
					html.append("<tr class=\"dataRowLight\">\n");
				} else {
					html.append("<tr>\n");
				}

				// Produce the individual cells
				while (elements.hasMoreElements()) {
					if (isAutoCell()) {
						if (stylesheet) {
							html.append("<td class=\"dataCellText\">" + elements.nextElement() + "</td>\n");
						} else {
							html.append("<td>" + elements.nextElement() + "</td>\n");
						}
					} else {
						html.append(elements.nextElement()+"\n");
					}
				}
				// Wrap the Row
				html.append("</tr>\n");
			}
		    html.append("</table>");
		}

		return html.toString();
	}
}
