/*
 * Holds one database row as public typed fields, with a getter and a setter for each, in the shape
 * the bean generator emits. getObjectData and setObject(HashMap) convert between the bean and a
 * map keyed by upper-case column names such as FRM_ID, and both skip null values.
 * setObject(ODMBean) copies another bean field by field. main shows a round trip through the
 * inherited setDocument and getDocument.
 */
package com.cylanor.kjdk.kbeans;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;

public class ODMBean extends KBean {
    
  /**
   * Field types follow the column classes: frmId is BigDecimal, createdDate and modifiedDate are
   * Timestamp, and the remaining fields are String.
   */
  public BigDecimal frmId ;
  public String longName ;
  public String context ;
  public String category ;
  public Timestamp createdDate ;
  public String createdUser ;
  public Timestamp modifiedDate ;
  public String modifiedUser ;
  public String owner ;
  public String publicId ;
  public String version ;
  public String latestVersion ;
  public String protocol ;
  public String pioProtocolNumber ;
  public String type ;
  public String definition ;
  public String instruction ;
  
  public ODMBean() { }

  /**
   * On a fresh bean every field is null, so getObjectData returns an empty map, which is handed to
   * setDocument; the result of getDocument is discarded.
   */
  public static void main(String[] args) {
	  ODMBean form = new ODMBean();
	  form.setDocument(form.getObjectData());
	  form.getDocument();
  }
  
  /**
   * Getter names are "get" plus the capitalised field name, the form the map helpers below call.
   */
  public String getInstruction() {
    return instruction;
  }


  public String getCreatedUser() {
    return createdUser;
  }


  public String getOwner() {
    return owner;
  }


  public String getCategory() {
    return category;
  }


  public String getPioProtocolNumber() {
    return pioProtocolNumber;
  }


  public String getContext() {
    return context;
  }


  public String getLongName() {
    return longName;
  }


  public String getDefinition() {
    return definition;
  }


  public BigDecimal getFrmId() {
    return frmId;
  }


  public String getPublicId() {
    return publicId;
  }


  public Timestamp getModifiedDate() {
    return modifiedDate;
  }



  public String getModifiedUser() {
    return modifiedUser;
  }



  public String getVersion() {
    return version;
  }



  public String getType() {
    return type;
  }



  public Timestamp getCreatedDate() {
    return createdDate;
  }



  public String getProtocol() {
    return protocol;
  }



  public String getLatestVersion() {
    return latestVersion;
  }



  /**
   * Each setter assigns its argument directly, with no conversion or null check.
   */
  public void setInstruction(String newValue) {
    instruction = newValue;
  }



  public void setCreatedUser(String newValue) {
    createdUser = newValue;
  }



  public void setOwner(String newValue) {
    owner = newValue;
  }



  public void setCategory(String newValue) {
    category = newValue;
  }



  public void setPioProtocolNumber(String newValue) {
    pioProtocolNumber = newValue;
  }



  public void setContext(String newValue) {
    context = newValue;
  }



  public void setLongName(String newValue) {
    longName = newValue;
  }



  public void setDefinition(String newValue) {
    definition = newValue;
  }



  public void setFrmId(BigDecimal newValue) {
    frmId = newValue;
  }



  public void setPublicId(String newValue) {
    publicId = newValue;
  }



  public void setModifiedDate(Timestamp newValue) {
    modifiedDate = newValue;
  }



  public void setModifiedUser(String newValue) {
    modifiedUser = newValue;
  }



  public void setVersion(String newValue) {
    version = newValue;
  }



  public void setType(String newValue) {
    type = newValue;
  }



  public void setCreatedDate(Timestamp newValue) {
    createdDate = newValue;
  }



  public void setProtocol(String newValue) {
    protocol = newValue;
  }



  public void setLatestVersion(String newValue) {
    latestVersion = newValue;
  }


