package com.cylanor.kjdk.db;

import java.sql.CallableStatement;
import java.sql.Types;

public class Login {

	/**
	 * Calls the session procedure and fills in the login info
	 * 
	 * @param db
	 *            Connection name
	 * @param li
	 *            Login info to send and fill in
	 * @return the filled login info
	 * @exception Exception Checked exception
	 */
	public LoginInfo getLoginInfo(String db, LoginInfo li) throws Exception {
		CallableStatement     cstmt = null;

		SQLManager manager = new SQLManager(db);
		try {
		
		// Thirteen placeholders: positions 1-5 are inputs and 6-13 outputs. Their order must match
		// the procedure's parameter list.
		String       callstr = "call CTSUESYS.ESYS_SESSION(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
						
		cstmt = manager.callableStatement(callstr);
				
		cstmt.setString(1, li.getUserName());
		cstmt.setString(2, li.getPwd());
		cstmt.setString(3, li.getSource());
		cstmt.setString(4, li.getSessionId());
		cstmt.setInt(5, li.getNumOfSecurityQue());
		cstmt.registerOutParameter(6, Types.VARCHAR);
		cstmt.registerOutParameter(7, Types.NUMERIC);
		cstmt.registerOutParameter(8, Types.NUMERIC);
		cstmt.registerOutParameter(9, Types.NUMERIC);
		cstmt.registerOutParameter(10, Types.VARCHAR);
		cstmt.registerOutParameter(11, Types.VARCHAR);
		cstmt.registerOutParameter(12, Types.VARCHAR);
		cstmt.registerOutParameter(13, Types.VARCHAR);
		
		// Out values can be read only after execute. They are copied into the same li object that
		// is returned.
		cstmt.execute();

		li.setCtsuSessionId(cstmt.getString(6));
		// getInt returns 0 when the out value is SQL NULL.
		li.setDaysUntilPwdExpires(cstmt.getInt(7));
		li.setDaysUntilRegExpires(cstmt.getInt(8));
		li.setErrorCode(cstmt.getInt(9));
		li.setMessage(cstmt.getString(10));
		li.setGoPwdPage(cstmt.getString(11));
		li.setShowAcctSummary(cstmt.getString(12));
		li.setCtsuIAMSync(cstmt.getString(13));

        cstmt.close();
		} finally {
        manager.disconnect();
		}
        
		return li;
	}

}
