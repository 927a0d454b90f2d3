/*
 * Holds one tool-type row; a null parent id marks a top-level type when selectToolTypeXml builds
 * its tree.
 */
package com.welvitor.iom.toolmanage.dto;

import java.io.Serializable;

public class ToolTypeDto implements Serializable {

	/**
	 * Null until insertToolType sets it from the sequence; updateToolType needs it non-null.
	 */
	private Long id;
	private String toolTypeName;
	private String comments;
	/**
	 * Equal to the id of another type for a child type; updateToolType never changes it.
	 */
	private Long parentToolTypeId;

	public String getComments() {
		return comments;
	}

	public String getToolTypeName() {
		return toolTypeName;
	}

	public Long getId() {
		return id;
	}

	public Long getParentToolTypeId() {
		return parentToolTypeId;
	}
	
	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setToolTypeName(String toolTypeName) {
		this.toolTypeName = toolTypeName;
	}
	
	public void setParentToolTypeId(Long parentToolTypeId) {
		this.parentToolTypeId = parentToolTypeId;
	}
}
