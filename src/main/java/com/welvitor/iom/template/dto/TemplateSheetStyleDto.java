/*
 * Serializable bean holding one sheet style: id and name, top and left margins, background colour,
 * header and footer text, sheet width and height, cell spacing, cell padding and border. All
 * twelve fields feed equals, hashCode and toString. Two styles are therefore equal only when every
 * value matches, including the id, so a copy given a new id never equals its source.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;

public class TemplateSheetStyleDto implements Serializable {
    /**
     * Compared like any other field, so equality is value equality over the whole style rather
     * than a match on id alone.
     */
    private Long templateSheetStyleId;
    private String templateSheetStyleName;
    /**
     * The numeric layout values are boxed Longs and may stay null. Nothing here sets defaults or
     * checks ranges, so zero, negative and null values pass through unchanged.
     */
    private Long upMargin;
    private Long leftMargin;
    private String backgroundColor;
    /**
     * Header and footer are free strings, compared by exact, case-sensitive String.equals.
     */
    private String sheetHeader;
    private String sheetFooter;
    private Long sheetWidth;
    private Long sheetHeight;
    private Long cellSpacing;
    private Long cellPadding;
    private Long border;

    public Long getTemplateSheetStyleId() {
        return templateSheetStyleId;
    }

    public void setTemplateSheetStyleId(Long templateSheetStyleId) {
        this.templateSheetStyleId = templateSheetStyleId;
    }

    public String getTemplateSheetStyleName() {
        return templateSheetStyleName;
    }

    public void setTemplateSheetStyleName(String templateSheetStyleName) {
        this.templateSheetStyleName = templateSheetStyleName;
    }

    public Long getUpMargin() {
        return upMargin;
    }

    public void setUpMargin(Long upMargin) {
        this.upMargin = upMargin;
    }

    public Long getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(Long leftMargin) {
        this.leftMargin = leftMargin;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getSheetHeader() {
        return sheetHeader;
    }

    public void setSheetHeader(String sheetHeader) {
        this.sheetHeader = sheetHeader;
    }

    public String getSheetFooter() {
        return sheetFooter;
    }

    public void setSheetFooter(String sheetFooter) {
        this.sheetFooter = sheetFooter;
    }

    public Long getSheetWidth() {
        return sheetWidth;
    }

    public void setSheetWidth(Long sheetWidth) {
        this.sheetWidth = sheetWidth;
    }

    public Long getSheetHeight() {
        return sheetHeight;
    }

    public void setSheetHeight(Long sheetHeight) {
        this.sheetHeight = sheetHeight;
    }

    public Long getCellSpacing() {
        return cellSpacing;
    }

    public void setCellSpacing(Long cellSpacing) {
        this.cellSpacing = cellSpacing;
    }

    public Long getCellPadding() {
        return cellPadding;
    }

    public void setCellPadding(Long cellPadding) {
        this.cellPadding = cellPadding;
    }

    public Long getBorder() {
        return border;
    }

    public void setBorder(Long border) {
        this.border = border;
    }

    /**
     * Twelve null-safe checks in declaration order: two nulls count as a match, a single null does
     * not, otherwise the field's own equals decides. instanceof returns false for a null argument
     * and lets a subclass instance match on these fields alone.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateSheetStyleDto)) return false;
        final TemplateSheetStyleDto templateSheetStyleDto = (TemplateSheetStyleDto) o;
        if (!(templateSheetStyleDto.templateSheetStyleId == null ? this.templateSheetStyleId == null : templateSheetStyleDto.templateSheetStyleId.equals(
                this.templateSheetStyleId)))
            return false;
        if (!(templateSheetStyleDto.templateSheetStyleName == null ? this.templateSheetStyleName == null : templateSheetStyleDto.templateSheetStyleName.equals(
                this.templateSheetStyleName)))
            return false;
        if (!(templateSheetStyleDto.upMargin == null ? this.upMargin == null : templateSheetStyleDto.upMargin.equals(
                this.upMargin)))
            return false;
        if (!(templateSheetStyleDto.leftMargin == null ? this.leftMargin == null : templateSheetStyleDto.leftMargin.equals(
                this.leftMargin)))
            return false;
        if (!(templateSheetStyleDto.backgroundColor == null ? this.backgroundColor == null : templateSheetStyleDto.backgroundColor.equals(
                this.backgroundColor)))
            return false;
        if (!(templateSheetStyleDto.sheetHeader == null ? this.sheetHeader == null : templateSheetStyleDto.sheetHeader.equals(
                this.sheetHeader)))
            return false;
        if (!(templateSheetStyleDto.sheetFooter == null ? this.sheetFooter == null : templateSheetStyleDto.sheetFooter.equals(
                this.sheetFooter)))
            return false;
        if (!(templateSheetStyleDto.sheetWidth == null ? this.sheetWidth == null : templateSheetStyleDto.sheetWidth.equals(
                this.sheetWidth)))
            return false;
        if (!(templateSheetStyleDto.sheetHeight == null ? this.sheetHeight == null : templateSheetStyleDto.sheetHeight.equals(
                this.sheetHeight)))
            return false;
        if (!(templateSheetStyleDto.cellSpacing == null ? this.cellSpacing == null : templateSheetStyleDto.cellSpacing.equals(
                this.cellSpacing)))
            return false;
        if (!(templateSheetStyleDto.cellPadding == null ? this.cellPadding == null : templateSheetStyleDto.cellPadding.equals(
                this.cellPadding)))
            return false;
        if (!(templateSheetStyleDto.border == null ? this.border == null : templateSheetStyleDto.border.equals(
                this.border)))
            return false;
        return true;
    }

    /**
     * Accumulates hash = 37 * hash + fieldHash over the twelve fields, starting from 17, with null
     * adding 0. A Long field contributes (int)(v ^ (v >>> 32)), so 10L adds 10. Twelve
     * multiplications by 37 exceed the int range, and the wrap-around is fine because only
     * consistency with equals matters.
     */
    public int hashCode() {
        int hash = 17;
        hash = 37 * hash + (templateSheetStyleId == null ? 0 : templateSheetStyleId.hashCode());
        hash = 37 * hash + (templateSheetStyleName == null ? 0 : templateSheetStyleName.hashCode());
        hash = 37 * hash + (upMargin == null ? 0 : upMargin.hashCode());
        hash = 37 * hash + (leftMargin == null ? 0 : leftMargin.hashCode());
        hash = 37 * hash + (backgroundColor == null ? 0 : backgroundColor.hashCode());
        hash = 37 * hash + (sheetHeader == null ? 0 : sheetHeader.hashCode());
        hash = 37 * hash + (sheetFooter == null ? 0 : sheetFooter.hashCode());
        hash = 37 * hash + (sheetWidth == null ? 0 : sheetWidth.hashCode());
        hash = 37 * hash + (sheetHeight == null ? 0 : sheetHeight.hashCode());
        hash = 37 * hash + (cellSpacing == null ? 0 : cellSpacing.hashCode());
        hash = 37 * hash + (cellPadding == null ? 0 : cellPadding.hashCode());
        hash = 37 * hash + (border == null ? 0 : border.hashCode());
        return hash;
    }

    /**
     * Prints the twelve values in declaration order, separated by ", " and without names. For
     * example, id 3 and name A4 with the rest null gives 3, A4, null, null, null, null, null,
     * null, null, null, null, null. The leading empty string only starts the chain.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("").append(templateSheetStyleId);
        buffer.append(", ").append(templateSheetStyleName);
        buffer.append(", ").append(upMargin);
        buffer.append(", ").append(leftMargin);
        buffer.append(", ").append(backgroundColor);
        buffer.append(", ").append(sheetHeader);
        buffer.append(", ").append(sheetFooter);
        buffer.append(", ").append(sheetWidth);
        buffer.append(", ").append(sheetHeight);
        buffer.append(", ").append(cellSpacing);
        buffer.append(", ").append(cellPadding);
        buffer.append(", ").append(border);
        return buffer.toString();
    }
}
