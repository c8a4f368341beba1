package com.cylanor.kjdk.esys;

import com.cylanor.kjdk.app.KAppConfig;
import com.cylanor.kjdk.app.KException;
import com.cylanor.kjdk.app.KString;
import com.cylanor.kjdk.db.SQLManager;

import java.sql.CallableStatement;
import java.sql.Types;

public class EsysEvents {

	/**
	 * logEvent - logs an event; empty values are sent as null
	 * 
	 * @param event_type_id Event type id
	 * @param source Event source
	 * @param message Message
	 * @param details Details
	 * @param details_data Details data
	 * @param other_info Other info
	 * @param user_id User id
	 * @exception KException Checked exception
	 */
	public static void logEvent(String event_type_id, String source, String message,
	                              String details, String details_data, String other_info, String user_id)
	        throws KException {
		CallableStatement     cstmt = null;
		// JDBC escape syntax. The seven placeholders map in order to the method's seven arguments.
		String       callstr = "{ call " + "ctsuesys.ESYS_EVENTS.LOG_EVENT(?,?,?,?,?,?,?) }";
		SQLManager manager = null;
		
		try {
			KAppConfig kAppConfig = KAppConfig.getInstance("RDTS");
			manager = new SQLManager(kAppConfig.getDB());
			cstmt = manager.callableStatement(callstr);
			// Each argument that KString.isEmpty reports empty is bound as a VARCHAR SQL NULL, so
			// the procedure receives NULL rather than empty text.
			if (!KString.isEmpty(event_type_id)) {
				cstmt.setString(1, event_type_id);
			}
			else {
				cstmt.setNull(1, Types.VARCHAR);
			}
			if (!KString.isEmpty(source)) {
				cstmt.setString(2, source);
			}
			else {
				cstmt.setNull(2, Types.VARCHAR);
			}
			if (!KString.isEmpty(message)) {
				cstmt.setString(3, message);
			}
			else {
				cstmt.setNull(3, Types.VARCHAR);
			}
			if (!KString.isEmpty(details)) {
				cstmt.setString(4, details);
			}
			else {
				cstmt.setNull(4, Types.VARCHAR);
			}
			if (!KString.isEmpty(details_data)) {
				cstmt.setString(5, details_data);
			}
			else {
				cstmt.setNull(5, Types.VARCHAR);
			}
			if (!KString.isEmpty(other_info)) {
				cstmt.setString(6, other_info);
			}
			else {
				cstmt.setNull(6, Types.VARCHAR);
			}
			if (!KString.isEmpty(user_id)) {
				cstmt.setString(7, user_id);
			}
			else {
				cstmt.setNull(7, Types.VARCHAR);
			}			
			cstmt.execute();
			cstmt.close();
			// Commit comes before disconnect so the call's changes are committed on this
			// connection before it is released.
			manager.commit();
			manager.disconnect();
		}
		catch (Exception e) {
			// Any failure, including the configuration lookup, is rethrown as a KException tagged
			// with the method name, once the connection is released.
			if (manager != null) {
				manager.disconnect();
			}
			throw new KException("[EsysEvents.log_event]", e);
		}
	}
	/**
	 * Manual check: logs one event with a sample XML request as details_data.
	 */
	public static void main(String[] args) {
	    try {
			String test = "<?xml version='1.0' encoding='UTF-8'?>"+
						    "<CTSU_REQUEST>"+
						    " <MESSAGE_HEADER>"+
						    " <GROUP_ID>CALGB</GROUP_ID>"+
							" <REQUEST_ID>REQ-GP-00001234</REQUEST_ID>"+
							" <REQUEST_TYPE>UPDATE</REQUEST_TYPE>"+
							" <REQUEST_USER>SWOG_WEB_USER</REQUEST_USER>"+
							" <REQUEST_DATE>09/09/2002 10:11:12</REQUEST_DATE>"+
							" <UPDATE>GROUP_URL</UPDATE>"+
							" </MESSAGE_HEADER>" +
							" <MESSAGE_PAYLOAD>" +
							" <GROUP_URL>http://www.group.org/NewURLTest</GROUP_URL>"+
							" </MESSAGE_PAYLOAD>"+
							" </CTSU_REQUEST>";			
			logEvent("ESYS_EVENTS", "EsysEvents", "Test Message", "Event log", test, "Other info", "TST_JAVA");
	    }catch(KException e){
	    	e.printStackTrace();
	    }
	}
	
}
