/*
 * Links an order that was changed (currentOrderId) to its original order (oldOrderId). It also
 * carries a version, a return reason id, a process type and two first activity fields. Equality,
 * hashing and toString look only at the two order ids. Two records for the same pair but with
 * different ver or process settings therefore count as one element in a HashSet.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OrderChangeRelaDto implements Serializable {
	/**
	 * 被改单的当前订单
	 */
	private Long currentOrderId;
	/**
	 * 原订单
	 */
	private Long oldOrderId;
	
	/**
	 * Stored as given; nothing in this class increments or compares versions.
	 */
	private Long ver;
	
	private Long returnReasonId;
	
	private String processType;
	
	private String firstActivityId;
	
	/**
	 * Held as a String, not a boolean, so this class places no limit on which values it may take.
	 */
	private String isPassedFistActivityId;

	public Long getCurrentOrderId() {
		return currentOrderId;
	}

	public void setCurrentOrderId(Long currentOrderId) {
		this.currentOrderId = currentOrderId;
	}

	public Long getOldOrderId() {
		return oldOrderId;
	}

	public void setOldOrderId(Long oldOrderId) {
		this.oldOrderId = oldOrderId;
	}

	public void setVer(Long ver) {
		this.ver = ver;
	}

	public Long getVer() {
		return ver;
	}
	  /**
	   * Compares currentOrderId and oldOrderId null-safely, where two nulls match and a null
	   * against a value does not; ver, returnReasonId, processType and both activity fields are
	   * ignored.
	   */
	  public boolean equals(Object obj) {
		    if (this == obj) {
		      return true;
		    } else if (!(obj instanceof OrderChangeRelaDto)){
		       return false;
		    } else{
		      OrderChangeRelaDto lhs = (OrderChangeRelaDto) obj;
		      if (!(lhs.currentOrderId == null ? this.currentOrderId == null : lhs.currentOrderId.equals(this.currentOrderId))) return false;
		      if (!(lhs.oldOrderId == null ? this.oldOrderId == null : lhs.oldOrderId.equals(this.oldOrderId))) return false;
		      return true;
		    }
	  }

	  public int hashCode() {
		    int hashcode = 17;
		    // Worked example with currentOrderId 2 and oldOrderId 3: 17*37+2 = 631, then 631*37+3
		    // = 23350.
		    hashcode = hashcode * 37 + (currentOrderId == null ? 0 : currentOrderId.hashCode());
		    hashcode = hashcode * 37 + (oldOrderId == null ? 0 : oldOrderId.hashCode());
		    return hashcode;
	  }

	  public String toString() {
		    // Prints the two ids joined by a comma, e.g. "2, 3"; a null id appears as the text
		    // null.
		    String str = "";
		    str += currentOrderId;
		    str += ", " + oldOrderId;
		    return str;
	  }

	  public Long getReturnReasonId() {
	  		return returnReasonId;
	  	}

	  public void setReturnReasonId(Long returnReasonId) {
		  	this.returnReasonId = returnReasonId;
		}

	  public String getProcessType() {
	  		return processType;
	  	}

	  public void setProcessType(String processType) {
		  this.processType = processType;
	  	}

	  public String getFirstActivityId() {
		  return firstActivityId;
	  	}

	  public void setFirstActivityId(String firstActivityId) {
		  this.firstActivityId = firstActivityId;
	  	}

	  public String getIsPassedFistActivityId() {
		  return isPassedFistActivityId;
	  	}

	  public void setIsPassedFistActivityId(String isPassedFistActivityId) {
		  this.isPassedFistActivityId = isPassedFistActivityId;
	  	}
}
