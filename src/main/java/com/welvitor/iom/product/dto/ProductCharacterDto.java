/*
 * Serializable carrier for one product attribute: input type and data type ids, name, code,
 * default value, a nullable flag, a mask and remarks, linked to a product by prodId, plus display
 * names for the input and data types. Plain getters and setters move values in and out with no
 * checks, so any field may be null. Equality, hashing and the text form all use the same nine
 * fields. They leave out prodId, crmProdAttrId and both display names, so attributes of two
 * different products can compare equal.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * 产品属性
 */
@SuppressWarnings("serial")
public class ProductCharacterDto implements Serializable {
	private Long id;
	/**
	 * Its name travels separately in inputTypeName, which equals and hashCode ignore.
	 */
	private String inputTypeId;
	private String dataTypeId;
	private String name;
	private String code;
	private String defaultValue;
	/**
	 * A String flag rather than a boolean; this class stores whatever the caller gives and never
	 * interprets it.
	 */
	private String isnull;
	private String mask;
	private String comments;
	/**
	 * Not compared in equals or hashed, so changing it does not move an object within a HashSet or
	 * HashMap.
	 */
	private Long prodId;
	private String crmProdAttrId;
	//输入方式名字
	private String inputTypeName;
	
	//数据类型名字
	private String dataTypeName;	


	/**
	 * 主键
	 * */
	public Long getId() {
		return id;
	}
	
    public Long getProdId() {
		return prodId;
	}

	public void setProdId(Long prodId) {
		this.prodId = prodId;
	}

	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * 输入方式id
	 * */
	public String getInputTypeId() {
		return inputTypeId;
	}
	public void setInputTypeId(String inputTypeId) {
		this.inputTypeId = inputTypeId;
	}
	/**
	 * 数据类型id
	 * */
	public String getDataTypeId() {
		return dataTypeId;
	}
	public void setDataTypeId(String dataTypeId) {
		this.dataTypeId = dataTypeId;
	}
	/**属性名称*/
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	/**属性编号*/
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**默认值*/
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	/** 可空标志*/
	public String getIsnull() {
		return isnull;
	}
	public void setIsnull(String isnull) {
		this.isnull = isnull;
	}
	/**属性掩码*/
	public String getMask() {
		return mask;
	}
	public void setMask(String mask) {
		this.mask = mask;
	}
	/**备注*/
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public String getCrmProdAttrId() {
		return crmProdAttrId;
	}

	public void setCrmProdAttrId(String crmProdAttrId) {
		this.crmProdAttrId = crmProdAttrId;
	}

	public String getInputTypeName() {
		return inputTypeName;
	}

	public void setInputTypeName(String inputTypeName) {
		this.inputTypeName = inputTypeName;
	}

	public String getDataTypeName() {
		return dataTypeName;
	}

	public void setDataTypeName(String dataTypeName) {
		this.dataTypeName = dataTypeName;
	}

	/**
	 * Two objects are equal when each of the nine compared fields is either null in both or equal
	 * by its own equals; null on one side and a value on the other fails. instanceof turns away
	 * null and unrelated types before the cast.
	 */
	@Override
	public boolean equals(Object other) {		
		if ( (this == other ) ) return true;
		if ( !(other instanceof ProductCharacterDto) ) return false;
		ProductCharacterDto castOther = (ProductCharacterDto) other;
		
		if (!(castOther.id==null?this.id==null:castOther.id.equals(this.id))) return false;
		if (!(castOther.inputTypeId==null?this.inputTypeId==null:castOther.inputTypeId.equals(this.inputTypeId))) return false;
		if (!(castOther.dataTypeId==null?this.dataTypeId==null:castOther.dataTypeId.equals(this.dataTypeId))) return false;
		if (!(castOther.name==null?this.name==null:castOther.name.equals(this.name))) return false;
		if (!(castOther.code==null?this.code==null:castOther.code.equals(this.code))) return false;
		if (!(castOther.defaultValue==null?this.defaultValue==null:castOther.defaultValue.equals(this.defaultValue))) return false;
		if (!(castOther.isnull==null?this.isnull==null:castOther.isnull.equals(this.isnull))) return false;
		if (!(castOther.mask==null?this.mask==null:castOther.mask.equals(this.mask))) return false;
		if (!(castOther.comments==null?this.comments==null:castOther.comments.equals(this.comments))) return false;
		return true;
   }

	/**
	 * Folds the same nine fields as equals, in the same order: start at 17, then result = 37 *
	 * result + fieldHash, with 0 for null. Equal objects therefore always hash alike, and int
	 * overflow simply wraps.
	 */
	@Override
   public int hashCode() {
		int result = 17;
		result = 37 * result + (id == null ? 0 : this.id.hashCode());
		result = 37 * result + (inputTypeId == null ? 0 : this.inputTypeId.hashCode());
		result = 37 * result + (dataTypeId == null ? 0 : this.dataTypeId.hashCode());
		result = 37 * result + (name == null ? 0 : this.name.hashCode());
		result = 37 * result + (code == null ? 0 : this.code.hashCode());
		result = 37 * result + (defaultValue == null ? 0 : this.defaultValue.hashCode());
		result = 37 * result + (isnull == null ? 0 : this.isnull.hashCode());
		result = 37 * result + (mask == null ? 0 : this.mask.hashCode());
		result = 37 * result + (comments == null ? 0 : this.comments.hashCode());
		return result;
   }

	/**
	 * Joins the nine compared fields with ", " in declaration order, and a null field prints as
	 * the text null.
	 */
	@Override
	public String toString() {
		StringBuffer sb =new StringBuffer();
		sb.append("");
		sb.append(id);
		sb.append(", ");
		sb.append(inputTypeId);
		sb.append(", ");
		sb.append(dataTypeId);
		sb.append(", ");
		sb.append(name);
		sb.append(", ");
		sb.append(code);
		sb.append(", ");
		sb.append(defaultValue);
		sb.append(", ");
		sb.append(isnull);
		sb.append(", ");
		sb.append(mask);
		sb.append(", ");
		sb.append(comments);
		return sb.toString();
	}
	
 
}
