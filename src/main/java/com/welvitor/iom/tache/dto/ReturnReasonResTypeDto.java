package com.welvitor.iom.tache.dto;

import java.io.Serializable;

/**
 * Links a return reason to a resource type, together with its must flag and count. The name fields
 * are carried for display only.
 */
public class ReturnReasonResTypeDto implements Serializable{
	private Long returnReasonId;
	private String resType;
	private String isMust;
	private String returnReasonName;
	private String resTypeName;
	private Long resNbr;
	/**
	 * @return Returns the returnReasonId.
	 */
	public Long getReturnReasonId() {
		return returnReasonId;
	}
	/**
	 * @param returnReasonId 要设置的 returnReasonId。
	 */
	public void setReturnReasonId(Long returnReasonId) {
		this.returnReasonId = returnReasonId;
	}
	/**
	 * @return Returns the resType.
	 */
	public String getResType() {
		return resType;
	}
	/**
	 * @param resType 要设置的 resType。
	 */
	public void setResType(String resType) {
		this.resType = resType;
	}
	/**
	 * @return Returns the isMust.
	 */
	public String getIsMust() {
		return isMust;
	}
	/**
	 * @param isMust 要设置的 isMust。
	 */
	public void setIsMust(String isMust) {
		this.isMust = isMust;
	}
	/**
	 * @return Returns the returnReasonName
	 */
	public String getReturnReasonName() {
		return returnReasonName;
	}
	/**
	 * @param returnReasonName the returnReasonName to set
	 */
	public void setReturnReasonName(String returnReasonName) {
		this.returnReasonName = returnReasonName;
	}
	/**
	 * @return Returns the resTypeName
	 */
	public String getResTypeName() {
		return resTypeName;
	}
	/**
	 * @param resTypeName the resTypeName to set
	 */
	public void setResTypeName(String resTypeName) {
		this.resTypeName = resTypeName;
	}
	/**
	 * @return Returns the resNbr
	 */
	public Long getResNbr() {
		return resNbr;
	}
	/**
	 * @param resNbr the resNbr to set
	 */
	public void setResNbr(Long resNbr) {
		this.resNbr = resNbr;
	}
}
