package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;

/**
 * Serializable bean whose property names mirror the upper-case field names, so getters and setters
 * keep the underscores, e.g. getOUT_SYSTEM. Renaming a field or accessor changes the property name
 * that callers bind to.
 */
public class AutoTacheConfigDto implements Serializable {

	/**
	 * Every field is a String, including ids and flags, so no numeric conversion or validation
	 * happens here and any value, null included, is stored as given.
	 */
	private String OUT_SYSTEM;

	private String OUT_SYSTEM_NAME;

	private String TACHE_ID;

	private String TACHE_NAME;

	private String PATH_NAME;

	private String BUSINESS_OBJ_ID;

	private String BUSINESS_OBJ_NAME;

	private String MESSAGE_QUEUE_ID;
	private String MESSAGE_QUEUE_NAME;

	private String CALL_TYPE;
	private String CALL_TYPE_NAME;

	/**
	 * Flag paired with IS_REVERSE_DESC below; the two are set independently, so nothing keeps the
	 * description in step with the flag.
	 */
	private String IS_REVERSE_AUTOMATIC_RETURN;
	private String IS_REVERSE_DESC;


	/**
	 * Flag paired with IS_AUTOMATIC_RETURN_DESC; like every pair here, the code and its display
	 * text are stored separately.
	 */
	private String IS_AUTOMATIC_RETURN;
	private String IS_AUTOMATIC_RETURN_DESC;

    private String TIMING_COMMENTS;

	private String IS_AUTO_MANUAL;

	private String IS_AUTO_MANUAL_DESC;

	/**
	 * Kept apart from OUT_SYSTEM so a caller can hold the previous value alongside a changed one;
	 * nothing here copies one into the other.
	 */
	private String OUT_SYSTEM_OLD;




	/**
	 * No-arg constructor keeps the class usable by frameworks that create an empty bean and then
	 * call setters.
	 */
	public AutoTacheConfigDto() {
		super();
	}




	/**
	 * @param IS_AUTO_MANUAL_DESC the IS_AUTO_MANUAL_DESC to set
	 */
	public void setIS_AUTO_MANUAL_DESC(String IS_AUTO_MANUAL_DESC) {
		this.IS_AUTO_MANUAL_DESC = IS_AUTO_MANUAL_DESC;
	}




	/**
	 * @return the IS_AUTO_MANUAL_DESC
	 */
	public String getIS_AUTO_MANUAL_DESC() {
		return IS_AUTO_MANUAL_DESC;
	}




	/**
	 * @param IS_AUTO_MANUAL the IS_AUTO_MANUAL to set
	 */
	public void setIS_AUTO_MANUAL(String IS_AUTO_MANUAL) {
		this.IS_AUTO_MANUAL = IS_AUTO_MANUAL;
	}




	/**
	 * @return the IS_AUTO_MANUAL
	 */
	public String getIS_AUTO_MANUAL() {
		return IS_AUTO_MANUAL;
	}




	/**
	 * @param TIMING_COMMENTS the TIMING_COMMENTS to set
	 */
	public void setTIMING_COMMENTS(String TIMING_COMMENTS) {
		this.TIMING_COMMENTS = TIMING_COMMENTS;
	}




	/**
	 * @return the TIMING_COMMENTS
	 */
	public String getTIMING_COMMENTS() {
		return TIMING_COMMENTS;
	}




	/**
	 * @param MESSAGE_QUEUE_ID the MESSAGE_QUEUE_ID to set
	 */
	public void setMESSAGE_QUEUE_ID(String MESSAGE_QUEUE_ID) {
		this.MESSAGE_QUEUE_ID = MESSAGE_QUEUE_ID;
	}




	/**
	 * @return the MESSAGE_QUEUE_ID
	 */
	public String getMESSAGE_QUEUE_ID() {
		return MESSAGE_QUEUE_ID;
	}




	/**
	 * @param BUSINESS_OBJ_ID the BUSINESS_OBJ_ID to set
	 */
	public void setBUSINESS_OBJ_ID(String BUSINESS_OBJ_ID) {
		this.BUSINESS_OBJ_ID = BUSINESS_OBJ_ID;
	}




	/**
	 * @return the BUSINESS_OBJ_ID
	 */
	public String getBUSINESS_OBJ_ID() {
		return BUSINESS_OBJ_ID;
	}




	/**
	 * @param TACHE_ID the TACHE_ID to set
	 */
	public void setTACHE_ID(String TACHE_ID) {
		this.TACHE_ID = TACHE_ID;
	}




	/**
	 * @return the TACHE_ID
	 */
	public String getTACHE_ID() {
		return TACHE_ID;
	}




	/**
	 * @param MESSAGE_QUEUE_NAME the MESSAGE_QUEUE_NAME to set
	 */
	public void setMESSAGE_QUEUE_NAME(String MESSAGE_QUEUE_NAME) {
		this.MESSAGE_QUEUE_NAME = MESSAGE_QUEUE_NAME;
	}




	/**
	 * @return the MESSAGE_QUEUE_NAME
	 */
	public String getMESSAGE_QUEUE_NAME() {
		return MESSAGE_QUEUE_NAME;
	}




	/**
	 * @param CALL_TYPE the CALL_TYPE to set
	 */
	public void setCALL_TYPE(String CALL_TYPE) {
		this.CALL_TYPE = CALL_TYPE;
	}




