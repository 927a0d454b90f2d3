/*
 * Describes one field of a print template: the template it belongs to (tmpId), its display order,
 * label and length, and the class, method, DTO, service and path values stored with it, all as
 * plain values with setters and getters. It is not Serializable and does not override equals or
 * hashCode, so instances compare by identity.
 */
package com.welvitor.iom.order.dto.print;

/**
 * 打印模版子类<br>
 */
public class PrintTmpDetailDto {
	
	
	/**
	 * 模版Id
	 */
	private Long tmpId;

	/**
	 * 显示顺序
	 */
	private Integer disNo;
	
	/*
	 * 参数编号
	 */
	private Long paramId;

	/**
	 * 栏位名称
	 */
	private String disName;

	/**
	 * 备注
	 */
	private String comments;
	
	/*
	 * 业务对象编号
	 */
	private Long businessObjId;
	
	/*
	 * 路径
	 */
	private String path;
	
	/*
	 * 栏位对应类名
	 */
	private String className;
	/*
	 * 方法名称
	 */
	private String methodName;
	
	/*
	 * DTO名称
	 */
	private String dtoName;
	
	/*
	 * 类型
	 */
	private Integer classType;
	
	/*
	 * 是否必须标签
	 */
	private String isMust;
	/**
	 * 服务名称
	 */
	private String serviceName;
	/**
	 * 长度
	 */
	private Integer disLength;

	public String getComments() {
		return comments;
	}

	public String getDisName() {
		return disName;
	}

	/**
	 * disNo, disLength and classType are Integer wrappers, so an unset value is null and unboxing
	 * it into an int throws NullPointerException; any comparison on getDisNo has to handle null.
	 */
	public Integer getDisNo() {
		return disNo;
	}

	public void setTmpId(Long tmpId) {
		this.tmpId = tmpId;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setDisName(String disName) {
		this.disName = disName;
	}

	public void setDisNo(Integer disNo) {
		this.disNo = disNo;
	}

	public void setParamId(Long paramId) {
		this.paramId = paramId;
	}

	public void setBusinessObjId(Long businessObjId) {
		this.businessObjId = businessObjId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setDtoName(String dtoName) {
		this.dtoName = dtoName;
	}

	/**
	 * isMust is a String rather than a boolean, so any text is stored unchanged and nothing here
	 * restricts its values.
	 */
	public void setIsMust(String isMust) {
		this.isMust = isMust;
	}

	public void setClassType(Integer classType) {
		this.classType = classType;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setDisLength(Integer disLength) {
		this.disLength = disLength;
	}


	/**
	 * tmpId, paramId and businessObjId are Long wrappers and come back null until their setters
	 * run.
	 */
	public Long getTmpId() {
		return tmpId;
	}

	public Long getParamId() {
		return paramId;
	}


	public Long getBusinessObjId() {
		return businessObjId;
	}

	public String getPath() {
		return path;
	}

	public String getClassName() {
		return className;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getDtoName() {
		return dtoName;
	}

	public String getIsMust() {
		return isMust;
	}


	public Integer getClassType() {
		return classType;
	}


	public String getServiceName() {
		return serviceName;
	}


	public Integer getDisLength() {
		return disLength;
	}


}
