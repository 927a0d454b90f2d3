/*
 * Serializable bean describing one template row: its index, owning definition id, name, height,
 * width, background and alignment, plus an array of column beans and an attribute name. Equality,
 * hashing and toString use only the eight scalar row fields. The column array and templateAttrName
 * are left out, so rows that differ only in their columns still compare equal.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;

public class TemplateRowDto implements Serializable {
	private Long id;
	private Long displayIndex;
	private Long templateDefineId;
	private String templateRowName;
	private Long rowHeight;
	private Long rowWidth;
	private String rowBackground;
	/**
	 * Stored and returned as the same array reference, so edits made through either side show in
	 * this row. Not part of equals, hashCode or toString.
	 */
	private TemplateColumnDto[] templateColumnDtos;
	private String rowAlignment;
	/**
	 * Excluded from equals, hashCode and toString.
	 */
	private String templateAttrName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getDisplayIndex() {
		return displayIndex;
	}

	public void setDisplayIndex(Long displayIndex) {
		this.displayIndex = displayIndex;
	}

	public Long getTemplateDefineId() {
		return templateDefineId;
	}

	public void setTemplateDefineId(Long templateDefineId) {
		this.templateDefineId = templateDefineId;
	}

	public String getTemplateRowName() {
		return templateRowName;
	}

	public void setTemplateRowName(String templateRowName) {
		this.templateRowName = templateRowName;
	}

	public Long getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(Long rowHeight) {
		this.rowHeight = rowHeight;
	}

	public Long getRowWidth() {
		return rowWidth;
	}

	public void setRowWidth(Long rowWidth) {
		this.rowWidth = rowWidth;
	}

	public String getRowBackground() {
		return rowBackground;
	}

	public void setRowBackground(String rowBackground) {
		this.rowBackground = rowBackground;
	}

	public String getRowAlignment() {
		return rowAlignment;
	}

	public TemplateColumnDto[] getTemplateColumnDtos() {
		return templateColumnDtos;
	}

	public String getTemplateAttrName() {
		return templateAttrName;
	}

	public void setRowAlignment(String rowAlignment) {
		this.rowAlignment = rowAlignment;
	}

	public void setTemplateColumnDtos(TemplateColumnDto[] templateColumnDtos) {
		this.templateColumnDtos = templateColumnDtos;
	}

	public void setTemplateAttrName(String templateAttrName) {
		this.templateAttrName = templateAttrName;
	}

	/**
	 * Checks the eight fields in declaration order with a null-safe test per field and returns
	 * false at the first mismatch. displayIndex, rowHeight and rowWidth are Longs and compare by
	 * value.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof TemplateRowDto))
			return false;
		final TemplateRowDto templateRowDto = (TemplateRowDto) o;
		if (!(templateRowDto.id == null ? this.id == null
				: templateRowDto.id.equals(this.id)))
			return false;
		if (!(templateRowDto.displayIndex == null ? this.displayIndex == null
				: templateRowDto.displayIndex.equals(this.displayIndex)))
			return false;
		if (!(templateRowDto.templateDefineId == null ? this.templateDefineId == null
				: templateRowDto.templateDefineId.equals(this.templateDefineId)))
			return false;
		if (!(templateRowDto.templateRowName == null ? this.templateRowName == null
				: templateRowDto.templateRowName.equals(this.templateRowName)))
			return false;
		if (!(templateRowDto.rowHeight == null ? this.rowHeight == null
				: templateRowDto.rowHeight.equals(this.rowHeight)))
			return false;
		if (!(templateRowDto.rowWidth == null ? this.rowWidth == null
				: templateRowDto.rowWidth.equals(this.rowWidth)))
			return false;
		if (!(templateRowDto.rowBackground == null ? this.rowBackground == null
				: templateRowDto.rowBackground.equals(this.rowBackground)))
			return false;
		if (!(templateRowDto.rowAlignment == null ? this.rowAlignment == null
				: templateRowDto.rowAlignment.equals(this.rowAlignment)))
			return false;
		return true;
	}

	/**
	 * Hashes the same eight fields as equals, in the same order, so equal rows give equal hashes.
	 * Multiplying by 37 eight times makes the int wrap around, which is allowed.
	 */
	public int hashCode() {
		int hash = 17;
		hash = 37 * hash + (id == null ? 0 : id.hashCode());
		hash = 37 * hash + (displayIndex == null ? 0 : displayIndex.hashCode());
		hash = 37 * hash + (templateDefineId == null ? 0 : templateDefineId.hashCode());
		hash = 37 * hash + (templateRowName == null ? 0 : templateRowName.hashCode());
		hash = 37 * hash + (rowHeight == null ? 0 : rowHeight.hashCode());
		hash = 37 * hash + (rowWidth == null ? 0 : rowWidth.hashCode());
		hash = 37 * hash + (rowBackground == null ? 0 : rowBackground.hashCode());
		hash = 37 * hash + (rowAlignment == null ? 0 : rowAlignment.hashCode());
		return hash;
	}

	/**
	 * Comma-separated values with no labels and no column data, for example 4, 1, 20, header,
	 * null, null, null, left.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("").append(id);
		buffer.append(", ").append(displayIndex);
		buffer.append(", ").append(templateDefineId);
		buffer.append(", ").append(templateRowName);
		buffer.append(", ").append(rowHeight);
		buffer.append(", ").append(rowWidth);
		buffer.append(", ").append(rowBackground);
		buffer.append(", ").append(rowAlignment);
		return buffer.toString();
	}
}
