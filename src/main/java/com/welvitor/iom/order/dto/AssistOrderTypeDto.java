/*
 * Holds an assist order type code, its display name and comments. All three fields are nullable
 * Strings with getter and setter pairs, and equals, hashCode and toString each use all three in
 * the same order.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class AssistOrderTypeDto
    implements Serializable
{

	public AssistOrderTypeDto() {
		super();
	}


	public String getAssistOrderType()
    {
        return assistOrderType;
    }

    public void setAssistOrderType(String assistOrderType)
    {
        this.assistOrderType = assistOrderType;
    }

    public String getAssistOrderTypeName()
    {
        return assistOrderTypeName;
    }

    public void setAssistOrderTypeName(String assistOrderTypeName)
    {
        this.assistOrderTypeName = assistOrderTypeName;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    /**
     * Returns false at the first field that differs, and null matches only null. For example, type
     * A with name null equals another type A with name null, but not one whose name is set.
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof AssistOrderTypeDto))
            return false;
        AssistOrderTypeDto other = (AssistOrderTypeDto)obj;
        if(other.assistOrderType == null ? assistOrderType != null : !other.assistOrderType.equals(assistOrderType))
            return false;
        if(other.assistOrderTypeName == null ? assistOrderTypeName != null : !other.assistOrderTypeName.equals(assistOrderTypeName))
            return false;
        return other.comments == null ? comments == null : other.comments.equals(comments);
    }

    /**
     * A null field counts as 0, as equals accepts null fields. Starts at 17 and folds each field
     * in with a factor of 37.
     */
    public int hashCode()
    {
        int i = 17;
        i = 37 * i + (assistOrderType == null ? 0 : assistOrderType.hashCode());
        i = 37 * i + (assistOrderTypeName == null ? 0 : assistOrderTypeName.hashCode());
        i = 37 * i + (comments == null ? 0 : comments.hashCode());
        return i;
    }

    /**
     * Prints the three fields joined by ", ", so a DTO with only the type set prints as the type
     * followed by ", null, null".
     */
    public String toString()
    {
        String s = "";
        s = s + assistOrderType;
        s = s + ", " + assistOrderTypeName;
        s = s + ", " + comments;
        return s;
    }

    private String assistOrderType;
    private String assistOrderTypeName;
    private String comments;


}
