/*
 * Holds one inbound external order: its id, source system, raw message bytes, creation time and
 * last state with its time, plus a source system name and an array of flow records filled from
 * joined data. Setters store the given references as they are, so the byte array, dates and flow
 * array stay shared with the caller. equals, hashCode and toString cover only the six stored
 * fields and never the joined name or flow records. The message bytes are compared and printed by
 * array reference, not by content.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A data-transfer-object for entity ExternalOrderDto
 * 外部工单信息表:Data transfer objects
 * 
 */

public class ExternalOrderDto implements Serializable {

	/**
	 * "主键"
	 */
	private Long id;
	/**
	 * "外系统ID"
	 */
	private String outSystem;
	/**
	 * "消息内容"
	 */
	private byte[] orderContent; 
	/**
	 * 创建时间
	 */
	private Date createDate; 
	/**
	 * 最后一次状态更新时间
	 */
	private Date stateState;
	/**
	 * 最后一次状态更新事件
	 */
	private String state;
		
	//外联表数据
	/**
	 * 外系统名称
	 */
	private String outSystemName;
	/**
	 * 外系统流程信息
	 */
	private ExternalOrderFlowDto[] externalOrderFlowDtos;
	
	public Long getId(){
		return this.id;
	}
	
	public void setId(Long id){
		this.id = id;
	}
		
	public String getOutSystem(){
		return this.outSystem;
	}
	
	public void setOutSystem(String outSystem){
		this.outSystem = outSystem;
	}
		
	public byte[] getOrderContent(){
		return this.orderContent;
	}
	
	public void setOrderContent(byte[] orderContent){
		this.orderContent = orderContent;
	}
		
	public Date getCreateDate(){
		return this.createDate;
	}
	
	public void setCreateDate(Date createDate){
		this.createDate = createDate;
	}
		
	public Date getStateState(){
		return this.stateState;
	}
	
	public void setStateState(Date stateState){
		this.stateState = stateState;
	}
		
	public String getState(){
		return this.state;
	}

	public String getOutSystemName() {
		return outSystemName;
	}

	public ExternalOrderFlowDto[] getExternalOrderFlowDtos() {
		return externalOrderFlowDtos;
	}

	public void setState(String state){
		this.state = state;
	}
	
	public void setOutSystemName(String outSystemName) {
		this.outSystemName = outSystemName;
	}

	public void setExternalOrderFlowDtos(
			ExternalOrderFlowDto[] externalOrderFlowDtos) {
		this.externalOrderFlowDtos = externalOrderFlowDtos;
	}
	
	/**
	 * orderContent is compared with the array's own equals, which is reference identity, so two
	 * orders holding separate arrays with identical bytes are not equal unless they share the same
	 * array instance.
	 */
	public boolean equals(final Object other) {
		if (this == other)
			return true;
		if (!(other instanceof ExternalOrderDto))
			return false;
		ExternalOrderDto castOther = (ExternalOrderDto) other;
		return
		((castOther.id == null) ? (this.id == null) : castOther.id.equals(this.id)) &&
		((castOther.outSystem == null) ? (this.outSystem == null) : castOther.outSystem.equals(this.outSystem)) &&
		((castOther.orderContent == null) ? (this.orderContent == null) : castOther.orderContent.equals(this.orderContent)) &&
		((castOther.createDate == null) ? (this.createDate == null) : castOther.createDate.equals(this.createDate)) &&
		((castOther.stateState == null) ? (this.stateState == null) : castOther.stateState.equals(this.stateState)) &&
		((castOther.state == null) ? (this.state == null) : castOther.state.equals(this.state));
	}

	/**
	 * A null field contributes 0. orderContent contributes its identity hash rather than
	 * one based on its bytes, consistent with equals; the joined fields outSystemName and
	 * externalOrderFlowDtos are left out.
	 */
	public int hashCode() {
		int result = 17;
		result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
		result = 37 * result + (this.outSystem == null ? 0 : this.outSystem.hashCode());
		result = 37 * result + (this.orderContent == null ? 0 : this.orderContent.hashCode());
		result = 37 * result + (this.createDate == null ? 0 : this.createDate.hashCode());
		result = 37 * result + (this.stateState == null ? 0 : this.stateState.hashCode());
		result = 37 * result + (this.state == null ? 0 : this.state.hashCode());
		return result;
	}

	/**
	 * orderContent prints as the array's type and identity hash rather than its bytes, and the
	 * joined name and flows are not printed.
	 */
	public String toString() {
		String retValue = "";
		retValue += "" + this.id;
		retValue += ", " + this.outSystem;
		retValue += ", " + this.orderContent;
		retValue += ", " + this.createDate;
		retValue += ", " + this.stateState;
		retValue += ", " + this.state;
		return retValue;
	}
}
