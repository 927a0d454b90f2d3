/*
 * Carries one template's header data between layers as a serializable bean: identifiers, version,
 * name, comments, state with its date, area name and id, print style, and a nested
 * TemplateDefineDto. Equality, hashing and the text form all read the same eight scalar fields.
 * Two instances that differ only in areaId, printStyle or the nested definition therefore compare
 * equal, hash alike and print the same.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;
import java.util.Date;

public class TemplateDto implements Serializable {

    private Long id;
    private Long templateCtagId;
    private String versionCurrent;
    private String templateName;
    private String comments;
    private String state;
    /**
     * Kept as the given Date instance, not a copy, and it feeds equals and hashCode. Changing that
     * Date after the object is placed in a hash-based collection changes both results.
     */
    private Date statedate;
    private String areaName;
    /**
     * Left out of equals, hashCode and toString, while areaName is included, so the area id alone
     * never makes two templates differ.
     */
    private Long areaId;
    /**
     * Nested definition, never read by equals, hashCode or toString, so it affects neither
     * comparison nor the printed form.
     */
    private TemplateDefineDto templateDefineDto;
    /**
     * Also excluded from equality, hashing and the text form.
     */
    private String printStyle;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public Long getTemplateCtagId() {
        return templateCtagId;
    }

    public void setTemplateCtagId(Long templateCtagId) {
        this.templateCtagId = templateCtagId;
    }

    public String getVersionCurrent() {
        return versionCurrent;
    }

    public void setVersionCurrent(String versionCurrent) {
        this.versionCurrent = versionCurrent;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getComments() {
        return comments;
    }

    public TemplateDefineDto getTemplateDefineDto() {
        return templateDefineDto;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setTemplateDefineDto(TemplateDefineDto templateDefineDto) {
        this.templateDefineDto = templateDefineDto;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Date getStatedate() {
        return statedate;
    }

    public void setStatedate(Date statedate) {
        this.statedate = statedate;
    }

    /**
     * Compares eight fields one after another with a null-safe test: two nulls match, a null
     * against a value does not, otherwise the field's own equals decides. The first mismatch
     * returns false. The instanceof check rejects a null argument and accepts subclass instances.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateDto)) return false;
        final TemplateDto templateDto = (TemplateDto) o;
        if (!(templateDto.id == null ? this.id == null : templateDto.id.equals(
                this.id)))
            return false;
        if (!(templateDto.templateCtagId == null ? this.templateCtagId == null : templateDto.templateCtagId
                .equals(this.templateCtagId)))
            return false;
        if (!(templateDto.areaName == null ? this.areaName == null : templateDto.areaName
                .equals(this.areaName)))
            return false;
        if (!(templateDto.versionCurrent == null ? this.versionCurrent == null : templateDto.versionCurrent
                .equals(this.versionCurrent)))
            return false;
        if (!(templateDto.templateName == null ? this.templateName == null : templateDto.templateName
                .equals(this.templateName)))
            return false;
        if (!(templateDto.comments == null ? this.comments == null : templateDto.comments
                .equals(this.comments)))
            return false;
        if (!(templateDto.state == null ? this.state == null : templateDto.state
                .equals(this.state)))
            return false;
        if (!(templateDto.statedate == null ? this.statedate == null : templateDto.statedate
                .equals(this.statedate)))
            return false;
        return true;
    }

    /**
     * Folds the same eight fields that equals reads into an int, starting at 17 and applying hash
     * = 37 * hash + fieldHash, with null counting as 0; int overflow wraps silently. The order
     * differs from equals, which is harmless: equal objects still hash alike because they share
     * the same set of fields.
     */
    public int hashCode() {
        int hash = 17;
        hash = 37 * hash + (id == null ? 0 : id.hashCode());
        hash = 37 * hash + (templateCtagId == null ? 0 : templateCtagId.hashCode());
        hash = 37 * hash + (versionCurrent == null ? 0 : versionCurrent.hashCode());
        hash = 37 * hash + (templateName == null ? 0 : templateName.hashCode());
        hash = 37 * hash + (comments == null ? 0 : comments.hashCode());
        hash = 37 * hash + (state == null ? 0 : state.hashCode());
        hash = 37 * hash + (areaName == null ? 0 : areaName.hashCode());
        hash = 37 * hash + (statedate == null ? 0 : statedate.hashCode());
        return hash;
    }

    /**
     * Joins the eight fields with ", " and no labels, and null prints as null. For example, id 7
     * with every other field null gives 7, null, null, null, null, null, null, null.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("").append(id);
        buffer.append(", ").append(templateCtagId);
        buffer.append(", ").append(versionCurrent);
        buffer.append(", ").append(templateName);
        buffer.append(", ").append(comments);
        buffer.append(", ").append(state);
        buffer.append(", ").append(areaName);
        buffer.append(", ").append(statedate);
        return buffer.toString();
    }

    /**
     * @return Returns the printStyle.
     */
    public String getPrintStyle() {
        return printStyle;
    }

    /**
     * @param printStyle
     *            The printStyle to set.
     */
    public void setPrintStyle(String printStyle) {
        this.printStyle = printStyle;
    }
}
