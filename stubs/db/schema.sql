-- Stand-in for the Oracle database the code talks to (see README, "Stand-ins"): the CTSUESYS
-- schema on MariaDB, with the objects the code calls, the roles and the users that log in.
-- Loaded by stubs/db/start; every load rebuilds it from scratch.

DROP DATABASE IF EXISTS ctsuesys;
CREATE DATABASE ctsuesys;
USE ctsuesys;

-- ESYS accounts: the group of each user and what ESYS_SESSION checks
CREATE TABLE ESYS_USERS (
  USER_ID        VARCHAR(30) PRIMARY KEY,
  PRIMARY_GROUP  VARCHAR(30),
  PASSWORD_HASH  CHAR(64) NOT NULL,
  PWD_EXPIRES    DATE NOT NULL,
  REG_EXPIRES    DATE NOT NULL
);
INSERT INTO ESYS_USERS VALUES
  ('DEMO_USER',  'CTSU',  SHA2('PASSWORD_PLACEHOLDER', 256), CURDATE() + INTERVAL 90 DAY, CURDATE() + INTERVAL 365 DAY),
  ('GROUP_USER', 'CALGB', SHA2('GROUP_PASSWORD', 256),       CURDATE() + INTERVAL 30 DAY, CURDATE() + INTERVAL 180 DAY);

