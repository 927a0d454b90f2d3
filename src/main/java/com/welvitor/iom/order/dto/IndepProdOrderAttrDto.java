/*
 * Records one product character entry for a service order: indepProdId, characterId, the current
 * and previous character value and name, an action type and a linked ProductCharacterDto.
 * Equality, hashing and the text form use every field except productCharacterDto, so two rows that
 * differ only in that linked object count as equal. Getters and setters pass values straight
 * through without checks.
 */
package com.welvitor.iom.order.dto;

import com.welvitor.iom.product.dto.ProductCharacterDto;

import java.io.Serializable;

public class IndepProdOrderAttrDto implements Serializable
{

	private Long serviceOrderId;
	private Long indepProdId;
	private Long characterId;
	private String characterValue;
	private String characteName;
	private String oldCharacterValue;
	private String oldCharacteName;
	private String actType;
	/**
	 * Held for callers only; equals, hashCode and toString never read it.
	 */
	private ProductCharacterDto productCharacterDto;

	public Long getIndepProdId()
	{
		return indepProdId;
	}

	public void setIndepProdId(Long indepProdId)
	{
		this.indepProdId = indepProdId;
	}

	public Long getCharacterId()
	{
		return characterId;
	}

	public void setCharacterId(Long characterId)
	{
		this.characterId = characterId;
	}

	public String getCharacterValue()
	{
		return characterValue;
	}

	public void setCharacterValue(String characterValue)
	{
		this.characterValue = characterValue;
	}

	public String getCharacteName()
	{
		return characteName;
	}

	public void setCharacteName(String characteName)
	{
		this.characteName = characteName;
	}

	public String getOldCharacterValue()
	{
		return oldCharacterValue;
	}

	public void setOldCharacterValue(String oldCharacterValue)
	{
		this.oldCharacterValue = oldCharacterValue;
	}

	public String getOldCharacteName()
	{
		return oldCharacteName;
	}

	public void setOldCharacteName(String oldCharacteName)
	{
		this.oldCharacteName = oldCharacteName;
	}

	public String getActType()
	{
		return actType;
	}

	public ProductCharacterDto getProductCharacterDto()
	{
		return productCharacterDto;
	}

	public Long getServiceOrderId()
	{
		return serviceOrderId;
	}

	public void setActType(String actType)
	{
		this.actType = actType;
	}

	public void setProductCharacterDto(ProductCharacterDto productCharacterDto)
	{
		this.productCharacterDto = productCharacterDto;
	}

	public void setServiceOrderId(Long serviceOrderId)
	{
		this.serviceOrderId = serviceOrderId;
	}

	/**
	 * Checks the eight compared fields in declaration order and stops at the first difference. A
	 * field pair matches when both values are null, or when the argument's value is non-null and
	 * equals this object's value. Strings compare exactly, so a value that differs only in case or
	 * trailing spaces makes the objects unequal, and the old and new values both count.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof IndepProdOrderAttrDto))
		{
			return false;
		}

		IndepProdOrderAttrDto another = (IndepProdOrderAttrDto) obj;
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

		if (another.indepProdId == null)
		{
			if (indepProdId != null)
			{
				return false;
			}
		}
		else if (!another.indepProdId.equals(indepProdId))
		{
			return false;
		}

		if (another.characterId == null)
		{
			if (characterId != null)
			{
				return false;
			}
		}
		else if (!another.characterId.equals(characterId))
		{
			return false;
		}

		if (another.characterValue == null)
		{
			if (characterValue != null)
			{
				return false;
			}
		}
		else if (!another.characterValue.equals(characterValue))
		{
			return false;
		}

		if (another.characteName == null)
		{
			if (characteName != null)
			{
				return false;
			}
		}
		else if (!another.characteName.equals(characteName))
		{
			return false;
		}

		if (another.oldCharacterValue == null)
		{
			if (oldCharacterValue != null)
			{
				return false;
			}
		}
		else if (!another.oldCharacterValue.equals(oldCharacterValue))
		{
			return false;
		}

		if (another.oldCharacteName == null)
		{
			if (oldCharacteName != null)
			{
				return false;
			}
		}
		else if (!another.oldCharacteName.equals(oldCharacteName))
		{
			return false;
		}

		if (another.actType == null)
		{
			if (actType != null)
			{
				return false;
			}
		}
		else if (!another.actType.equals(actType))
		{
			return false;
		}

		return true;
	}

	/**
	 * Mirrors the fields of equals, so equal objects give equal hashes. Starting from 17, each
	 * field multiplies the running total by 37 and adds its hash, and null adds 0. For example, an
	 * object with every field null hashes to 17 times 37 to the eighth power, wrapped to int.
	 */
	public int hashCode()
	{
		int result = 17;
		result = 37 * result + (serviceOrderId == null ? 0 : serviceOrderId.hashCode());
		result = 37 * result + (indepProdId == null ? 0 : indepProdId.hashCode());
		result = 37 * result + (characterId == null ? 0 : characterId.hashCode());
		result = 37 * result + (characterValue == null ? 0 : characterValue.hashCode());
		result = 37 * result + (characteName == null ? 0 : characteName.hashCode());
		result = 37 * result + (oldCharacterValue == null ? 0 : oldCharacterValue.hashCode());
		result = 37 * result + (oldCharacteName == null ? 0 : oldCharacteName.hashCode());
		result = 37 * result + (actType == null ? 0 : actType.hashCode());

		return result;
	}

	/**
	 * Prints the same eight fields comma-separated in declaration order and shows null for unset
	 * ones, which makes it easy to see why two objects compare unequal.
	 */
	public String toString()
	{
		String result = "";
		result += serviceOrderId;
		result += ", " + indepProdId;
		result += ", " + characterId;
		result += ", " + characterValue;
		result += ", " + characteName;
		result += ", " + oldCharacterValue;
		result += ", " + oldCharacteName;
		result += ", " + actType;

		return result;
	}

}
