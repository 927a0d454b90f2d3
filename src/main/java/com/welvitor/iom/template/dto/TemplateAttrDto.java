/*
 * Carries one template attribute: Long links to a template definition, attribute, page element and
 * business parameter, plus a path, businessObjId, the strings className, methodName, dtoName and
 * serviceName, and a classType. Only the five Long identifiers take part in equals, hashCode and
 * toString. The remaining fields are carried but ignored there, so two instances differing only in
 * path or className are equal and hash the same.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;

public class TemplateAttrDto implements Serializable {
	private Long id;
	private Long templateDefineId;
	private Long attrId;
	private Long pageElemId;
	private Long businessParamId;
	/**
	 * isMust is a Long here, unlike the String field of the same name in TemplateColumnDto, and it
	 * may be null.
	 */
	private Long isMust;
	private String path;
	/**
	 * businessObjId and classType are primitives, so when unset they read as 0 rather than null.
	 */
	private long businessObjId;
	private String className;
	private String methodName;
	private String dtoName;
	private int classType;
	private String serviceName;
	public TemplateAttrDto() {
	}
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTemplateDefineId() {
		return templateDefineId;
	}

	public void setTemplateDefineId(Long templateDefineId) {
		this.templateDefineId = templateDefineId;
	}

	public Long getBusinessParamId() {
		return businessParamId;
	}

	public void setBusinessParamId(Long businessParamId) {
		this.businessParamId = businessParamId;
	}

	public Long getAttrId() {
		return attrId;
	}

	public void setAttrId(Long attrId) {
		this.attrId = attrId;
	}

	public Long getPageElemId() {
		return pageElemId;
	}

	public void setPageElemId(Long pageElemId) {
		this.pageElemId = pageElemId;
	}

	public boolean equals(Object myObj) {
		if (this == myObj) {
			return true;
		}
		if (!(myObj instanceof TemplateAttrDto)) {
			return false;
		}

		TemplateAttrDto myClass = (TemplateAttrDto) myObj;
		// Checks id, templateDefineId, businessParamId, attrId and pageElemId in that order, each
		// null-safe, and returns false at the first mismatch.
		if (myClass.id == null ? id != null : !myClass.id.equals(id)) {
			return false;
		}

		if (myClass.templateDefineId == null ? templateDefineId != null : !myClass.templateDefineId
				.equals(templateDefineId)) {
			return false;
		}

		if (myClass.businessParamId == null ? businessParamId != null : !myClass.businessParamId
				.equals(businessParamId)) {
			return false;
		}

		if (myClass.attrId == null ? attrId != null : !myClass.attrId.equals(attrId)) {
			return false;
		}

		if (myClass.pageElemId == null ? pageElemId != null : !myClass.pageElemId.equals(pageElemId)) {
			return false;
		}

		return true;
	}

	public int hashCode() {
		// With only id = 5 set, the steps give 634, 23458, 867946, 32114002 and 1188218074. The
		// arithmetic is int and wraps silently once a value passes the int range.
		int result = 17;
		result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
		result = 37 * result + (this.templateDefineId == null ? 0 : this.templateDefineId.hashCode());
		result = 37 * result + (this.businessParamId == null ? 0 : this.businessParamId.hashCode());
		result = 37 * result + (this.attrId == null ? 0 : this.attrId.hashCode());
		result = 37 * result + (this.pageElemId == null ? 0 : this.pageElemId.hashCode());
		return result;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Prints the five identifiers in the equals order, e.g. "5, null, null, null, null".
		sb.append("").append(id);
		sb.append(", ").append(templateDefineId);
		sb.append(", ").append(businessParamId);
		sb.append(", ").append(attrId);
		sb.append(", ").append(pageElemId);
		return sb.toString();
	}
	public long getBusinessObjId() {
		return businessObjId;
	}
	public void setBusinessObjId(long businessObjId) {
		this.businessObjId = businessObjId;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getDtoName() {
		return dtoName;
	}
	public void setDtoName(String dtoName) {
		this.dtoName = dtoName;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getClassType() {
		return classType;
	}
	public void setClassType(int classType) {
		this.classType = classType;
	}
	public Long getIsMust() {
		return isMust;
	}
	public void setIsMust(Long isMust) {
		this.isMust = isMust;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
   
   

}