	/**
	 * @return the CALL_TYPE
	 */
	public String getCALL_TYPE() {
		return CALL_TYPE;
	}




	/**
	 * @param BUSINESS_OBJ_NAME the BUSINESS_OBJ_NAME to set
	 */
	public void setBUSINESS_OBJ_NAME(String BUSINESS_OBJ_NAME) {
		this.BUSINESS_OBJ_NAME = BUSINESS_OBJ_NAME;
	}




	/**
	 * @return the BUSINESS_OBJ_NAME
	 */
	public String getBUSINESS_OBJ_NAME() {
		return BUSINESS_OBJ_NAME;
	}




	/**
	 * @param OUT_SYSTEM the OUT_SYSTEM to set
	 */
	public void setOUT_SYSTEM(String OUT_SYSTEM) {
		this.OUT_SYSTEM = OUT_SYSTEM;
	}




	/**
	 * @return the OUT_SYSTEM
	 */
	public String getOUT_SYSTEM() {
		return OUT_SYSTEM;
	}




	/**
	 * @param IS_AUTOMATIC_RETURN the IS_AUTOMATIC_RETURN to set
	 */
	public void setIS_AUTOMATIC_RETURN(String IS_AUTOMATIC_RETURN) {
		this.IS_AUTOMATIC_RETURN = IS_AUTOMATIC_RETURN;
	}




	/**
	 * @return the IS_AUTOMATIC_RETURN
	 */
	public String getIS_AUTOMATIC_RETURN() {
		return IS_AUTOMATIC_RETURN;
	}




	/**
	 * @param PATH_NAME the PATH_NAME to set
	 */
	public void setPATH_NAME(String PATH_NAME) {
		this.PATH_NAME = PATH_NAME;
	}




	/**
	 * @return the PATH_NAME
	 */
	public String getPATH_NAME() {
		return PATH_NAME;
	}




	/**
	 * @param CALL_TYPE_NAME the CALL_TYPE_NAME to set
	 */
	public void setCALL_TYPE_NAME(String CALL_TYPE_NAME) {
		this.CALL_TYPE_NAME = CALL_TYPE_NAME;
	}




	/**
	 * @return the CALL_TYPE_NAME
	 */
	public String getCALL_TYPE_NAME() {
		return CALL_TYPE_NAME;
	}




	/**
	 * @param IS_AUTOMATIC_RETURN_DESC the IS_AUTOMATIC_RETURN_DESC to set
	 */
	public void setIS_AUTOMATIC_RETURN_DESC(String IS_AUTOMATIC_RETURN_DESC) {
		this.IS_AUTOMATIC_RETURN_DESC = IS_AUTOMATIC_RETURN_DESC;
	}




	/**
	 * @return the IS_AUTOMATIC_RETURN_DESC
	 */
	public String getIS_AUTOMATIC_RETURN_DESC() {
		return IS_AUTOMATIC_RETURN_DESC;
	}

	/**
	 * @param TACHE_NAME the TACHE_NAME to set
	 */
	public void setTACHE_NAME(String TACHE_NAME) {
		this.TACHE_NAME = TACHE_NAME;
	}

	/**
	 * @param OUT_SYSTEM_NAME the OUT_SYSTEM_NAME to set
	 */
	public void setOUT_SYSTEM_NAME(String OUT_SYSTEM_NAME) {
		this.OUT_SYSTEM_NAME = OUT_SYSTEM_NAME;
	}

	/**
	 * @return the OUT_SYSTEM_NAME
	 */
	public String getOUT_SYSTEM_NAME() {
		return OUT_SYSTEM_NAME;
	}

	/**
	 * @return the TACHE_NAME
	 */
	public String getTACHE_NAME() {
		return TACHE_NAME;
	}


	/**
	 * @return the iS_REVERSE_AUTOMATIC_RETURN
	 */
	public String getIS_REVERSE_AUTOMATIC_RETURN() {
		return IS_REVERSE_AUTOMATIC_RETURN;
	}


	/**
	 * @param iS_REVERSE_AUTOMATIC_RETURN the iS_REVERSE_AUTOMATIC_RETURN to set
	 */
	public void setIS_REVERSE_AUTOMATIC_RETURN(String iS_REVERSE_AUTOMATIC_RETURN) {
		// The parameter differs from the field only in its first letter's case, so this assignment
		// reaches the field without needing "this.".
		IS_REVERSE_AUTOMATIC_RETURN = iS_REVERSE_AUTOMATIC_RETURN;
	}


	/**
	 * @return the iS_REVERSE_DESC
	 */
	public String getIS_REVERSE_DESC() {
		return IS_REVERSE_DESC;
	}


	/**
	 * @param iS_REVERSE_DESC the iS_REVERSE_DESC to set
	 */
	public void setIS_REVERSE_DESC(String iS_REVERSE_DESC) {
		IS_REVERSE_DESC = iS_REVERSE_DESC;
	}




	/**
	 * @return the oUT_SYSTEM_OLD
	 */
	public String getOUT_SYSTEM_OLD() {
		return OUT_SYSTEM_OLD;
	}


	/**
	 * @param oUT_SYSTEM_OLD the oUT_SYSTEM_OLD to set
	 */
	public void setOUT_SYSTEM_OLD(String oUT_SYSTEM_OLD) {
		// Same case-only naming as above; the unqualified name here refers to the field.
		OUT_SYSTEM_OLD = oUT_SYSTEM_OLD;
	}
}
