/*
 * Serializable record with the same id, outSystem, createdDate and workOrderId as ResAssignDto,
 * but without resContent or any route data. All four fields feed equals, hashCode and toString, so
 * every setter call affects equality.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public class ResAssignNoByteDto implements Serializable{
	private Long id;
	private String outSystem;
	private Date createdDate;
	private Long workOrderId;
	/**
	 * 主键
	 * */
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	/**标识外系统*/
	public String getOutSystem() {
		return outSystem;
	}
	public void setOutSystem(String outSystem) {
		this.outSystem = outSystem;
	}
	/**创建时间*/
	public Date getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	/**工单id*/
	public Long getWorkOrderId() {
		return workOrderId;
	}
	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}	
	/**
	 * A null field matches only a null field; createdDate compares by its millisecond value
	 * through Date.equals.
	 */
	@Override
	public boolean equals(Object other) {		
		if ( (this == other ) ) return true;
		if ( !(other instanceof ResAssignNoByteDto) ) return false;
		ResAssignNoByteDto castOther = (ResAssignNoByteDto) other;
		
		if (!(castOther.id==null?this.id==null:castOther.id.equals(this.id))) return false;
		if (!(castOther.outSystem==null?this.outSystem==null:castOther.outSystem.equals(this.outSystem))) return false;
		if (!(castOther.createdDate==null?this.createdDate==null:castOther.createdDate.equals(this.createdDate))) return false;
		if (!(castOther.workOrderId==null?this.workOrderId==null:castOther.workOrderId.equals(this.workOrderId))) return false;
		return true;
   }

	/**
	 * With all four fields null the result is 17 * 37^4 = 31860737; setting only workOrderId to 1L
	 * adds 1 in the last step, giving 31860738.
	 */
	@Override
   public int hashCode() {
		int result = 17;
		result = 37 * result + (id == null ? 0 : this.id.hashCode());
		result = 37 * result + (outSystem == null ? 0 : this.outSystem.hashCode());
		result = 37 * result + (createdDate == null ? 0 : this.createdDate.hashCode());
		result = 37 * result + (workOrderId == null ? 0 : this.workOrderId.hashCode());
		return result;
   }

	@Override
	public String toString() {
		StringBuffer sb =new StringBuffer();
		sb.append("");
		sb.append(id);
		sb.append(", ");
		sb.append(outSystem);
		sb.append(", ");
		sb.append(createdDate);
		sb.append(", ");
		sb.append(workOrderId);
		return sb.toString();
	}

}
