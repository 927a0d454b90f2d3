/*
 * Shared string constants for work-config dispatch: three-letter codes for dispatch element types,
 * call-type codes, the dot that separates area path segments, and one key name. The class holds
 * values only and has no behaviour.
 */
package com.welvitor.iom.workconfig.bl;

public class WorkConfigDomain {

	public static final String WO_DISPATCH_ELEMENT_TYPE_AREA = "ARE";

	public static final String WO_DISPATCH_ELEMENT_TYPE_DEPT = "BAP";

	public static final String WO_DISPATCH_ELEMENT_TYPE_BRU = "BRU";

	public static final String WO_DISPATCH_ELEMENT_TYPE_MEASURE = "MEA";

	public static final String WO_DISPATCH_ELEMENT_TYPE_EUI = "EUI";

	public static final String WO_DISPATCH_ELEMENT_TYPE_DEF = "DEF";
	
	public static final String WO_DISPATCH_ELEMENT_TYPE_DEF_XP = "DEX";

	public static final String WO_DISPATCH_ELEMENT_TYPE_CMU = "CMU";
	
	public static final String WO_DISPATCH_ELEMENT_TYPE_AAC = "AAC";
	
	public static final String WO_DISPATCH_ELEMENT_TYPE_SPC = "SPC";
	
	public static final String WO_DISPATCH_ELEMENT_TYPE_ORD = "ORD";
	
	public static final String WO_DISPATCH_ELEMENT_TYPE_CUS = "CUS";
	
	public static final String WO_DISPATCH_ELEMENT_TYPE_MUL = "MUL";

	/**
	 * This is the separator that WOIntf.arrayToTreeXml splits path codes on, though that method
	 * writes its own "." literal.
	 */
	public static final String WCF_AREA_SPLIT = ".";

	public static final String WO_DISPATCH_ELEMENT_TYPE_ORG = "ORG";
	
	public static final String WO_CALL_TYPE_AYN = "AYN";
	
	public static final String WO_CALL_TYPE_JMS = "JMS";
	
	public static final String WO_CALL_TYPE_TIM = "TIM";
	
   /**
    * The stored value "IOM" differs from the constant's name, so comparisons must use the value.
    */
   public static final String WO_CALL_TYPE_JMS_TRANS = "IOM";
	
	/**
	 * The value is the same text as the constant's name.
	 */
	public static final String IS_TRUNK_TACHE_CODE = "IS_TRUNK_TACHE_CODE";
}
