package com.welvitor.iom.system.xml;

import com.zterc.uos.service.logger.dto.LogTypeDto;

public class LogTypeXml {

    /**
     * Builds one flat items element with an item child per entry. Every value sits inside single
     * quotes, so it must go through escapeXml. A null array throws; an empty one yields just the
     * open and close items tags.
     */
    public static String arrayToXml(LogTypeDto[] logType) {
        StringBuffer sb = new StringBuffer("<items>");
        for (int i = 0; i < logType.length; i++) {
            sb.append("<item logType='");
            // The value is passed through String.valueOf first, because escapeXml needs a String.
            sb.append(escapeXml(String.valueOf(logType[i].getLogType())));
            sb.append("' logTypeName='");
            String logTypeName = logType[i].getLogTypeName();
            // A null name is written as an empty attribute, because escapeXml throws on null.
            if (logTypeName != null)
                sb.append(escapeXml(logTypeName));
            sb.append("' comments='");
            String comments = logType[i].getComments();
            if (comments != null)
                sb.append(escapeXml(comments));
            sb.append("'/>");
        }
        sb.append("</items>");
        return sb.toString();
    }

    /**
     * Replaces the five XML special characters with their entities; with an apostrophe, for
     * instance, "O'Hara" becomes "O&apos;Hara". The apostrophe case matters most, since every
     * caller puts the result in a single-quoted attribute. It throws on null, so callers check
     * first.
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
