/*
 * Holds the costType code, its costTypeName and comments as a mutable bean, whose equals, hashCode
 * and toString all cover the three fields in the same order.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * CostTypeDto.java <br>
 * dto类
 */
public class CostTypeDto implements Serializable {
	private String costType;
	private String costTypeName;
	private String comments;

	public String getCostType() { return costType; }
	public void setCostType(String costType) { this.costType = costType; }

	public String getCostTypeName() { return costTypeName; }
	public void setCostTypeName(String costTypeName) { this.costTypeName = costTypeName; }

	public String getComments() { return comments; }
	public void setComments(String comments) { this.comments = comments; }

	/**
	 * Accepts null in any of the three fields and treats two nulls as equal. A null or
	 * foreign-type argument returns false.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			if (!(obj instanceof CostTypeDto)) return false;
			CostTypeDto castOther = (CostTypeDto) obj;

			return (castOther.costType==null? costType==null : castOther.costType.equals(costType))
				&& (castOther.costTypeName==null? costTypeName==null : castOther.costTypeName.equals(costTypeName))
				&& (castOther.comments==null? comments==null : castOther.comments.equals(comments));
		}
	}
	/**
	 * costType and costTypeName must be non-null, or this throws NullPointerException; a null comments counts as 0.
	 * With a = costType.hashCode(), the first step gives 646 + a.
	 */
	public int hashCode() {
		int hash = 17;
		hash += 37 * hash + costType.hashCode();
		hash += 37 * hash + costTypeName.hashCode();
		hash += 37 * hash + (comments == null ? 0 : comments.hashCode());

		return hash;
	}
	/**
	 * With costType "A", costTypeName "B" and no comments, this returns "A, B, null".
	 */
	public String toString() {
		String ret = "";
		ret += "" + costType;
		ret += ", " + costTypeName;
		ret += ", " + comments;

		return ret;
	}
}
