/*
 * Holds one export print template as a serializable bean. Each field is read and written by its
 * own getter and setter, with no checks or defaults, so every field is null until set.
 */
package com.welvitor.iom.order.dto.print;

import java.io.Serializable;
import java.util.Date;

/**
 * The definition of one export print template: its name, export type, column separator and state.
 */
public class ExportPrintDto implements Serializable
{
    private Long tmpId;
    /**
     * Its accessors keep the underscore, getTemplate_name and setTemplate_name, so bean
     * introspection names this property template_name.
     */
    private String template_name;
    private String comments;
    private String state;
    /**
     * A mutable java.util.Date that is passed by reference both ways, so changing the Date a
     * caller got from getStateDate changes this template too.
     */
    private Date stateDate;
    private String expType;
    /**
     * Kept as a String rather than a char, so it may be null, empty or longer than one character.
     */
    private String splitChar;
    private String showName;

    public Long getTmpId()
    {
        return tmpId;
    }

    public void setTmpId(Long tmpId)
    {
        this.tmpId = tmpId;
    }

    public String getTemplate_name()
    {
        return template_name;
    }

    public void setTemplate_name(String template_name)
    {
        this.template_name = template_name;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public Date getStateDate()
    {
        return stateDate;
    }

    public void setStateDate(Date stateDate)
    {
        this.stateDate = stateDate;
    }

    public String getExpType()
    {
        return expType;
    }

    public void setExpType(String expType)
    {
        this.expType = expType;
    }

    public String getSplitChar()
    {
        return splitChar;
    }

    public void setSplitChar(String splitChar)
    {
        this.splitChar = splitChar;
    }

    public String getShowName()
    {
        return showName;
    }

    public void setShowName(String showName)
    {
        this.showName = showName;
    }

}
