/*
 * Holds its own id, dependProdId, indepProdInstId and the productName and productCode strings as a
 * mutable bean. equals, hashCode and toString span all five fields in declaration order, so two
 * instances sharing an id but differing in productName are not equal. Changing any field while an
 * instance is a hash key alters its hash.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * DependProdInstDto.java <br>
 * dto类
 */
public class DependProdInstDto implements Serializable {
	private Long id;
	private Long dependProdId;
	private Long indepProdInstId;
	private String productName;
	private String productCode;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public Long getDependProdId() { return dependProdId; }
	public void setDependProdId(Long dependProdId) { this.dependProdId = dependProdId; }

	public Long getIndepProdInstId() { return indepProdInstId; }
	public void setIndepProdInstId(Long indepProdInstId) { this.indepProdInstId = indepProdInstId; }

	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }

	public String getProductCode() { return productCode; }
	public void setProductCode(String productCode) { this.productCode = productCode; }

	/**
	 * Each field pair must be equal or both null. The comparison calls equals on the argument's
	 * field, so that field is checked for null first to avoid a NullPointerException.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			if (!(obj instanceof DependProdInstDto)) return false;
			DependProdInstDto castOther = (DependProdInstDto) obj;

			return (castOther.id==null? id==null : castOther.id.equals(id))
				&& (castOther.dependProdId==null? dependProdId==null : castOther.dependProdId.equals(dependProdId))
				&& (castOther.indepProdInstId==null? indepProdInstId==null : castOther.indepProdInstId.equals(indepProdInstId))
				&& (castOther.productName==null? productName==null : castOther.productName.equals(productName))
				&& (castOther.productCode==null? productCode==null : castOther.productCode.equals(productCode));
		}
	}
	/**
	 * A null field adds 0. Each step computes 38
	 * * hash + fieldHash, so the first step gives 646 + id.hashCode(). The int value wraps on
	 * overflow.
	 */
	public int hashCode() {
		int hash = 17;
		hash += 37 * hash + (id == null ? 0 : id.hashCode());
		hash += 37 * hash + (dependProdId == null ? 0 : dependProdId.hashCode());
		hash += 37 * hash + (indepProdInstId == null ? 0 : indepProdInstId.hashCode());
		hash += 37 * hash + (productName == null ? 0 : productName.hashCode());
		hash += 37 * hash + (productCode == null ? 0 : productCode.hashCode());

		return hash;
	}
	/**
	 * Lists the five fields separated by ", ", showing unset ones as "null".
	 */
	public String toString() {
		String ret = "";
		ret += "" + id;
		ret += ", " + dependProdId;
		ret += ", " + indepProdInstId;
		ret += ", " + productName;
		ret += ", " + productCode;

		return ret;
	}
}
