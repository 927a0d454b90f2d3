/*
 * Carries one error record together with its order, work item and handling details, held in plain
 * fields with getters and setters. Equality, hashing and the text form all use the same 13 error
 * and handling fields, so the order details never affect them.
 */
package com.welvitor.iom.uos.dto;

import java.io.Serializable;
import java.util.Date;

public class ErrorDto implements Serializable
{

	private Long dispatcherrorid;

	private Long activityinstanceid;

	private Long processinstanceid;

	private Long workitemid;

	private Long queueid;

	private String errId;

	private String errInfo;

	private Date errDate;

	/**
	 * Not part of equals, hashCode or toString, unlike handStaffId.
	 */
	private String handStaffId;

	private String handStaffName;

	private String handResult;

	private String handFlag;

	private Date handDate;

	private String remarks;

	/**
	 * This field and each one below it, through workId and area, are left out of equals, hashCode
	 * and toString, so two objects that differ only in these fields compare equal.
	 */
	private Long orderId;

	private String orderCode;

	private String orderTitle;

	private String workOrderCode;

	private String custTypeName;

	private String serviceName;

	private String processinstancename;

	private String activityinstancename;

	private String tacheName;

	private String orderState;

	private Date sysdate;

	private String area;

	private Long workId;

	public Long getWorkId()
	{
		return workId;
	}

	public void setWorkId(Long workId)
	{
		this.workId = workId;
	}

	public Long getDispatcherrorid()
	{
		return dispatcherrorid;
	}

	public void setDispatcherrorid(Long dispatcherrorid)
	{
		this.dispatcherrorid = dispatcherrorid;
	}

	public Long getActivityinstanceid()
	{
		return activityinstanceid;
	}

	public void setActivityinstanceid(Long activityinstanceid)
	{
		this.activityinstanceid = activityinstanceid;
	}

	public Long getProcessinstanceid()
	{
		return processinstanceid;
	}

	public void setProcessinstanceid(Long processinstanceid)
	{
		this.processinstanceid = processinstanceid;
	}

	public Long getWorkitemid()
	{
		return workitemid;
	}

	public void setWorkitemid(Long workitemid)
	{
		this.workitemid = workitemid;
	}

	public Long getQueueid()
	{
		return queueid;
	}

	public void setQueueid(Long queueid)
	{
		this.queueid = queueid;
	}

	public String getErrId()
	{
		return errId;
	}

	public void setErrId(String errId)
	{
		this.errId = errId;
	}

	public String getErrInfo()
	{
		return errInfo;
	}

	public void setErrInfo(String errInfo)
	{
		this.errInfo = errInfo;
	}

	public Date getErrDate()
	{
		return errDate;
	}

	public void setErrDate(Date errDate)
	{
		this.errDate = errDate;
	}

	public String getHandStaffId()
	{
		return handStaffId;
	}

	public void setHandStaffId(String handStaffId)
	{
		this.handStaffId = handStaffId;
	}

	public String getHandStaffName()
	{
		return handStaffName;
	}

	public void setHandStaffName(String handStaffName)
	{
		this.handStaffName = handStaffName;
	}

	public String getHandResult()
	{
		return handResult;
	}

	public void setHandResult(String handResult)
	{
		this.handResult = handResult;
	}

	public String getHandFlag()
	{
		return handFlag;
	}

	public void setHandFlag(String handFlag)
	{
		this.handFlag = handFlag;
	}

	public Date getHandDate()
	{
		return handDate;
	}

	public void setHandDate(Date handDate)
	{
		this.handDate = handDate;
	}

	public Date getSysdate()
	{
		return sysdate;
	}

	public void setSysdate(Date sysdate)
	{
		this.sysdate = sysdate;
	}

