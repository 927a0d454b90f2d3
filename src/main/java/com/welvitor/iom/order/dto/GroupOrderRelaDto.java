/*
 * Links a service order to a group service order and carries a flag string alongside them. Equals
 * and hashCode are built from the two ids only, so mainFlag never affects equality or hashing.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class GroupOrderRelaDto implements Serializable
{

	private Long serviceOrderId;
	private Long groupServiceOrderId;
	private String mainFlag;

	public Long getServiceOrderId()
	{
		return serviceOrderId;
	}

	public Long getGroupServiceOrderId()
	{
		return groupServiceOrderId;
	}

	public String getMainFlag()
	{
		return mainFlag;
	}

	public void setServiceOrderId(Long serviceOrderId)
	{
		this.serviceOrderId = serviceOrderId;
	}

	public void setGroupServiceOrderId(Long groupServiceOrderId)
	{
		this.groupServiceOrderId = groupServiceOrderId;
	}

	public void setMainFlag(String mainFlag)
	{
		this.mainFlag = mainFlag;
	}

	/**
	 * Two instances match when each id is null on both sides or equal by Long.equals. A null
	 * argument or another type fails the instanceof test and gives false.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof GroupOrderRelaDto))
		{
			return false;
		}

		GroupOrderRelaDto another = (GroupOrderRelaDto) obj;

		if (another.serviceOrderId == null)
		{
			if (serviceOrderId != null)
			{
				return false;
			}
		}
		else if (!another.serviceOrderId.equals(serviceOrderId))
		{
			return false;
		}

		if (another.groupServiceOrderId == null)
		{
			if (groupServiceOrderId != null)
			{
				return false;
			}
		}
		else if (!another.groupServiceOrderId.equals(groupServiceOrderId))
		{
			return false;
		}

		return true;
	}

	/**
	 * Folds the two ids into 17 with multiplier 37, counting null as 0. With both ids null the
	 * result is 37 * (37 * 17) = 23273.
	 */
	public int hashCode()
	{
		int result = 17;
		result = 37 * result + (serviceOrderId == null ? 0 : serviceOrderId.hashCode());
		result = 37 * result + (groupServiceOrderId == null ? 0 : groupServiceOrderId.hashCode());

		return result;
	}

	public String toString()
	{
		String result = "";
		result += serviceOrderId;
		result += ", " + groupServiceOrderId;

		return result;
	}

}
