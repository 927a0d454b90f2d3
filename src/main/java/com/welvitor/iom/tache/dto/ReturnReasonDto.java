/*
 * Serializable carrier for one return reason record: its ids, classification, code, name, remarks,
 * and creation and state dates. It also holds extra string fields used for display and processing.
 * Every field is reached through a plain getter and setter, with no validation or conversion.
 * Serialization goes through writeObject and readObject, which only delegate to the default
 * mechanism.
 */
package com.welvitor.iom.tache.dto;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/** 
 * 退单原因实体表
 */
public class ReturnReasonDto implements Serializable{
	private Long  id;
	private Long  reasonCatalogId;
	private String reasonType;
	private String reasonCode;
	private String returnReasonName;
	private String comments;
	private String recommendMeans;
	/**
	 * createDate and stateDate hold the very Date objects passed to their setters, and the getters
	 * return them as they are. Changing such a Date after the setter or getter call therefore
	 * changes this DTO too.
	 */
	private Date createDate;
	private String state;
	private Date stateDate;
	private String isUnion;
    /*
     * server to view varible
     */
    private String cmbStr;
    
    /**
     * 退单原因处理方式
     */
    private String dealType;
    
    /*
     * 退单涉及的环节ID
     */
    private String tacheId;
    
    /**
     * 退单原因分类名称
     */
    private String reasonTypeName;
    
    private String pathCode;
    
    private String flag;

    private String reasonSource;
    
    public String getReasonSource() {
		return reasonSource;
	}

	public void setReasonSource(String reasonSource) {
		this.reasonSource = reasonSource;
	}

	public Long getId() {
		return id;
	}

	public String getReturnReasonName() {
		return returnReasonName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getState() {
		return state;
	}

	

	public String getReasonType() {
		return reasonType;
	}

	public String getRecommendMeans() {
		return recommendMeans;
	}

	public Long getReasonCatalogId() {
		return reasonCatalogId;
	}

	public Date getStateDate() {
		return stateDate;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setReturnReasonName(String returnReasonName) {
		this.returnReasonName = returnReasonName;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setReasonType(String reasonType) {
		this.reasonType = reasonType;
	}

	public void setRecommendMeans(String recommendMeans) {
		this.recommendMeans = recommendMeans;
	}

	public void setReasonCatalogId(Long reasonCatalogId) {
		this.reasonCatalogId = reasonCatalogId;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public void setIsUnion(String isUnion) {
		this.isUnion = isUnion;
	}

	public void setCmbStr(String cmbStr) {
		this.cmbStr = cmbStr;
	}

	public void setDealType(String dealType) {
		this.dealType = dealType;
	}

	/**
	 * tacheId is held as a String, unlike the Long ids above, so a caller with a numeric tache id
	 * must convert it.
	 */
	public void setTacheId(String tacheId) {
		this.tacheId = tacheId;
	}

	public void setReasonTypeName(String reasonTypeName) {
		this.reasonTypeName = reasonTypeName;
	}

	public void setPathCode(String pathCode) {
		this.pathCode = pathCode;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getComments() {
		return comments;
	}

	public String getIsUnion() {
		return isUnion;
	}

	public String getCmbStr() {
		return cmbStr;
	}

	public String getDealType() {
		return dealType;
	}

	public String getTacheId() {
		return tacheId;
	}

	public String getReasonTypeName() {
		return reasonTypeName;
	}

	public String getPathCode() {
		return pathCode;
	}

	public String getFlag() {
		return flag;
	}
	
	/**
	 * Both hooks only call the default mechanism, so every field, including the two Date objects,
	 * is written and restored as declared. readObject must read exactly what writeObject writes,
	 * so a change to one needs the matching change in the other.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException{
		oos.defaultWriteObject();
	}
	
	/**
	 * Restores the fields in the order that writeObject's default call wrote them.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException{
		ois.defaultReadObject();
	}

}
