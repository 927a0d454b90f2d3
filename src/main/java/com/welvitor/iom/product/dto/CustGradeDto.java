/*
 * Holds id, gradeName, comments and the two string fields closable and dunable as a mutable bean.
 * equals, hashCode and toString each walk the five fields in declaration order, so one instance
 * equals another only when all five match.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * CustGradeDto.java <br>
 * dto类
 */
public class CustGradeDto implements Serializable {
	private Long id;
	private String gradeName;
	private String comments;
	/**
	 * closable and dunable are plain strings, not booleans, so equals compares them as
	 * case-sensitive text.
	 */
	private String closable;
	private String dunable;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getGradeName() { return gradeName; }
	public void setGradeName(String gradeName) { this.gradeName = gradeName; }

	public String getComments() { return comments; }
	public void setComments(String comments) { this.comments = comments; }

	public String getClosable() { return closable; }
	public void setClosable(String closable) { this.closable = closable; }

	public String getDunable() { return dunable; }
	public void setDunable(String dunable) { this.dunable = dunable; }

	/**
	 * Two instances with the same id but different comments are unequal, since every field must
	 * match; null pairs count as matching.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			if (!(obj instanceof CustGradeDto)) return false;
			CustGradeDto castOther = (CustGradeDto) obj;

			return (castOther.id==null? id==null : castOther.id.equals(id))
				&& (castOther.gradeName==null? gradeName==null : castOther.gradeName.equals(gradeName))
				&& (castOther.comments==null? comments==null : castOther.comments.equals(comments))
				&& (castOther.closable==null? closable==null : castOther.closable.equals(closable))
				&& (castOther.dunable==null? dunable==null : castOther.dunable.equals(dunable));
		}
	}
	/**
	 * A field that is not set counts as 0 when hashing. Each step
	 * gives 38 * hash + fieldHash, so after the first step the value is 646 + id.hashCode(), with
	 * silent wraparound on overflow.
	 */
	public int hashCode() {
		int hash = 17;
		hash += 37 * hash + (id == null ? 0 : id.hashCode());
		hash += 37 * hash + (gradeName == null ? 0 : gradeName.hashCode());
		hash += 37 * hash + (comments == null ? 0 : comments.hashCode());
		hash += 37 * hash + (closable == null ? 0 : closable.hashCode());
		hash += 37 * hash + (dunable == null ? 0 : dunable.hashCode());

		return hash;
	}
	/**
	 * Prints the five fields joined by ", " with unset fields as "null". An instance with only id
	 * 3 set gives "3, null, null, null, null".
	 */
	public String toString() {
		String ret = "";
		ret += "" + id;
		ret += ", " + gradeName;
		ret += ", " + comments;
		ret += ", " + closable;
		ret += ", " + dunable;

		return ret;
	}
}
