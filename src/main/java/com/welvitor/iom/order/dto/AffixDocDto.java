/*
 * Carries a document's id, source system, title, creation date, author, staff id and raw byte
 * content. Each field is a nullable reference reached through a getter and setter pair. equals,
 * hashCode and toString all walk the same seven fields in declaration order, so equal instances
 * also hash alike.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

public class AffixDocDto
    implements Serializable
{

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getFromSystem()
    {
        return fromSystem;
    }

    /**
     * Returns the stored array itself, not a copy, so writes by the caller change this object's
     * content.
     */
    public byte[] getDocContent() {
        return docContent;
    }
    public void setFromSystem(String fromSystem)
    {
        this.fromSystem = fromSystem;
    }

    public String getDocTitle()
    {
        return docTitle;
    }

    public void setDocTitle(String docTitle)
    {
        this.docTitle = docTitle;
    }

    public Date getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(Date createDate)
    {
        this.createDate = createDate;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public Long getStaffId()
    {
        return staffId;
    }

    public void setStaffId(Long staffId)
    {
        this.staffId = staffId;
    }

    /**
     * Keeps the caller's array, not a copy, so later writes to that array show through
     * getDocContent.
     */
    public void setDocContent(byte docContent[])
    {
        this.docContent = docContent;
    }

    public AffixDocDto()
    {
    }

    /**
     * Checks fields in declaration order and returns false at the first mismatch. A field matches
     * when both sides are null or other's value equals this one's, and any subclass instance also
     * passes the instanceof test.
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof AffixDocDto))
            return false;
        AffixDocDto other = (AffixDocDto)obj;
        // For example, id null on both sides matches, while id null here and 5 in other fails.
        if(other.id == null ? id != null : !other.id.equals(id))
            return false;
        if(other.fromSystem == null ? fromSystem != null : !other.fromSystem.equals(fromSystem))
            return false;
        if(other.docTitle == null ? docTitle != null : !other.docTitle.equals(docTitle))
            return false;
        if(other.createDate == null ? createDate != null : !other.createDate.equals(createDate))
            return false;
        if(other.author == null ? author != null : !other.author.equals(author))
            return false;
        if(other.staffId == null ? staffId != null : !other.staffId.equals(staffId))
            return false;
        return other.docContent == null ? docContent == null : other.docContent.equals(docContent);
    }

    /**
     * A null field counts as 0, as equals accepts null fields. Starts at 17 and folds each field in
     * with a factor of 37.
     */
    public int hashCode()
    {
        int i = 17;
        i = 37 * i + (id == null ? 0 : id.hashCode());
        i = 37 * i + (fromSystem == null ? 0 : fromSystem.hashCode());
        i = 37 * i + (docTitle == null ? 0 : docTitle.hashCode());
        i = 37 * i + (createDate == null ? 0 : createDate.hashCode());
        i = 37 * i + (author == null ? 0 : author.hashCode());
        i = 37 * i + (staffId == null ? 0 : staffId.hashCode());
        i = 37 * i + (docContent == null ? 0 : docContent.hashCode());
        return i;
    }

    /**
     * Joins the fields with ", " in declaration order, and an unset field prints as null.
     */
    public String toString()
    {
        String s = "";
        s = s + id;
        s = s + ", " + fromSystem;
        s = s + ", " + docTitle;
        s = s + ", " + createDate;
        s = s + ", " + author;
        s = s + ", " + staffId;
        s = s + ", " + docContent;
        return s;
    }

    private Long id;
    private String fromSystem;
    private String docTitle;
    private Date createDate;
    private String author;
    private Long staffId;
    private byte docContent[];

   
}
