/*
 * Records one automatic work-order log entry: its id, the business object it belongs to, a success
 * flag, the returned message and creation, send and finish timestamps, plus a business object
 * name. Every field is a plain nullable reference set through its setter; the Date setters and
 * getters hand over the caller's own Date instances, so changing one afterwards also changes this
 * object. equals, hashCode and toString cover the first seven fields in declaration order and all
 * leave businessObjName out. Two entries that differ only in that name therefore compare equal and
 * hash alike.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

/**自动工单流水 数据传输对象
 * 
 *
 */
public class AutoWorkOrderDto implements Serializable{
	
	/**
	 * 流水ID
	 */
	private Long id;
	/**
	 * 业务主键ID
	 */
	private Long businessObjId;
	/**
	 * 完成标识  
	 */
	private String successFlag;
	/**
	 * 返回消息  
	 */
	private String returnContent;
	/**
	 * 完成时间  
	 */
	private Date finishDate;
	/**
	 * 发送时间 
	 */
	private Date sendDate;
	/**
	 * 创建时间 
	 */
	private Date createDate;
	/**
	 * 业务主键名称 
	 */
	private String businessObjName;
	
	/**
	 * The entry id is part of equality, so two entries with the same id but different flags or
	 * dates are not equal.
	 */
	public Long getId(){
		return this.id;
	}
	
	public void setId(Long id){
		this.id = id;
	}
		
	public Long getBusinessObjId(){
		return this.businessObjId;
	}
	
	public void setBusinessObjId(Long businessObjId){
		this.businessObjId = businessObjId;
	}
		
	public String getSuccessFlag(){
		return this.successFlag;
	}
	
	public void setSuccessFlag(String successFlag){
		this.successFlag = successFlag;
	}
		
	public String getReturnContent(){
		return this.returnContent;
	}
	
	public void setReturnContent(String returnContent){
		this.returnContent = returnContent;
	}
		
	public Date getFinishDate(){
		return this.finishDate;
	}
	
	public void setFinishDate(Date finishDate){
		this.finishDate = finishDate;
	}
		
	public Date getSendDate(){
		return this.sendDate;
	}
	
	public void setSendDate(Date sendDate){
		this.sendDate = sendDate;
	}
		
	public Date getCreateDate(){
		return this.createDate;
	}
	
	public String getBusinessObjName() {
		return businessObjName;
	}

	public void setCreateDate(Date createDate){
		this.createDate = createDate;
	}
	
	public void setBusinessObjName(String businessObjName) {
		this.businessObjName = businessObjName;
	}
		
	/**
	 * Dates compare through Date.equals, which matches on the exact millisecond value; two
	 * timestamps in the same second but different milliseconds make the entries unequal.
	 */
	public boolean equals(final Object other) {
		if (this == other)
			return true;
		if (!(other instanceof AutoWorkOrderDto))
			return false;
		AutoWorkOrderDto castOther = (AutoWorkOrderDto) other;
		return
		((castOther.id == null) ? (this.id == null) : castOther.id.equals(this.id)) &&
		((castOther.businessObjId == null) ? (this.businessObjId == null) : castOther.businessObjId.equals(this.businessObjId)) &&
		((castOther.successFlag == null) ? (this.successFlag == null) : castOther.successFlag.equals(this.successFlag)) &&
		((castOther.returnContent == null) ? (this.returnContent == null) : castOther.returnContent.equals(this.returnContent)) &&
		((castOther.finishDate == null) ? (this.finishDate == null) : castOther.finishDate.equals(this.finishDate)) &&
		((castOther.sendDate == null) ? (this.sendDate == null) : castOther.sendDate.equals(this.sendDate)) &&
		((castOther.createDate == null) ? (this.createDate == null) : castOther.createDate.equals(this.createDate));
	}

	/**
	 * All seven compared fields are hashed; a null field contributes zero, so id, businessObjId,
	 * successFlag, returnContent and all three dates may be null, as in equals.
	 * businessObjName is left out, matching equals.
	 */
	public int hashCode() {
		int result = 17;
		result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
		result = 37 * result + (this.businessObjId == null ? 0 : this.businessObjId.hashCode());
		result = 37 * result + (this.successFlag == null ? 0 : this.successFlag.hashCode());
		result = 37 * result + (this.returnContent == null ? 0 : this.returnContent.hashCode());
		result = 37 * result + (this.finishDate == null ? 0 : this.finishDate.hashCode());
		result = 37 * result + (this.sendDate == null ? 0 : this.sendDate.hashCode());
		result = 37 * result + (this.createDate == null ? 0 : this.createDate.hashCode());
		return result;
	}

	/**
	 * Lists the seven compared fields separated by ", "; dates print through Date.toString and
	 * businessObjName is not shown, so the log line cannot tell entries apart by name.
	 */
	public String toString() {
		String retValue = "";
		retValue += "" + this.id;
		retValue += ", " + this.businessObjId;
		retValue += ", " + this.successFlag;
		retValue += ", " + this.returnContent;
		retValue += ", " + this.finishDate;
		retValue += ", " + this.sendDate;
		retValue += ", " + this.createDate;
		return retValue;
	}
}