  /**
   * Copies all seventeen fields, nulls included, so a null in local clears the value here. This
   * differs from setObject(HashMap), which leaves a field alone when its key is missing.
   */
  public void setObject(ODMBean local) { 
    setInstruction(local.getInstruction());
    setCreatedUser(local.getCreatedUser());
    setOwner(local.getOwner());
    setCategory(local.getCategory());
    setPioProtocolNumber(local.getPioProtocolNumber());
    setContext(local.getContext());
    setLongName(local.getLongName());
    setDefinition(local.getDefinition());
    setFrmId(local.getFrmId());
    setPublicId(local.getPublicId());
    setModifiedDate(local.getModifiedDate());
    setModifiedUser(local.getModifiedUser());
    setVersion(local.getVersion());
    setType(local.getType());
    setCreatedDate(local.getCreatedDate());
    setProtocol(local.getProtocol());
    setLatestVersion(local.getLatestVersion()); 
  }
  /**
   * Only non-null fields become entries, keyed by column name. For example, a bean with just frmId
   * set to 7 gives the one-entry map FRM_ID to 7, and an empty bean gives an empty map.
   */
  public HashMap getObjectData() {
    HashMap local = new HashMap();
                if (getPioProtocolNumber() != null) {
              local.put("PIO_PROTOCOL_NUMBER",getPioProtocolNumber());
            }
              if (getProtocol() != null) {
              local.put("PROTOCOL",getProtocol());
            }
              if (getLatestVersion() != null) {
              local.put("LATEST_VERSION",getLatestVersion());
            }
              if (getCategory() != null) {
              local.put("CATEGORY",getCategory());
            }
              if (getFrmId() != null) {
              local.put("FRM_ID",getFrmId());
            }
              if (getDefinition() != null) {
              local.put("DEFINITION",getDefinition());
            }
              if (getCreatedDate() != null) {
              local.put("CREATED_DATE",getCreatedDate());
            }
              if (getContext() != null) {
              local.put("CONTEXT",getContext());
            }
              if (getLongName() != null) {
              local.put("LONG_NAME",getLongName());
            }
              if (getModifiedDate() != null) {
              local.put("MODIFIED_DATE",getModifiedDate());
            }
              if (getType() != null) {
              local.put("TYPE",getType());
            }
              if (getCreatedUser() != null) {
              local.put("CREATED_USER",getCreatedUser());
            }
              if (getInstruction() != null) {
              local.put("INSTRUCTION",getInstruction());
            }
              if (getModifiedUser() != null) {
              local.put("MODIFIED_USER",getModifiedUser());
            }
              if (getPublicId() != null) {
              local.put("PUBLIC_ID",getPublicId());
            }
              if (getOwner() != null) {
              local.put("OWNER",getOwner());
            }
              if (getVersion() != null) {
              local.put("VERSION",getVersion());
            }
    return local;
    }
  /**
   * Each key present with a non-null value is cast to the field's type and set; a missing key or
   * null value leaves the field unchanged. A value of another type, such as a String under FRM_ID,
   * throws ClassCastException at the cast.
   */
  public void setObject(HashMap local) {
        if ((String)local.get("PIO_PROTOCOL_NUMBER") != null) {
              setPioProtocolNumber((String)local.get("PIO_PROTOCOL_NUMBER"));
            }
              if ((String)local.get("PROTOCOL") != null) {
              setProtocol((String)local.get("PROTOCOL"));
            }
              if ((String)local.get("LATEST_VERSION") != null) {
              setLatestVersion((String)local.get("LATEST_VERSION"));
            }
              if ((String)local.get("CATEGORY") != null) {
              setCategory((String)local.get("CATEGORY"));
            }
              // FRM_ID must hold a BigDecimal, and CREATED_DATE and MODIFIED_DATE must hold a
              // Timestamp; every other key is read as a String.
              if ((BigDecimal)local.get("FRM_ID") != null) {
              setFrmId((BigDecimal)local.get("FRM_ID"));
            }
              if ((String)local.get("DEFINITION") != null) {
              setDefinition((String)local.get("DEFINITION"));
            }
              if ((Timestamp)local.get("CREATED_DATE") != null) {
              setCreatedDate((Timestamp)local.get("CREATED_DATE"));
            }
              if ((String)local.get("CONTEXT") != null) {
              setContext((String)local.get("CONTEXT"));
            }
              if ((String)local.get("LONG_NAME") != null) {
              setLongName((String)local.get("LONG_NAME"));
            }
              if ((Timestamp)local.get("MODIFIED_DATE") != null) {
              setModifiedDate((Timestamp)local.get("MODIFIED_DATE"));
            }
              if ((String)local.get("TYPE") != null) {
              setType((String)local.get("TYPE"));
            }
              if ((String)local.get("CREATED_USER") != null) {
              setCreatedUser((String)local.get("CREATED_USER"));
            }
              if ((String)local.get("INSTRUCTION") != null) {
              setInstruction((String)local.get("INSTRUCTION"));
            }
              if ((String)local.get("MODIFIED_USER") != null) {
              setModifiedUser((String)local.get("MODIFIED_USER"));
            }
              if ((String)local.get("PUBLIC_ID") != null) {
              setPublicId((String)local.get("PUBLIC_ID"));
            }
              if ((String)local.get("OWNER") != null) {
              setOwner((String)local.get("OWNER"));
            }
              if ((String)local.get("VERSION") != null) {
              setVersion((String)local.get("VERSION"));
            }
    }
}
