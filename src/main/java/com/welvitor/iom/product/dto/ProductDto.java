/*
 * Serializable record of one product. It holds the id, name, alias, type id, code, crmProdId,
 * operator id, edition, catalog id, the state and the date of that state, remarks, and two display
 * names. Values go in and out only through setters and getters that neither check nor convert
 * them. equals, hashCode and toString are all driven by the same twelve stored fields.
 * operatorName and prodTypeName are left out of all three, so filling in display names never
 * changes equality or the printed form.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Suppressing the warning leaves no declared serialVersionUID, so the JVM computes one from the
 * class shape. Adding or removing a field changes it and stops older serialized forms from being
 * read.
 */
@SuppressWarnings("serial")
public class ProductDto implements
		Serializable {

	private Long id;
	private String name;
	private String prodAlias;
	private String typeId;
	private String code;
	private String crmProdId;
	private String operatorId;
	private String edition;
	private Long catalogId;
	private String state;
	/**
	 * The setter keeps the caller's own Date object, so changing that Date afterwards also changes
	 * this object's equals and hashCode results.
	 */
	private Date stateDate;
	private String comments;
	private String operatorName; //运营商名称
	private String prodTypeName;  //品牌资费
	/** default constructor */
	public ProductDto() {
	}
	
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProdAlias() {
		return this.prodAlias;
	}

	public void setProdAlias(String prodAlias) {
		this.prodAlias = prodAlias;
	}

	public String getTypeId() {
		return this.typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCrmProdId() {
		return this.crmProdId;
	}

	public void setCrmProdId(String crmProdId) {
		this.crmProdId = crmProdId;
	}

	public String getOperatorId() {
		return this.operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getEdition() {
		return this.edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	public Long getCatalogId() {
		return this.catalogId;
	}

	public void setCatalogId(Long catalogId) {
		this.catalogId = catalogId;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getStateDate() {
		return this.stateDate;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public String getComments() {
		return this.comments;
	}

	
	public String getOperatorName() {
		return operatorName;
	}

	public String getProdTypeName() {
		return prodTypeName;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public void setProdTypeName(String prodTypeName) {
		this.prodTypeName = prodTypeName;
	}

	/**
	 * Twelve fields are compared one by one, and the first mismatch returns false. stateDate
	 * compares by its millisecond value through Date.equals. id and catalogId compare by
	 * Long.equals, so two distinct Long objects holding 5 still match.
	 */
	@Override
	public boolean equals(Object other) {		
		if ( (this == other ) ) return true;
		if ( !(other instanceof ProductDto) ) return false;
		ProductDto castOther = (ProductDto) other;
		
		if (!(castOther.id==null?this.id==null:castOther.id.equals(this.id))) return false;
		if (!(castOther.name==null?this.name==null:castOther.name.equals(this.name))) return false;
		if (!(castOther.prodAlias==null?this.prodAlias==null:castOther.prodAlias.equals(this.prodAlias))) return false;
		if (!(castOther.typeId==null?this.typeId==null:castOther.typeId.equals(this.typeId))) return false;
		if (!(castOther.code==null?this.code==null:castOther.code.equals(this.code))) return false;
		if (!(castOther.crmProdId==null?this.crmProdId==null:castOther.crmProdId.equals(this.crmProdId))) return false;
		if (!(castOther.operatorId==null?this.operatorId==null:castOther.operatorId.equals(this.operatorId))) return false;
		if (!(castOther.edition==null?this.edition==null:castOther.edition.equals(this.edition))) return false;
		if (!(castOther.catalogId==null?this.catalogId==null:castOther.catalogId.equals(this.catalogId))) return false;
		if (!(castOther.state==null?this.state==null:castOther.state.equals(this.state))) return false;
		if (!(castOther.stateDate==null?this.stateDate==null:castOther.stateDate.equals(this.stateDate))) return false;
		if (!(castOther.comments==null?this.comments==null:castOther.comments.equals(this.comments))) return false;
		return true;
   }

	/**
	 * Uses the same twelve fields in the same order as equals, each step doing result = 37 *
	 * result + fieldHash with 0 for null. Twelve multiplications by 37 exceed the int range, so
	 * the value wraps silently; only its consistency with equals matters.
	 */
	@Override
   public int hashCode() {
		int result = 17;
		result = 37 * result + (id == null ? 0 : this.id.hashCode());
		result = 37 * result + (name == null ? 0 : this.name.hashCode());
		result = 37 * result + (prodAlias == null ? 0 : this.prodAlias.hashCode());
		result = 37 * result + (typeId == null ? 0 : this.typeId.hashCode());
		result = 37 * result + (code == null ? 0 : this.code.hashCode());
		result = 37 * result + (crmProdId == null ? 0 : this.crmProdId.hashCode());
		result = 37 * result + (operatorId == null ? 0 : this.operatorId.hashCode());
		result = 37 * result + (edition == null ? 0 : this.edition.hashCode());
		result = 37 * result + (catalogId == null ? 0 : this.catalogId.hashCode());
		result = 37 * result + (state == null ? 0 : this.state.hashCode());
		result = 37 * result + (stateDate == null ? 0 : this.stateDate.hashCode());
		result = 37 * result + (comments == null ? 0 : this.comments.hashCode());
		return result;
   }

	/**
	 * Prints the twelve compared fields in declaration order, joined by ", ", with nulls shown as
	 * null; the two display names never appear.
	 */
	@Override
	public String toString() {
		StringBuffer sb =new StringBuffer();
		sb.append("");
		sb.append(id);
		sb.append(", ");
		sb.append(name);
		sb.append(", ");
		sb.append(prodAlias);
		sb.append(", ");
		sb.append(typeId);
		sb.append(", ");
		sb.append(code);
		sb.append(", ");
		sb.append(crmProdId);
		sb.append(", ");
		sb.append(operatorId);
		sb.append(", ");
		sb.append(edition);
		sb.append(", ");
		sb.append(catalogId);
		sb.append(", ");
		sb.append(state);
		sb.append(", ");
		sb.append(stateDate);
		sb.append(", ");
		sb.append(comments);
		return sb.toString();
	}
}