-- ESYS_EVENTS.LOG_EVENT stores its events here
CREATE TABLE ESYS_EVENT_LOG (
  EVENT_ID       INT AUTO_INCREMENT PRIMARY KEY,
  EVENT_TYPE_ID  VARCHAR(30),
  SOURCE         VARCHAR(100),
  MESSAGE        VARCHAR(4000),
  DETAILS        VARCHAR(4000),
  DETAILS_DATA   TEXT,
  OTHER_INFO     VARCHAR(4000),
  USER_ID        VARCHAR(30),
  LOGGED         TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- send_mail, the stand-in of the mail gateway, stores each message here
CREATE TABLE MAIL_MESSAGES (
  MAIL_ID        INT AUTO_INCREMENT PRIMARY KEY,
  SENDER         VARCHAR(200),
  RECIPIENT      VARCHAR(200),
  SUBJECT        VARCHAR(400),
  MESSAGE        TEXT,
  QUEUED         TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

-- The table ODMBean mirrors and KBeanFactory reads
CREATE TABLE FORMS (
  FRM_ID              DECIMAL(10) PRIMARY KEY,
  LONG_NAME           VARCHAR(255),
  CONTEXT             VARCHAR(40),
  CATEGORY            VARCHAR(40),
  CREATED_DATE        DATETIME,
  CREATED_USER        VARCHAR(30),
  MODIFIED_DATE       DATETIME,
  MODIFIED_USER       VARCHAR(30),
  OWNER               VARCHAR(30),
  PUBLIC_ID           VARCHAR(30),
  VERSION             VARCHAR(10),
  LATEST_VERSION      VARCHAR(10),
  PROTOCOL            VARCHAR(30),
  PIO_PROTOCOL_NUMBER VARCHAR(30),
  TYPE                VARCHAR(30),
  DEFINITION          TEXT,
  INSTRUCTION         TEXT
);

-- Oracle's USER_ROLE_PRIVS: the roles granted to the connected user
CREATE SQL SECURITY INVOKER VIEW USER_ROLE_PRIVS AS
  SELECT ROLE_NAME AS GRANTED_ROLE FROM information_schema.APPLICABLE_ROLES
  WHERE GRANTEE = CURRENT_USER();

DELIMITER //

CREATE PROCEDURE ESYS_SESSION(
  IN  p_user_name VARCHAR(30), IN p_pwd VARCHAR(100), IN p_source VARCHAR(100),
  IN  p_session_id VARCHAR(100), IN p_num_of_security_que INT,
  OUT p_ctsu_session_id VARCHAR(100), OUT p_days_until_pwd_expires DECIMAL(10),
  OUT p_days_until_reg_expires DECIMAL(10), OUT p_error_code DECIMAL(10),
  OUT p_message VARCHAR(400), OUT p_go_pwd_page VARCHAR(1),
  OUT p_show_acct_summary VARCHAR(1), OUT p_ctsu_iam_sync VARCHAR(1))
BEGIN
  DECLARE v_pwd_expires, v_reg_expires DATE;
  SELECT PWD_EXPIRES, REG_EXPIRES INTO v_pwd_expires, v_reg_expires FROM ESYS_USERS
    WHERE USER_ID = UPPER(p_user_name) AND PASSWORD_HASH = SHA2(p_pwd, 256);
  IF v_pwd_expires IS NULL THEN
    SET p_error_code = 1017, p_message = 'Invalid user name or password';
  ELSE
    SET p_ctsu_session_id = UUID(),
        p_days_until_pwd_expires = DATEDIFF(v_pwd_expires, CURDATE()),
        p_days_until_reg_expires = DATEDIFF(v_reg_expires, CURDATE()),
        p_error_code = 0, p_message = 'Login successful',
        p_go_pwd_page = IF(v_pwd_expires <= CURDATE(), 'Y', 'N'),
        p_show_acct_summary = 'N', p_ctsu_iam_sync = 'N';
  END IF;
END//

CREATE PROCEDURE send_mail(IN p_from VARCHAR(200), IN p_to VARCHAR(200),
                           IN p_subject VARCHAR(400), IN p_message TEXT)
BEGIN
  INSERT INTO MAIL_MESSAGES (SENDER, RECIPIENT, SUBJECT, MESSAGE)
    VALUES (p_from, p_to, p_subject, p_message);
END//

SET sql_mode = ORACLE//

CREATE PACKAGE ESYS_EVENTS AS
  PROCEDURE LOG_EVENT(p_event_type_id VARCHAR2, p_source VARCHAR2, p_message VARCHAR2,
                      p_details VARCHAR2, p_details_data CLOB, p_other_info VARCHAR2,
                      p_user_id VARCHAR2);
END;
//

CREATE PACKAGE BODY ESYS_EVENTS AS
  PROCEDURE LOG_EVENT(p_event_type_id VARCHAR2, p_source VARCHAR2, p_message VARCHAR2,
                      p_details VARCHAR2, p_details_data CLOB, p_other_info VARCHAR2,
                      p_user_id VARCHAR2) AS
  BEGIN
    INSERT INTO ESYS_EVENT_LOG (EVENT_TYPE_ID, SOURCE, MESSAGE, DETAILS, DETAILS_DATA, OTHER_INFO, USER_ID)
      VALUES (p_event_type_id, p_source, p_message, p_details, p_details_data, p_other_info, p_user_id);
  END;
END;
//

DELIMITER ;
SET sql_mode = DEFAULT;

-- Roles, the users who log in as themselves, and the connections' accounts of Connection.xml
CREATE OR REPLACE ROLE RDTS_ADMIN_ROLE;
CREATE OR REPLACE ROLE RDTS_MOD_ROLE;
CREATE OR REPLACE ROLE CDTS_GROUP_ROLE;
CREATE OR REPLACE ROLE CDTS_ADMIN_ROLE;
CREATE OR REPLACE ROLE CTSU_MOD_ROLE;

CREATE OR REPLACE USER 'DEMO_USER'@'%' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
CREATE OR REPLACE USER 'GROUP_USER'@'%' IDENTIFIED BY 'GROUP_PASSWORD';
CREATE OR REPLACE USER 'CTSUESYS'@'%' IDENTIFIED BY 'esys_stand_in';
CREATE OR REPLACE USER 'CTSU_MAIL'@'%' IDENTIFIED BY 'mail_stand_in';
CREATE OR REPLACE USER 'RANDOHUB'@'%' IDENTIFIED BY 'randohub_stand_in';

GRANT RDTS_ADMIN_ROLE TO 'DEMO_USER'@'%';
GRANT RDTS_MOD_ROLE TO 'DEMO_USER'@'%';
GRANT CTSU_MOD_ROLE TO 'DEMO_USER'@'%';
GRANT CDTS_GROUP_ROLE TO 'GROUP_USER'@'%';
GRANT CDTS_ADMIN_ROLE TO 'GROUP_USER'@'%';

GRANT SELECT, EXECUTE ON ctsuesys.* TO 'DEMO_USER'@'%', 'GROUP_USER'@'%';
GRANT SELECT, EXECUTE ON ctsuesys.* TO 'CTSUESYS'@'%';
GRANT EXECUTE ON ctsuesys.* TO 'CTSU_MAIL'@'%';
GRANT SELECT ON ctsuesys.* TO 'RANDOHUB'@'%';
