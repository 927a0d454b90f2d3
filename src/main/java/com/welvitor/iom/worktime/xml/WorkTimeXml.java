/*
 * Serializes an array of WorkTimeDto schedule rules into an <items> XML string with one
 * self-closing <item> per rule, using the attributes id, workTimeName, orgId, downFlag,
 * workTimeRule, effDate, expDate, comments in that order. Text fields go through escapeXml and
 * dates through DateUtilities. The down flag is shown as a localized yes or no word, read once
 * from the worktime message bundle.
 */
package com.welvitor.iom.worktime.xml;

import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.worktime.dto.WorkTimeDto;

import java.util.Date;
import java.util.ResourceBundle;

public class WorkTimeXml {
	/**
	 * The bundle and labels are loaded at class initialization; a missing bundle or key throws
	 * MissingResourceException and stops the class from loading.
	 */
	private final static transient ResourceBundle messageRes 
						= ResourceBundle.getBundle("com.welvitor.iom.worktime.MessageResources");
	private static String RES_YES = messageRes.getString( "WORKTIME_MSG_YES" );
	private static String RES_NO = messageRes.getString( "WORKTIME_MSG_NO" );

    /**
     * Turns & < > ' and " into entities so values stay inside the single-quoted attributes; for
     * example a<b becomes a&lt;b. Callers must not pass null.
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
     * An empty array yields "<items></items>", and a null array or a null element throws
     * NullPointerException. The state, stateDate and createDate fields of the DTO are not written.
     */
    public static String WorkTimeToXml(WorkTimeDto[] o) {
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append("<items>");
        Long id;
        String workTimeName;
        Long orgId;
        String downFlag;
        String workTimeRule;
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
            resultBuffer.append("' workTimeName='");
            workTimeName = o[i].getWorkTimeName();
            if (workTimeName != null) {
                resultBuffer.append(escapeXml(workTimeName));
            }
            resultBuffer.append("' orgId='");
            orgId = o[i].getOrgId();
            if (orgId != null) {
                resultBuffer.append(orgId);
            }
            resultBuffer.append("' downFlag='");
            downFlag = o[i].getDownFlag();
            // The flag is compared with the WorkTimeDto constants: "1" shows RES_YES, "0" shows
            // RES_NO, and null or any other code leaves downFlag empty.
            if ((downFlag != null) && (downFlag.equals(WorkTimeDto.WORKTIME_DOWN_FLAG_TRUE))){
            	resultBuffer.append(RES_YES);
            } else if((downFlag != null) && (downFlag.equals(WorkTimeDto.WORKTIME_DOWN_FLAG_FALSE))){
            	resultBuffer.append(RES_NO);
            }
            resultBuffer.append("' workTimeRule='");
            workTimeRule = o[i].getWorkTimeRule();
            if (workTimeRule != null) {
                resultBuffer.append(escapeXml(workTimeRule));
            }
            resultBuffer.append("' effDate='");
            effDate = o[i].getEffDate();
            // The DateUtilities text is appended only for a non-null effDate; otherwise the
            // attribute stays empty.
            effDatetrans = DateUtilities.getInstance().parse(effDate);
            if (effDate != null) {
            	resultBuffer.append(effDatetrans);
            }
            resultBuffer.append("' expDate='");
            expDate = o[i].getExpDate();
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
