/*
 * Holds one record tied to a service order: an evtWithProdId, the service order id, a name, a code
 * and a crmId. Unlike the neighbouring DTOs, equals, hashCode and toString cover all five fields,
 * so two objects are equal only when every field matches.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class IndepProdOrderEvtDto implements Serializable
{

	private Long evtWithProdId;
	private Long serviceOrderId;
	private String name;
	private String code;
	private String crmId;

	public Long getEvtWithProdId()
	{
		return evtWithProdId;
	}

	public void setEvtWithProdId(Long evtWithProdId)
	{
		this.evtWithProdId = evtWithProdId;
	}

	public Long getServiceOrderId()
	{
		return serviceOrderId;
	}

	public void setServiceOrderId(Long serviceOrderId)
	{
		this.serviceOrderId = serviceOrderId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getCrmId()
	{
		return crmId;
	}

	public void setCrmId(String crmId)
	{
		this.crmId = crmId;
	}

	/**
	 * A field pair matches when both values are null, or when the argument's non-null value equals
	 * this one. The first mismatch returns false, and a null or differently typed argument fails
	 * instanceof.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof IndepProdOrderEvtDto))
		{
			return false;
		}

		IndepProdOrderEvtDto another = (IndepProdOrderEvtDto) obj;

		if (another.evtWithProdId == null)
		{
			if (evtWithProdId != null)
			{
				return false;
			}
		}
		else if (!another.evtWithProdId.equals(evtWithProdId))
		{
			return false;
		}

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

		if (another.name == null)
		{
			if (name != null)
			{
				return false;
			}
		}
		else if (!another.name.equals(name))
		{
			return false;
		}

		if (another.code == null)
		{
			if (code != null)
			{
				return false;
			}
		}
		else if (!another.code.equals(code))
		{
			return false;
		}

		if (another.crmId == null)
		{
			if (crmId != null)
			{
				return false;
			}
		}
		else if (!another.crmId.equals(crmId))
		{
			return false;
		}

		return true;
	}

	/**
	 * Starts at 17 and, for each of the five fields in equals order, multiplies by 37 and adds the
	 * field's hash, or 0 for null. With all fields null that gives 17 * 37^5 = 1178847269, which
	 * still fits in an int.
	 */
	public int hashCode()
	{
		int result = 17;
		result = 37 * result + (evtWithProdId == null ? 0 : evtWithProdId.hashCode());
		result = 37 * result + (serviceOrderId == null ? 0 : serviceOrderId.hashCode());
		result = 37 * result + (name == null ? 0 : name.hashCode());
		result = 37 * result + (code == null ? 0 : code.hashCode());
		result = 37 * result + (crmId == null ? 0 : crmId.hashCode());

		return result;
	}

	public String toString()
	{
		String result = "";
		result += evtWithProdId;
		result += ", " + serviceOrderId;
		result += ", " + name;
		result += ", " + code;
		result += ", " + crmId;

		return result;
	}

}
