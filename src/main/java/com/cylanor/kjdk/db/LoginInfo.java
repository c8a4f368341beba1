/*
 * A plain holder that a login call reads and fills. The caller sets the five inputs, the call
 * fills the eight results, and the caller reads them back. Every getter and setter stores or
 * returns the field unchanged, with no checks, so null strings and zero counts stay as they are.
 * Results stay null or 0 until they are filled; after a failed login LoginTest still finds the
 * session id null.
 */
package com.cylanor.kjdk.db;

/**
 * The inputs and results of the ESYS_SESSION login, as Login reads and fills them.
 */
public class LoginInfo {

	// Inputs
	private String userName;
	private String pwd;
	private String source;
	private String sessionId;
	/**
	 * Left at 0 when the caller never sets it, as LoginTest does.
	 */
	private int numOfSecurityQue;

	// Results
	private String ctsuSessionId;
	/**
	 * Set only on success; it stays null when the password is wrong.
	 */
	private int daysUntilPwdExpires;
	private int daysUntilRegExpires;
	/**
	 * 0 after a good login; a bad password gives 1017, with the reason in message.
	 */
	private int errorCode;
	private String message;
	/**
	 * A Y/N style flag as a string; a good login in LoginTest gets "N".
	 */
	private String goPwdPage;
	private String showAcctSummary;
	private String ctsuIAMSync;

	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getPwd() { return pwd; }
	public void setPwd(String pwd) { this.pwd = pwd; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public int getNumOfSecurityQue() { return numOfSecurityQue; }
	public void setNumOfSecurityQue(int numOfSecurityQue) { this.numOfSecurityQue = numOfSecurityQue; }

	public String getCtsuSessionId() { return ctsuSessionId; }
	public void setCtsuSessionId(String ctsuSessionId) { this.ctsuSessionId = ctsuSessionId; }
	public int getDaysUntilPwdExpires() { return daysUntilPwdExpires; }
	public void setDaysUntilPwdExpires(int days) { this.daysUntilPwdExpires = days; }
	public int getDaysUntilRegExpires() { return daysUntilRegExpires; }
	public void setDaysUntilRegExpires(int days) { this.daysUntilRegExpires = days; }
	public int getErrorCode() { return errorCode; }
	public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getGoPwdPage() { return goPwdPage; }
	public void setGoPwdPage(String goPwdPage) { this.goPwdPage = goPwdPage; }
	public String getShowAcctSummary() { return showAcctSummary; }
	public void setShowAcctSummary(String showAcctSummary) { this.showAcctSummary = showAcctSummary; }
	public String getCtsuIAMSync() { return ctsuIAMSync; }
	public void setCtsuIAMSync(String ctsuIAMSync) { this.ctsuIAMSync = ctsuIAMSync; }
}