	public String getRemarks()
	{
		return remarks;
	}

	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}

	public Long getOrderId()
	{
		return orderId;
	}

	public void setOrderId(Long orderId)
	{
		this.orderId = orderId;
	}

	public String getOrderCode()
	{
		return orderCode;
	}

	public void setOrderCode(String orderCode)
	{
		this.orderCode = orderCode;
	}

	public String getOrderTitle()
	{
		return orderTitle;
	}

	public void setOrderTitle(String orderTitle)
	{
		this.orderTitle = orderTitle;
	}

	public String getWorkOrderCode()
	{
		return workOrderCode;
	}

	public void setWorkOrderCode(String workOrderCode)
	{
		this.workOrderCode = workOrderCode;
	}

	public String getCustTypeName()
	{
		return custTypeName;
	}

	public void setCustTypeName(String custTypeName)
	{
		this.custTypeName = custTypeName;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	public String getProcessinstancename()
	{
		return processinstancename;
	}

	/**
	 * Maps the literal text "null" to an empty string. A real null stays null, and any other text
	 * is stored as given, so "P1" stays "P1" and "null" becomes "".
	 */
	public void setProcessinstancename(String processinstancename)
	{
		if (processinstancename != null)
		{
			if (processinstancename.equals("null"))
				this.processinstancename = "";
			else
				this.processinstancename = processinstancename;
		}
		else
		{
			this.processinstancename = processinstancename;
		}
	}

	public String getActivityinstancename()
	{
		return activityinstancename;
	}

	public void setActivityinstancename(String activityinstancename)
	{
		this.activityinstancename = activityinstancename;
	}

	public String getTacheName()
	{
		return tacheName;
	}

	public void setTacheName(String tacheName)
	{
		this.tacheName = tacheName;
	}

	public String getOrderState()
	{
		return orderState;
	}

	public void setOrderState(String orderState)
	{
		this.orderState = orderState;
	}

	/**
	 * Compares field by field and returns false at the first mismatch. Two nulls match, while null
	 * against a value does not. Only the 13 fields checked below take part.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		// instanceof rejects null and admits subclasses.
		if (!(obj instanceof ErrorDto))
		{
			return false;
		}

		ErrorDto that = (ErrorDto) obj;
		if (that.dispatcherrorid == null ? this.dispatcherrorid != null
				: !that.dispatcherrorid.equals(this.dispatcherrorid))
		{
			return false;
		}
		if (that.activityinstanceid == null ? this.activityinstanceid != null
				: !that.activityinstanceid.equals(this.activityinstanceid))
		{
			return false;
		}
		if (that.processinstanceid == null ? this.processinstanceid != null
				: !that.processinstanceid.equals(this.processinstanceid))
		{
			return false;
		}
		if (that.workitemid == null ? this.workitemid != null : !that.workitemid.equals(this.workitemid))
		{
			return false;
		}
		if (that.queueid == null ? this.queueid != null : !that.queueid.equals(this.queueid))
		{
			return false;
		}
		if (that.errId == null ? this.errId != null : !that.errId.equals(this.errId))
		{
			return false;
		}
		if (that.errInfo == null ? this.errInfo != null : !that.errInfo.equals(this.errInfo))
		{
			return false;
		}
		if (that.errDate == null ? this.errDate != null : !that.errDate.equals(this.errDate))
		{
			return false;
		}
		if (that.handStaffId == null ? this.handStaffId != null : !that.handStaffId.equals(this.handStaffId))
		{
			return false;
		}
		if (that.handResult == null ? this.handResult != null : !that.handResult.equals(this.handResult))
		{
			return false;
		}
		if (that.handFlag == null ? this.handFlag != null : !that.handFlag.equals(this.handFlag))
		{
			return false;
		}
		if (that.handDate == null ? this.handDate != null : !that.handDate.equals(this.handDate))
		{
			return false;
		}
		if (that.remarks == null ? this.remarks != null : !that.remarks.equals(this.remarks))
		{
			return false;
		}

		return true;
	}

	/**
	 * Folds the same 13 fields as equals with the 17 and 37 scheme, counting null as 0, so equal
	 * objects hash equally. For example, a dispatcherrorid of 5 gives 37*17+5 = 634 at the first
	 * step. Int overflow in later steps wraps silently.
	 */
	public int hashCode()
	{
		int result = 17;

		result = 37 * result + (dispatcherrorid == null ? 0 : dispatcherrorid.hashCode());
		result = 37 * result + (activityinstanceid == null ? 0 : activityinstanceid.hashCode());
		result = 37 * result + (processinstanceid == null ? 0 : processinstanceid.hashCode());
		result = 37 * result + (workitemid == null ? 0 : workitemid.hashCode());
		result = 37 * result + (queueid == null ? 0 : queueid.hashCode());
		result = 37 * result + (errId == null ? 0 : errId.hashCode());
		result = 37 * result + (errInfo == null ? 0 : errInfo.hashCode());
		result = 37 * result + (errDate == null ? 0 : errDate.hashCode());
		result = 37 * result + (handStaffId == null ? 0 : handStaffId.hashCode());
		result = 37 * result + (handResult == null ? 0 : handResult.hashCode());
		result = 37 * result + (handFlag == null ? 0 : handFlag.hashCode());
		result = 37 * result + (handDate == null ? 0 : handDate.hashCode());
		result = 37 * result + (remarks == null ? 0 : remarks.hashCode());
		return result;
	}

	/**
	 * Joins the same 13 fields in the order equals checks them, separated by ", ", and prints
	 * nulls as "null". If only queueid is set, to 7, the text is four nulls, then 7, then eight
	 * more nulls.
	 */
	public String toString()
	{
		// Starting from an empty string lets a null first field print as "null" through
		// concatenation.
		String str = "";
		str = str + dispatcherrorid;
		str = str + ", " + activityinstanceid;
		str = str + ", " + processinstanceid;
		str = str + ", " + workitemid;
		str = str + ", " + queueid;
		str = str + ", " + errId;
		str = str + ", " + errInfo;
		str = str + ", " + errDate;
		str = str + ", " + handStaffId;
		str = str + ", " + handResult;
		str = str + ", " + handFlag;
		str = str + ", " + handDate;
		str = str + ", " + remarks;
		return str;
	}

	public String getArea()
	{
		return area;
	}

	public void setArea(String area)
	{
		this.area = area;
	}
}
