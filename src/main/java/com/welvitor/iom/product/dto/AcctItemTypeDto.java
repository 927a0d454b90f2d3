/*
 * Holds one account item type: its id, an optional parent id, a name and comments, with null-safe
 * equality, hashing and a comma-joined text form over all four fields.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

public class AcctItemTypeDto implements Serializable {

	private Long id;
	
	private Long parentId;
	
	private String acctItemTypeName;
	
	private String comments;
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
	
		this.id = id;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
	
		this.parentId = parentId;
	}

	public String getAcctItemTypeName() {
		return acctItemTypeName;
	}

	public void setAcctItemTypeName(String acctItemTypeName) {
	
		this.acctItemTypeName = acctItemTypeName;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
	
		this.comments = comments;
	}


	/**
	 * A null argument or a different class fails the instanceof check; otherwise fields are
	 * compared in declaration order and the first mismatch returns false.
	 */
	public boolean equals(Object another) {
		if (this == another) {
			return true;
		}
		if (!(another instanceof AcctItemTypeDto))
	 	{
	 		return false;
	 	}
	 	AcctItemTypeDto otherAcctItemTypeDto = (AcctItemTypeDto)another;
	
		if(otherAcctItemTypeDto.id==null?this.id!=null:!otherAcctItemTypeDto.id.equals(this.id)){
			return false;
		}
		if(otherAcctItemTypeDto.parentId==null?this.parentId!=null:!otherAcctItemTypeDto.parentId.equals(this.parentId)){
			return false;
		}
		if(otherAcctItemTypeDto.acctItemTypeName==null?this.acctItemTypeName!=null:!otherAcctItemTypeDto.acctItemTypeName.equals(this.acctItemTypeName)){
			return false;
		}
		if(otherAcctItemTypeDto.comments==null?this.comments!=null:!otherAcctItemTypeDto.comments.equals(this.comments)){
			return false;
		}
		return true;
	}

	/**
	 * A null field, such as the parentId of a top-level item, hashes as 0.
	 */
	public int hashCode() {
		final int PRIME = 17;
		// Computes 38 times the running value plus each field hash in turn; id 1 with the rest
		// null gives 647, then 24586, then 934268, then 35502184.
		int result = PRIME + 37*PRIME + (id == null ? 0 : id.hashCode());
		result = result + 37*result + (parentId == null ? 0 : parentId.hashCode());
		result = result + 37*result + (acctItemTypeName == null ? 0 : acctItemTypeName.hashCode());
		result = result + 37*result + (comments == null ? 0 : comments.hashCode());
		return result;
	}

	public String toString() {
		String dto = "";
		// An unset field prints as null, so a new instance prints null, null, null, null.
		dto = dto + id ;
		dto = dto + ", " + parentId ;
		dto = dto + ", " + acctItemTypeName ;
		dto = dto + ", " + comments ;
		return dto;
	}
}
