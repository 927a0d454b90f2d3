package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**
 * Serializable transfer object describing one returnable item: its code, name, type descriptors,
 * limits and the list of allowed values.
 */
public class returnItemDto  implements Serializable {
	
	private String itemCode;
    
	private String itemName;
    
    private returnDataTypeDto dataType;
    
    private returnInputTypeDto inputType;
    
    /**
     * Null means no length is set; equals and hashCode treat null as a value of its own, so two
     * nulls match.
     */
    private Long maxLen;
    
    private String minValue;
    
    private String maxValue;
    
    /**
     * Not part of equals, hashCode or toString, so two items with different value lists still
     * compare equal and print alike.
     */
    private returnItemValueDto[] itemValues;
    
    /**
     * Also left out of equals, hashCode and toString, just like itemValues.
     */
    private Long catgId;

    public returnItemDto() {
        super();
    }

	/**
	 * @return the itemCode
	 */
	public String getItemCode() {
		return itemCode;
	}

	/**
	 * @param itemCode the itemCode to set
	 */
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	/**
	 * @return the itemName
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 * @param itemName the itemName to set
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * @return the dataType
	 */
	public returnDataTypeDto getDataType() {
		return dataType;
	}

	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(returnDataTypeDto dataType) {
		this.dataType = dataType;
	}

	/**
	 * @return the inputType
	 */
	public returnInputTypeDto getInputType() {
		return inputType;
	}

	/**
	 * @param inputType the inputType to set
	 */
	public void setInputType(returnInputTypeDto inputType) {
		this.inputType = inputType;
	}

	/**
	 * @return the maxLen
	 */
	public Long getMaxLen() {
		return maxLen;
	}

	/**
	 * @param maxLen the maxLen to set
	 */
	public void setMaxLen(Long maxLen) {
		this.maxLen = maxLen;
	}

	/**
	 * @return the minValue
	 */
	public String getMinValue() {
		return minValue;
	}

	/**
	 * @param minValue the minValue to set
	 */
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}
	
	/**
	 * @return the maxValue
	 */
	public String getMaxValue() {
		return maxValue;
	}

	/**
	 * @param maxValue the maxValue to set
	 */
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * @return the itemValues
	 */
	public returnItemValueDto[] getItemValues() {
		return itemValues;
	}

	/**
	 * @return the catgId
	 */
	public Long getCatgId() {
		return catgId;
	}

	/**
	 * @param itemValues the itemValues to set
	 */
	public void setItemValues(returnItemValueDto[] itemValues) {
		this.itemValues = itemValues;
	}

	/**
	 * @param catgId the catgId to set
	 */
	public void setCatgId(Long catgId) {
		this.catgId = catgId;
	}

	/**
     * Return true if another returnItemDto is equivalent to this returnItemDto.
     *
     * @param _val Another returnItemDto to be compared with this one.
     * @return true if this returnItemDto and parameter returnItemDto are equivalent.
     */
	public boolean equals(Object _val) {
		// The null checks below are written so that either side may hold null fields, and a null
		// argument fails the instanceof test and yields false.
		if (_val == this) return true;
		if (!(_val instanceof returnItemDto))
				return false;
		returnItemDto _obj = (returnItemDto)_val;
		if (!(_obj.itemCode == null ? this.itemCode == null : (_obj.itemCode.equals(this.itemCode)))) {
			return false;
		}
	
		if (!(_obj.itemName == null ? this.itemName == null : (_obj.itemName.equals(this.itemName)))) {
			return false;
		}
		
		// Relies on the equals of returnDataTypeDto; if that type does not override equals, only
		// the same instance matches.
		if (!(_obj.dataType == null ? this.dataType == null : (_obj.dataType.equals(this.dataType)))) {
			return false;
		}
		
		if (!(_obj.inputType == null ? this.inputType == null : (_obj.inputType.equals(this.inputType)))) {
			return false;
		}
		
		if (!(_obj.maxLen == null ? this.maxLen == null : (_obj.maxLen.equals(this.maxLen)))) {
			return false;
		}
		
		if (!(_obj.minValue == null ? this.minValue == null : (_obj.minValue.equals(this.minValue)))) {
			return false;
		}
		
		if (!(_obj.maxValue == null ? this.maxValue == null : (_obj.maxValue.equals(this.maxValue)))) {
			return false;
		}
		return true;

	}

    /**
     * Return a hash code for returnItemDto.
     *
     * @return a hash code for this returnItemDto.
     */
	public int hashCode() {
		// Uses the same seven fields as equals, in the same order, so equal objects always hash
		// alike; a field added to one method must be added to the other.
		int _hashCode = 17;
		_hashCode = 37 * _hashCode + (itemCode == null ? 0 : itemCode.hashCode());
		_hashCode = 37 * _hashCode + (itemName == null ? 0 : itemName.hashCode());
		_hashCode = 37 * _hashCode + (dataType == null ? 0 : dataType.hashCode());
		_hashCode = 37 * _hashCode + (inputType == null ? 0 : inputType.hashCode());
		_hashCode = 37 * _hashCode + (maxLen == null ? 0 : maxLen.hashCode());
		_hashCode = 37 * _hashCode + (minValue == null ? 0 : minValue.hashCode());
		_hashCode = 37 * _hashCode + (maxValue == null ? 0 : maxValue.hashCode());
		return _hashCode;
	}

	/**
     * Return a string representation of this returnItemDto.
     *
     * @return a string rep of this returnItemDto.
     */
	public String toString() {
		// A null field prints as "null", so an empty item gives "null, null, null, null, null,
		// null, null".
		StringBuffer string_buffer = new StringBuffer();
		String chain = "";
		string_buffer.append(chain).append(itemCode);
		chain = ", ";
		string_buffer.append(chain).append(itemName);
		chain = ", ";
		string_buffer.append(chain).append(dataType);
		chain = ", ";
		string_buffer.append(chain).append(inputType);
		chain = ", ";
		string_buffer.append(chain).append(maxLen);
		chain = ", ";
		string_buffer.append(chain).append(minValue);
		chain = ", ";
		string_buffer.append(chain).append(maxValue);
		return string_buffer.toString();
	}

}
