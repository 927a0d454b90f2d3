/*
 * Holds a group service order record: ids and codes of the group and its main service order, the
 * product group type and name, remarks, two numeric fields, a sync flag, a nested product instance
 * group object and an array of member service order ids. Only eight fields take part in equals,
 * hashCode and toString: id, groupOrderCode, mainServiceOrderId, prodInstGroupId, prodGroupType,
 * remarks, orderNum and synchFlag. Two objects can therefore be equal while their names, nested
 * object, id array, primaryProdInstId or changeNum differ. Setters store values as given with no
 * validation.
 */
package com.welvitor.iom.order.dto;

import com.welvitor.iom.product.dto.ProdInstGroupDto;

import java.io.Serializable;

public class GroupServiceOrderDto implements Serializable
{

	private Long id;
	private String groupOrderCode;
	private Long mainServiceOrderId;
	private String mainServiceOrderCode;
	private Long prodInstGroupId;
	private String prodGroupType;
	private String remarks;
	private Long orderNum;
	private String synchFlag;
	private String prodGroupTypeName;
	/**
	 * The nested group object is only held here; equals, hashCode and toString never look at it.
	 */
	private ProdInstGroupDto prodInstGroupDto;
	/**
	 * The setter keeps the caller's array reference and the getter returns it as is, so the array
	 * is shared, not copied. It is also left out of equality.
	 */
	private Long[] serviceOrderIds;
	private Long primaryProdInstId;
	private Long changeNum;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getGroupOrderCode()
	{
		return groupOrderCode;
	}

	public void setGroupOrderCode(String groupOrderCode)
	{
		this.groupOrderCode = groupOrderCode;
	}

	public Long getProdInstGroupId()
	{
		return prodInstGroupId;
	}

	public void setProdInstGroupId(Long prodInstGroupId)
	{
		this.prodInstGroupId = prodInstGroupId;
	}

	public String getProdGroupType()
	{
		return prodGroupType;
	}

	public void setProdGroupType(String prodGroupType)
	{
		this.prodGroupType = prodGroupType;
	}

	public String getRemarks()
	{
		return remarks;
	}

	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}

	public Long getOrderNum()
	{
		return orderNum;
	}

	public void setOrderNum(Long orderNum)
	{
		this.orderNum = orderNum;
	}

	public String getSynchFlag()
	{
		return synchFlag;
	}

	public String getProdGroupTypeName()
	{
		return prodGroupTypeName;
	}

	public ProdInstGroupDto getProdInstGroupDto()
	{
		return prodInstGroupDto;
	}

	public Long[] getServiceOrderIds()
	{
		return serviceOrderIds;
	}

	public Long getMainServiceOrderId()
	{
		return mainServiceOrderId;
	}

	public String getMainServiceOrderCode()
	{
		return mainServiceOrderCode;
	}

	public void setSynchFlag(String synchFlag)
	{
		this.synchFlag = synchFlag;
	}

	public void setProdGroupTypeName(String prodGroupTypeName)
	{
		this.prodGroupTypeName = prodGroupTypeName;
	}

	public void setProdInstGroupDto(ProdInstGroupDto prodInstGroupDto)
	{
		this.prodInstGroupDto = prodInstGroupDto;
	}

	public void setServiceOrderIds(Long[] serviceOrderIds)
	{
		this.serviceOrderIds = serviceOrderIds;
	}

	public void setMainServiceOrderId(Long mainServiceOrderId)
	{
		this.mainServiceOrderId = mainServiceOrderId;
	}

	public void setMainServiceOrderCode(String mainServiceOrderCode)
	{
		this.mainServiceOrderCode = mainServiceOrderCode;
	}

	/**
	 * Compares the eight fields in declaration order and returns false at the first mismatch. A
	 * pair matches when both values are null, or when the argument's value is non-null and its
	 * equals accepts this object's value, so string fields compare case-sensitively.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof GroupServiceOrderDto))
		{
			return false;
		}

		GroupServiceOrderDto another = (GroupServiceOrderDto) obj;

		if (another.id == null)
		{
			if (id != null)
			{
				return false;
			}
		}
		else if (!another.id.equals(id))
		{
			return false;
		}

		if (another.groupOrderCode == null)
		{
			if (groupOrderCode != null)
			{
				return false;
			}
		}
		else if (!another.groupOrderCode.equals(groupOrderCode))
		{
			return false;
		}

		if (another.mainServiceOrderId == null)
		{
			if (mainServiceOrderId != null)
			{
				return false;
			}
		}
		else if (!another.mainServiceOrderId.equals(mainServiceOrderId))
		{
			return false;
		}

		if (another.prodInstGroupId == null)
		{
			if (prodInstGroupId != null)
			{
				return false;
			}
		}
		else if (!another.prodInstGroupId.equals(prodInstGroupId))
		{
			return false;
		}

		if (another.prodGroupType == null)
		{
			if (prodGroupType != null)
			{
				return false;
			}
		}
		else if (!another.prodGroupType.equals(prodGroupType))
		{
			return false;
		}

		if (another.remarks == null)
		{
			if (remarks != null)
			{
				return false;
			}
		}
		else if (!another.remarks.equals(remarks))
		{
			return false;
		}

		if (another.orderNum == null)
		{
			if (orderNum != null)
			{
				return false;
			}
		}
		else if (!another.orderNum.equals(orderNum))
		{
			return false;
		}

		if (another.synchFlag == null)
		{
			if (synchFlag != null)
			{
				return false;
			}
		}
		else if (!another.synchFlag.equals(synchFlag))
		{
			return false;
		}

		return true;
	}

	/**
	 * Uses the same eight fields as equals, so equal objects hash alike. It starts at 17, then for
	 * each field multiplies by 37 and adds the field's hash, or 0 for null. Int overflow wraps
	 * silently, so large or negative results are expected.
	 */
	public int hashCode()
	{
		int result = 17;
		result = 37 * result + (id == null ? 0 : id.hashCode());
		result = 37 * result + (groupOrderCode == null ? 0 : groupOrderCode.hashCode());
		result = 37 * result + (mainServiceOrderId == null ? 0 : mainServiceOrderId.hashCode());
		result = 37 * result + (prodInstGroupId == null ? 0 : prodInstGroupId.hashCode());
		result = 37 * result + (prodGroupType == null ? 0 : prodGroupType.hashCode());
		result = 37 * result + (remarks == null ? 0 : remarks.hashCode());
		result = 37 * result + (orderNum == null ? 0 : orderNum.hashCode());
		result = 37 * result + (synchFlag == null ? 0 : synchFlag.hashCode());

		return result;
	}

	/**
	 * Joins the eight compared fields with ", " in the order equals checks them. A null field
	 * prints as the text null, so an empty object gives null repeated eight times.
	 */
	public String toString()
	{
		String result = "";
		result += id;
		result += ", " + groupOrderCode;
		result += ", " + mainServiceOrderId;
		result += ", " + prodInstGroupId;
		result += ", " + prodGroupType;
		result += ", " + remarks;
		result += ", " + orderNum;
		result += ", " + synchFlag;

		return result;
	}

	/**
	 * @功能：返回变更受理流水的主产品编码
	 */
	public Long getPrimaryProdInstId()
	{
		return primaryProdInstId;
	}

	public void setPrimaryProdInstId(Long primaryProdInstId)
	{
		this.primaryProdInstId = primaryProdInstId;
	}

	/**
	 * 匹配开关量
	 */
	public Long getChangeNum()
	{
		return changeNum;
	}

	public void setChangeNum(Long changeNum)
	{
		this.changeNum = changeNum;
	}

}
