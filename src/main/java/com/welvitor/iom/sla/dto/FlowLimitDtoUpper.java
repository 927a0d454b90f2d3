/*
 * Holds one limit row under upper-case names: the same ids, values, unit and work-time flag that
 * FlowLimitDto has, plus four text fields, SERVICE_NAME, AREA_NAME, TIME_UNIT_NAME and
 * IS_WORK_TIME_DESC. It is a plain bean with no equals, hashCode or toString, no Serializable and
 * no areaIds array.
 */
package com.welvitor.iom.sla.dto;

public class FlowLimitDtoUpper {
	
 private String SERVICE_NAME;
 
 private String IS_WORK_TIME_DESC;
 
 private String AREA_NAME;
 private Long LIMIT_VALUE;
 private Long ALERT_VALUE; 
 private String TIME_UNIT_NAME;
 private Long ID;
 private Long SERVICE_ID;
 private Long AREA_ID;
 private String TIME_UNIT;
 private String IS_WORK_TIME;
/**
 * Each setter assigns without this because its parameter differs from the field only in the case
 * of its first letter, and Java names are case-sensitive, so the bare name refers to the field.
 */
public void setIS_WORK_TIME(String iS_WORK_TIME) {
	IS_WORK_TIME = iS_WORK_TIME;
}
/**
 * Bean introspection keeps a property name unchanged when its first two letters are capitals, so
 * tools see IS_WORK_TIME rather than a lower-cased form.
 */
public String getIS_WORK_TIME() {
	return IS_WORK_TIME;
}
public void setTIME_UNIT(String tIME_UNIT) {
	TIME_UNIT = tIME_UNIT;
}
public String getTIME_UNIT() {
	return TIME_UNIT;
}
public void setAREA_ID(Long aREA_ID) {
	AREA_ID = aREA_ID;
}
public Long getAREA_ID() {
	return AREA_ID;
}
public void setSERVICE_ID(Long sERVICE_ID) {
	SERVICE_ID = sERVICE_ID;
}
public Long getSERVICE_ID() {
	return SERVICE_ID;
}
public void setID(Long iD) {
	ID = iD;
}
public Long getID() {
	return ID;
}
public void setIS_WORK_TIME_DESC(String iS_WORK_TIME_DESC) {
	IS_WORK_TIME_DESC = iS_WORK_TIME_DESC;
}
public String getIS_WORK_TIME_DESC() {
	return IS_WORK_TIME_DESC;
}
public void setTIME_UNIT_NAME(String tIME_UNIT_NAME) {
	TIME_UNIT_NAME = tIME_UNIT_NAME;
}
public String getTIME_UNIT_NAME() {
	return TIME_UNIT_NAME;
}
public void setALERT_VALUE(Long aLERT_VALUE) {
	ALERT_VALUE = aLERT_VALUE;
}
public Long getALERT_VALUE() {
	return ALERT_VALUE;
}
public void setLIMIT_VALUE(Long lIMIT_VALUE) {
	LIMIT_VALUE = lIMIT_VALUE;
}
public Long getLIMIT_VALUE() {
	return LIMIT_VALUE;
}
public void setAREA_NAME(String aREA_NAME) {
	AREA_NAME = aREA_NAME;
}
public String getAREA_NAME() {
	return AREA_NAME;
}
public void setSERVICE_NAME(String sERVICE_NAME) {
	SERVICE_NAME = sERVICE_NAME;
	
}
public String getSERVICE_NAME() {
	return SERVICE_NAME;
}

 

}
