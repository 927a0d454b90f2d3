/*
 * Serializes an array of system log records into one XML string: an <items> root holding one
 * self-closing <item> per record, in array order, with every field written as a single-quoted
 * attribute. Text fields go through escapeXml, dates go through DateUtilities, and id, moduleId,
 * actionId and staffId are appended as their getters return them, without escaping.
 */
package com.welvitor.iom.system.xml;

import com.zterc.uos.service.logger.dto.SystemLogDto;
import com.zterc.uos.util.DateUtilities;

import java.util.Date;

/**
 * 功能: 系统日志实体转换为XML的帮助类
 */

public class SystemLogXml {
    /**
     * An empty array yields just "<items></items>", and a null array or null element throws.
     * Attributes always come out in the same order, and a null text or date field still emits its
     * attribute, left empty (for example logDetail=''), rather than dropping it.
     */
    public static String arrayToXml(SystemLogDto[] sysLog) {
        StringBuffer sb = new StringBuffer("<items>");
        for (int i = 0; i < sysLog.length; i++) {
            sb.append("<item id='");
            sb.append(sysLog[i].getId());
            sb.append("' moduleId='");
            sb.append(sysLog[i].getModuleId());
            sb.append("' actionId='");
            sb.append(sysLog[i].getActionId());
            sb.append("' moduleName='");
            String moduleName = sysLog[i].getModuleName();
            // This null check is required before every escapeXml call, because escapeXml reads the
            // value's length and throws on null.
            if (moduleName != null)
                sb.append(escapeXml(moduleName));
            sb.append("' actionName='");
            String actionName = sysLog[i].getActionName();
            if (actionName != null)
                sb.append(escapeXml(actionName));
            sb.append("' logType='");
            String logType = sysLog[i].getLogType();
            if (logType != null)
                sb.append(escapeXml(logType));
            sb.append("' logTypeName='");
            String logTypeName = sysLog[i].getLogTypeName();
            if (logTypeName != null) {
                sb.append(escapeXml(logTypeName));
            }
            sb.append("' staffId='");
            sb.append(sysLog[i].getStaffId());
            sb.append("' staffName='");
            String staffName = sysLog[i].getStaffName();
            if (staffName != null) {
                sb.append(escapeXml(staffName));
            }
            sb.append("' userName='");
            String userName = sysLog[i].getUserName();
            if (userName != null) {
                sb.append(escapeXml(userName));
            }
            sb.append("' logDetail='");
            String logDetail = sysLog[i].getLogDetail();
            if (logDetail != null)
                sb.append(escapeXml(logDetail));
            sb.append("' state='");
            String state = sysLog[i].getState();
            if (state != null) {
                sb.append(escapeXml(state));
            }
            sb.append("' stateDate='");
            Date stateDate = sysLog[i].getStateDate();
            if (stateDate != null)
                sb.append(DateUtilities.getInstance().parse(stateDate));
            sb.append("' createDate='");
            Date createDate = sysLog[i].getCreateDate();
            if (createDate != null)
                sb.append(DateUtilities.getInstance().parse(createDate));
            sb.append("' logDate='");
            Date logDate = sysLog[i].getLogDate();
            if (logDate != null)
                sb.append(DateUtilities.getInstance().parse(logDate));
            sb.append("'/>");
        }
        sb.append("</items>");
        return sb.toString();
    }

    /**
     * Maps &, <, >, ' and " to their entities and copies every other character, so Tom & Jerry's
     * becomes Tom &amp; Jerry&apos;s, which keeps the single-quoted attributes above well formed.
     * The buffer starts at the input length and grows as entities are added.
     */
    private static String escapeXml(String value) {
        StringBuffer out = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '\'': out.append("&apos;"); break;
            case '"': out.append("&quot;"); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }
}
