/*
 * Serializable holder for one attribute value: an id, a sequence number, a name and a value, set
 * and read through unchecked accessors. Equality and hashing use all four fields, so a setter call
 * after the object is placed in a hash-based collection changes where it belongs.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * 产品属性值/默认可选值
 */
@SuppressWarnings("serial")
public class ProductCharacterValueDto implements
		Serializable {

	// Fields

	private Long id;
	private Long seq;
	private String name;
	private String value;

	// Property accessors

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSeq() {
		return this.seq;
	}

	public void setSeq(Long seq) {
		this.seq = seq;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object other) {		
		if ( (this == other ) ) return true;
		if ( !(other instanceof ProductCharacterValueDto) ) return false;
		ProductCharacterValueDto castOther = (ProductCharacterValueDto) other;
		
		if (!(castOther.id==null?this.id==null:castOther.id.equals(this.id))) return false;
		if (!(castOther.seq==null?this.seq==null:castOther.seq.equals(this.seq))) return false;
		if (!(castOther.name==null?this.name==null:castOther.name.equals(this.name))) return false;
		if (!(castOther.value==null?this.value==null:castOther.value.equals(this.value))) return false;
		return true;
   }

	/**
	 * With every field null the result is 17 * 37^4 = 31860737; with only id = 1L it is (37 * 17 +
	 * 1) * 37^3 = 630 * 50653 = 31911390.
	 */
	@Override
   public int hashCode() {
		int result = 17;
		result = 37 * result + (id == null ? 0 : this.id.hashCode());
		result = 37 * result + (seq == null ? 0 : this.seq.hashCode());
		result = 37 * result + (name == null ? 0 : this.name.hashCode());
		result = 37 * result + (value == null ? 0 : this.value.hashCode());
		return result;
   }

	@Override
	public String toString() {
		StringBuffer sb =new StringBuffer();
		sb.append("");
		sb.append(id);
		sb.append(", ");
		sb.append(seq);
		sb.append(", ");
		sb.append(name);
		sb.append(", ");
		sb.append(value);
		return sb.toString();
	}
	
	
}
