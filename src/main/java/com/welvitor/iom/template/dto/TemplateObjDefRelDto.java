/*
 * Serializable bean relating an id to a base template id, with a display style and a display
 * index. All four fields take part in equals, hashCode and toString, so changing any one of them
 * changes equality.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;

public class TemplateObjDefRelDto implements Serializable {
    private Long id;
    private Long baseTemplateId;
    private String displayStyle;
    private Long displayIndex;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBaseTemplateId() {
        return baseTemplateId;
    }

    public void setBaseTemplateId(Long baseTemplateId) {
        this.baseTemplateId = baseTemplateId;
    }

    public String getDisplayStyle() {
        return displayStyle;
    }

    public void setDisplayStyle(String displayStyle) {
        this.displayStyle = displayStyle;
    }

    public Long getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(Long displayIndex) {
        this.displayIndex = displayIndex;
    }

    /**
     * Null-safe field-by-field comparison. The Long fields compare by value, so two separately
     * boxed 5L ids match.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateObjDefRelDto)) return false;
        final TemplateObjDefRelDto templateObjDefRelDto = (TemplateObjDefRelDto) o;
        if (!(templateObjDefRelDto.id == null ? this.id == null : templateObjDefRelDto.id.equals(
                this.id)))
            return false;
        if (!(templateObjDefRelDto.baseTemplateId == null ? this.baseTemplateId == null : templateObjDefRelDto.baseTemplateId
                .equals(this.baseTemplateId)))
            return false;
        if (!(templateObjDefRelDto.displayStyle == null ? this.displayStyle == null : templateObjDefRelDto.displayStyle
                .equals(this.displayStyle)))
            return false;
        if (!(templateObjDefRelDto.displayIndex == null ? this.displayIndex == null : templateObjDefRelDto.displayIndex
                .equals(this.displayIndex)))
            return false;
        return true;
    }

    /**
     * Starts at 17 and applies hash = 37 * hash + fieldHash per field, with null counting as 0.
     * With every field null the result is 17 * 37^4 = 31860737. With only id 5L set it is (17 * 37
     * + 5) * 37^3 = 634 * 50653 = 32114002.
     */
    public int hashCode() {
        int hash = 17;
        hash = 37 * hash + (id == null ? 0 : id.hashCode());
        hash = 37 * hash + (baseTemplateId == null ? 0 : baseTemplateId.hashCode());
        hash = 37 * hash + (displayStyle == null ? 0 : displayStyle.hashCode());
        hash = 37 * hash + (displayIndex == null ? 0 : displayIndex.hashCode());
        return hash;
    }

    /**
     * Prints the four values in declaration order, comma separated, for example 1, 9, null, 2.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("").append(id);
        buffer.append(", ").append(baseTemplateId);
        buffer.append(", ").append(displayStyle);
        buffer.append(", ").append(displayIndex);
        return buffer.toString();
    }
}
