package com.cylanor.kjdk.net;

import com.cylanor.kjdk.app.DateTime;
import com.cylanor.kjdk.app.KAppConfig;
import com.cylanor.kjdk.app.KString;
import com.cylanor.kjdk.app.Logger;
import com.cylanor.kjdk.db.ConnectionManager;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class KMail {

    static Properties mailProps = new Properties();
    static boolean mailException = false;
    static int dbMailExceptions = 0;
    static long last_mail_time = 0;
    static String mail_conn_name = "mail";
    public static long MAIL_RETRY_TIME = 3600000;
    public static boolean in_format_error = false;

    static {
        setSMTPHost("relay.mailhost.example");
    }

    public static void setSMTPHost(String smtpHost) {
        mailProps.put("mail.smtp.host", smtpHost);
    }

    public static void setConnName(String new_conn_name)
    {
        mail_conn_name = new_conn_name;
    }


    public static void reset() {
        mailException = false;
        dbMailExceptions = 0;
    }

    /**
     * Sends a text message as the body of the e-mail together with a file
     * as an attachment, to a single recipient.
     *
     * @param recipient       the recipient
     * @param subject         the subject line of the message
     * @param messageText     the text of the message
     * @param from            the return address
     * @param fileAttachment  name of file to attach
     *
     * @exception Exception
     */
    public static void sendMailAttachment(String recipient, String subject,
        String messageText, String from, String fileAttachment) throws Exception {
        Session session = Session.getInstance(mailProps, null);

        // construct the message
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        message.addRecipient(Message.RecipientType.TO,
                                 new InternetAddress(recipient));
        message.setSubject(subject);


        // create the message part
        MimeBodyPart messageBodyPart = new MimeBodyPart();

        // append timestamp and server
        messageText += "\nSend Time: " + DateTime.getTimestamp() + "\n";
        messageText += "Server: " + KAppConfig.getServer() + "\n";

        //fill message
        messageBodyPart.setText(messageText);

        Multipart multipart = new MimeMultipart();
        multipart.addBodyPart(messageBodyPart);

        // attach the file to the message
        messageBodyPart = new MimeBodyPart();
        DataSource source = new FileDataSource(fileAttachment);
        messageBodyPart.setDataHandler(new DataHandler(source));
        messageBodyPart.setFileName(fileAttachment);
        multipart.addBodyPart(messageBodyPart);

        // add the Multipart to the message
        message.setContent(multipart);

        // send the message
        Transport.send(message);
    }


    /**
     * Sends a text message.  Multiple recipients are supported, separated by
     * commas or semicolons.
     *
     * @param recipient the (list of) recipients
     * @param subject   the subject line of the message
     * @param message   the text of the message
     * @param from      the return address
     *
     * @exception none
     */
    public static void sendMailMessage(String recipient, String subject, String message, String from)
    {
        String delim = ",";
        boolean multipleRecipients = false;

        if ( KString.isEmpty(recipient) )
        {
            Logger.logGlobal("No recipient for email: " + subject);
        }
        else if ( recipient.indexOf(delim) != -1 )
        {
            multipleRecipients = true;
        }
        else if ( recipient.indexOf(";") != -1 )
        {
            delim = ";";
            multipleRecipients = true;
        }
        else
        {
            sendMailMessageDB(recipient, subject, message, from);
        }

        if (multipleRecipients)
        {
            StringTokenizer st = new StringTokenizer(recipient, delim);
            String recipientAddress;
            while (st.hasMoreTokens()) {
                recipientAddress = st.nextToken();

                if ( !KString.isEmpty(recipientAddress) )
                {
                    sendMailMessageDB(recipientAddress, subject, message, from);
                }
            } // while has more tokens
        } // if multipleRecipients
    } // sendMailMessage



    public static void sendMailMessageSMTP(String recipient, String subject, String message, String from) {
            if (mailException) {
                Logger.logGlobal("Mail Disabled: " + subject);
            }
            else
            {
                try {
                    // one recipient in the array
                    Logger.logGlobal("Sending mail, subject=" + subject);
                    String[] recipients = new String[1];
                    recipients[0] = recipient;
                    sendMailMessage(recipients, subject, message, from);
                }
                catch (Exception ex) {
                    mailException = true;
                    Logger.logGlobal("Exception in sending mail (" + subject +  ")");
                    ex.printStackTrace();
                }
            }

    } // sendMailMessageSMTP





    /**
     * Sends a text message to each of the recipients listed.
     *
     * @param recipients  list of recipients (email addresses)
     * @param subject     subject line of the email
     * @param message     text of the message
     * @param from        return address
     *
     * @exception MessagingException
     * @exception Exception
     */
    public static void sendMailMessage(String[] recipients, String subject, String message, String from)
    throws MessagingException, Exception {
        boolean debug = false;

        // get the default Session
        Session session = Session.getDefaultInstance(mailProps, null);
        if (session == null) {
            throw new Exception("Could not create Mail Session");
        }
        session.setDebug(debug);

        // create a message
        Message msg = new MimeMessage(session);
        if (msg == null) {
            throw new Exception("Could not create Mail Message");
        }

        InternetAddress addressFrom = new InternetAddress(from);
        msg.setFrom(addressFrom);

        InternetAddress[] addressTo = new InternetAddress[recipients.length];
        for (int i = 0; i < recipients.length; i++) {
            addressTo[i] = new InternetAddress(recipients[i]);
        }
        msg.setRecipients(Message.RecipientType.TO, addressTo);

        // Setting the Subject and Content Type
        msg.setSubject(subject);
        msg.setContent(message, "text/plain");
        Transport.send(msg);
    } // sendMailMessage



    public static void sendMailMessageDB(String recipient, String subject, String message, String from)
    {
        String sqlString = null;

        if ( DateTime.getTimeInMilliSecs() > (last_mail_time + MAIL_RETRY_TIME) )
        {
            Logger.logGlobal("Mail: Reset exceptions (if any)...");
            dbMailExceptions=0;
        }

        if (dbMailExceptions > 2) {
            Logger.logGlobal("Mail Disabled: " + subject);
        }
        else
        {
            last_mail_time = DateTime.getTimeInMilliSecs();
            String original_message = message;
            Connection mail_conn = null;

            try
            {
                message += "Send Time: " + DateTime.getTimestamp() + "\n";
                message += "Process Info: " + subject + "\n";
                message += "Server: " + KAppConfig.getServer() + "\n";

                // Limit message length
                if ( message.length() > 30000 )
                {
                  message = message.substring(0, 30000);
                }

                // Get mail connection
                if ( mail_conn == null )
                {
                    Logger.logGlobal("Get mail connection..." + mail_conn_name);
                    mail_conn = ConnectionManager.getConnection(mail_conn_name);
                }

                // Setup statement
                sqlString = "{ call send_mail(?,?,?,?) }";
                CallableStatement stmt = mail_conn.prepareCall(sqlString);
                stmt.setString(1, from);
                stmt.setString(2, recipient);
                stmt.setString(3, subject);
                stmt.setString(4, message);

                // Execute procedure
                execute(mail_conn, stmt);
                dbMailExceptions=0;
            }
            catch (Exception ex)
            {
                String exText = ex.getMessage();

                // See if this is string/format exception
                if ( exText != null && exText.indexOf("ORA-06502") > -1 )
                {
                    if ( !in_format_error )
                    {
                        in_format_error = true;

                        Logger.logGlobal("Can't send email based on content");
                        Logger.logGlobal(recipient);
                        Logger.logGlobal(subject);
                        Logger.logGlobal(message);

                        sendMailMessageDB(recipient, "Can't send email based on content",
                                          subject, from);

                        in_format_error = false;
                    } // not in format error
                } // ORA-06502
                else
                {
                    dbMailExceptions++;

                    if ( dbMailExceptions == 1 )
                    {
                        sendMailMessageDB(recipient, subject, original_message, from);
                    } // if first exception
                    else if ( dbMailExceptions == 2 )
                    {
                        String tmp_mail_conn = mail_conn_name;
                        mail_conn_name = "mail_common";
                        sendMailMessageDB(recipient, subject, original_message, from);
                        mail_conn_name = tmp_mail_conn;
                        Logger.logGlobal(ex, "DB Mail exception");
                    } // if second exception
                    else
                    {
                        Logger.logGlobal(ex, "DB Mail exception again?");
                    }
                } // some other exception
            }
            finally
            {
                if (mail_conn != null)
                    try { mail_conn.close(); } catch (Exception ex) {}
            }

        }
    } // sendMailMessageDB



    public static void execute(Connection db_conn, String sqlString) throws Exception {
        CallableStatement stmt = null;

        try {
            // Get statement from connection and execute
            stmt = db_conn.prepareCall(sqlString);
            stmt.execute();
        } // try to close
        catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            // Close statement to release connection
            if (stmt != null)
                stmt.close();
        }
    } // execute


    public static void execute(Connection db_conn, CallableStatement stmt) throws Exception {
        try {
            // Execute callable statement
            stmt.execute();
    } // try to close
        catch (Exception ex) {
        ex.printStackTrace();
        throw ex;
    }
        finally {
        // Close statement
        stmt.close();
    }
    } // execute



    public static void main(String[] args)
    {
        try
        {
            String bigMessage = "";
            while ( bigMessage.length() < 23800 )
            {
                bigMessage += "This is a new line in the message and has a bunch of characters\n";
            }

            sendMailMessageDB("recipient@mail.example", "Test Email", "Email DB", "noreply@mail.example");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    } // main

} // KMail
