package com.cylanor.kjdk.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs SQL on one connection of Connection.xml. Every failure reaches the caller as an exception,
 * except on disconnect.
 */
public class SQLManager {

	private Connection db;

	/**
	 * @param connectionName connection name in Connection.xml
	 */
	public SQLManager(String connectionName) throws SQLException {
		this(connectionName, ConnectionManager.getConnection(connectionName));
	}

	/**
	 * @param connectionName connection name in Connection.xml
	 * @param db an open connection, used as it is
	 */
	public SQLManager(String connectionName, Connection db) throws SQLException {
		if (db == null) {
			throw new SQLException("No connection: " + connectionName);
		}
		this.db = db;
		db.setAutoCommit(false);
	}

	public CallableStatement callableStatement(String sql) throws SQLException {
		return db.prepareCall(sql);
	}

	public ResultSet executeQuery(String sql) throws SQLException {
		return db.createStatement().executeQuery(sql);
	}

	/**
	 * @return the first column of the first row, or null when there is no row
	 */
	public String singleSelect(String sql) throws SQLException {
		Statement stmt = db.createStatement();
		try {
			ResultSet rset = stmt.executeQuery(sql);
			return rset.next() ? rset.getString(1) : null;
		} finally {
			stmt.close();
		}
	}

	/**
	 * @return the first column of every row, comma-separated
	 */
	public String getCSV(String sql) throws SQLException {
		StringBuffer csv = new StringBuffer();
		Statement stmt = db.createStatement();
		try {
			ResultSet rset = stmt.executeQuery(sql);
			while (rset.next()) {
				if (csv.length() > 0) {
					csv.append(",");
				}
				csv.append(rset.getString(1));
			}
		} finally {
			stmt.close();
		}
		return csv.toString();
	}

	public void commit() throws SQLException {
		db.commit();
	}

	public void disconnect() {
		try {
			db.close();
		} catch (SQLException e) {
			// the connection is gone either way
		}
	}
}
