/*
 * Renders arrays of holiday-system and holiday records as a flat XML string: an <items> element
 * holding one self-closing <item> per array entry, with one single-quoted attribute per field.
 * Both public methods walk the array in order and append to a StringBuffer. Free-text fields pass
 * through escapeXml, numeric ids are appended as they are, and code fields are swapped for
 * localized words read once from the worktime message bundle. A null field yields an empty
 * attribute rather than a missing one, so every item carries the same attribute set.
 */
package com.welvitor.iom.worktime.xml;

import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.worktime.dto.HolidayDto;
import com.welvitor.iom.worktime.dto.HolidaySystemDto;

import java.util.Date;
import java.util.ResourceBundle;

public class HolidayXml {
	/**
	 * The bundle and the four labels below are read once, when the class initializes. If the
	 * bundle or any of these keys is missing, ResourceBundle throws MissingResourceException and
	 * the class fails to load.
	 */
	private final static transient ResourceBundle messageRes 
						= ResourceBundle.getBundle("com.welvitor.iom.worktime.MessageResources");
	private static String RES_YES = messageRes.getString( "WORKTIME_MSG_YES" );
	private static String RES_NO = messageRes.getString( "WORKTIME_MSG_NO" );
	private static String RES_HOLIDAY = messageRes.getString( "WORKTIME_MSG_HOLIDAY" );
	private static String RES_WORKDAY = messageRes.getString( "WORKTIME_MSG_WORKDAY" );

    /**
     * Replaces the five XML special characters with entities, so text can sit inside the
     * single-quoted attributes built below; for example it's becomes it&#39;s. The argument must
     * not be null, because s.length() would throw, which is why every caller checks for null
     * first. The buffer starts at the input length and grows when entities make the text longer.
     */
    private static String escapeXml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\'': sb.append("&#39;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
	
    /**
     * Builds one <item> per holiday system, with attributes in the fixed order id,
     * holidaySystemName, orgId, downFlag, beginDate, endDate, operType, comments. An empty array
     * gives "<items></items>", while a null array or a null element throws NullPointerException.
     * Dates here are appended in their Date.toString form, unlike HolidayToXml, which runs them
     * through DateUtilities.
     */
    public static String HolidaySystemToXml(HolidaySystemDto[] o) {
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append("<items>");
        Long id;
        String holidaySystemName;
        Long orgId;
        String downFlag;
        Date beginDate;
        Date endDate;
        String operType;
        String comments;

        for (int i = 0; i < o.length; i++) {
            resultBuffer.append("<item id='");
            id = o[i].getId();
            if (id != null) {
                resultBuffer.append(id);
            }
            resultBuffer.append("' holidaySystemName='");
            holidaySystemName = o[i].getHolidaySystemName();
            if (holidaySystemName != null) {
                resultBuffer.append(escapeXml(holidaySystemName));
            }
            resultBuffer.append("' orgId='");
            orgId = o[i].getOrgId();
            if (orgId != null) {
                resultBuffer.append(orgId);
            }
            resultBuffer.append("' downFlag='");
            downFlag = o[i].getDownFlag();
            // A downFlag of "1" becomes RES_YES and "0" becomes RES_NO; null or any other value
            // leaves the attribute empty.
            if ((downFlag != null) && (downFlag.equals("1"))){
            	resultBuffer.append(RES_YES);
            } else if((downFlag != null) && (downFlag.equals("0"))){
            	resultBuffer.append(RES_NO);
            }
            resultBuffer.append("' beginDate='");
            beginDate = o[i].getBeginDate();
            if (beginDate != null) {
                resultBuffer.append(beginDate);
            }
            resultBuffer.append("' endDate='");
            endDate = o[i].getEndDate();
            if (endDate != null) {
                resultBuffer.append(endDate);
            }
            resultBuffer.append("' operType='");
            operType = o[i].getOperType();
            // operType is shown the same way: "1" as RES_HOLIDAY, "0" as RES_WORKDAY, and anything
            // else as an empty attribute.
            if ((operType != null) && (operType.equals("1"))){
            	resultBuffer.append(RES_HOLIDAY);
            } else if((operType != null) && (operType.equals("0"))){
            	resultBuffer.append(RES_WORKDAY);
            }
            resultBuffer.append("' comments='");
            comments = o[i].getComments();
            if (comments != null) {
                resultBuffer.append(escapeXml(comments));
            }
            resultBuffer.append("'/>");
        }
        
        resultBuffer.append("</items>");
        return resultBuffer.toString();
    }
    
    /**
     * Uses the same layout for holiday records, with attributes id, holidayName, orgId, downFlag,
     * timeUnit, holidayRule, effDate, expDate, comments. Here timeUnit and holidayRule are escaped
     * as free text rather than translated. Empty and null input behave as in HolidaySystemToXml.
     */
    public static String HolidayToXml(HolidayDto[] o) {
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append("<items>");
        Long id;
        String holidayName;
        Long orgId;
        String downFlag;
        String timeUnit;
        String holidayRule;
        Date effDate;
        Date expDate;
        String comments;
        String effDatetrans;
        String expDatetrans;

        for (int i = 0; i < o.length; i++) {
            resultBuffer.append("<item id='");
            id = o[i].getId();
            if (id != null) {
                resultBuffer.append(id);
            }
            resultBuffer.append("' holidayName='");
            holidayName = o[i].getHolidayName();
            if (holidayName != null) {
                resultBuffer.append(escapeXml(holidayName));
            }
            resultBuffer.append("' orgId='");
            orgId = o[i].getOrgId();
            if (orgId != null) {
                resultBuffer.append(orgId);
            }
            resultBuffer.append("' downFlag='");
            downFlag = o[i].getDownFlag();
            if ((downFlag != null) && (downFlag.equals("1"))){
            	resultBuffer.append(RES_YES);
            } else if((downFlag != null) && (downFlag.equals("0"))){
            	resultBuffer.append(RES_NO);
            }
            resultBuffer.append("' timeUnit='");
            timeUnit = o[i].getTimeUnit();
            if (timeUnit != null) {
                resultBuffer.append(escapeXml(timeUnit));
            }
            resultBuffer.append("' holidayRule='");
            holidayRule = o[i].getHolidayRule();
            if (holidayRule != null) {
                resultBuffer.append(escapeXml(holidayRule));
            }
            resultBuffer.append("' effDate='");
            effDate = o[i].getEffDate();
            // The DateUtilities text is appended only when effDate itself is non-null, so a null
            // date leaves the attribute empty whatever parse returns.
            effDatetrans = DateUtilities.getInstance().parse(effDate);
            if (effDate != null) {
            	resultBuffer.append(effDatetrans);
            }
            resultBuffer.append("' expDate='");
            expDate = o[i].getExpDate();
            // expDate follows the same rule as effDate: it is written only when the date is
            // non-null.
            expDatetrans = DateUtilities.getInstance().parse(expDate);
            if (expDate != null) {
                resultBuffer.append(expDatetrans);
            }
            resultBuffer.append("' comments='");
            comments = o[i].getComments();
            if (comments != null) {
                resultBuffer.append(escapeXml(comments));
            }
            resultBuffer.append("'/>");
        }
        
        resultBuffer.append("</items>");
        return resultBuffer.toString();
    }
}
