/*
 * Describes an external order by id, source system, dates and state, and carries the flow steps
 * recorded for it as an array of ExternalOrderFlowDto. Accessors store and return the values
 * unchanged, including the array reference itself. Equality, hashing and text form are built only
 * from id, outSystem, createDate, stateState and state.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

public class ExternalOrderNoByteDto implements Serializable {

	private Long id;
	private String outSystem;
	private Date createDate;
	private Date stateState;
	private String state;
	private String outSystemName;
	/**
	 * May be null or empty. The setter and getter pass the same array reference, so changes made
	 * through one holder are visible through every other holder of that array.
	 */
	private ExternalOrderFlowDto[] externalOrderFlowDtos;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id=id;
	}

	public String getOutSystem() {
		return outSystem;
	}

	public void setOutSystem(String outSystem) {
		this.outSystem=outSystem;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate=createDate;
	}

	public Date getStateState() {
		return stateState;
	}

	public void setStateState(Date stateState) {
		this.stateState=stateState;
	}

	public String getState() {
		return state;
	}

	public String getOutSystemName() {
		return outSystemName;
	}

	public ExternalOrderFlowDto[] getExternalOrderFlowDtos() {
		return externalOrderFlowDtos;
	}

	public void setState(String state) {
		this.state=state;
	}

	public void setOutSystemName(String outSystemName) {
		this.outSystemName=outSystemName;
	}

	public void setExternalOrderFlowDtos(ExternalOrderFlowDto[] externalOrderFlowDtos) {
		this.externalOrderFlowDtos=externalOrderFlowDtos;
	}

	/**
	 * outSystemName and externalOrderFlowDtos take no part here, so two orders that differ only in
	 * their flow steps compare equal. hashCode uses the same five fields, which keeps the two
	 * methods consistent.
	 */
	public boolean equals(Object pOther) {
		if(this==pOther) {
			return true;
		}
		if(!(pOther instanceof ExternalOrderNoByteDto)) {
			return false;
		}
		ExternalOrderNoByteDto castOther=(ExternalOrderNoByteDto)pOther;
		return( (this.id==null?castOther.id==null:this.id.equals(castOther.id)) &&
			(this.outSystem==null?castOther.outSystem==null:this.outSystem.equals(castOther.outSystem)) &&
			(this.createDate==null?castOther.createDate==null:this.createDate.equals(castOther.createDate)) &&
			(this.stateState==null?castOther.stateState==null:this.stateState.equals(castOther.stateState)) &&
			(this.state==null?castOther.state==null:this.state.equals(castOther.state))
		);
	}

	public int hashCode() {
		int hashCode=17;
		hashCode=hashCode*37+(this.id==null?0:this.id.hashCode());
		hashCode=hashCode*37+(this.outSystem==null?0:this.outSystem.hashCode());
		hashCode=hashCode*37+(this.createDate==null?0:this.createDate.hashCode());
		hashCode=hashCode*37+(this.stateState==null?0:this.stateState.hashCode());
		hashCode=hashCode*37+(this.state==null?0:this.state.hashCode());
		return hashCode;
	}

	/**
	 * Prints the same five fields, separated by ", ". The flow array and outSystemName are left
	 * out, and nulls print as null.
	 */
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append(id).append(", ")
			.append(outSystem).append(", ")
			.append(createDate).append(", ")
			.append(stateState).append(", ")
			.append(state);
		return buffer.toString();
	}
}
