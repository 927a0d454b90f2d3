package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Serializable transfer object for one allowed value of an item; itemCode links it back to the
 * owning returnItemDto.
 */
public class returnItemValueDto  implements Serializable {
	
	private String itemCode;
    
	private String itemValueCode;
    
    private String itemValueName;
    
    private String valueMark;
    
    /**
     * The old value and old display name are left out of equals, hashCode and toString, so values
     * differing only there compare equal.
     */
    private String oldItemValue;
    
    private String oldItemDisName;

    public returnItemValueDto() {
        super();
    }
    
    /**
     * Returns the values whose itemCode equals the given id.
     */
    public static returnItemValueDto[] getAttrValuesById(Collection allValues, String parentId){
    	Collection result = null;
    	returnItemValueDto item = null;
		result = new ArrayList();
		if (allValues != null && allValues.size() > 0) {
			for (Iterator iterator2 = allValues.iterator(); iterator2.hasNext();) {
				item = (returnItemValueDto) iterator2.next();
				if (((item.getItemCode()).equals(parentId))) {
					result.add(item);
				}
			}
  	    }
		// Sizing the array to the result means toArray fills it directly instead of allocating a
		// new one.
		return (returnItemValueDto[]) result.toArray(new returnItemValueDto[result.size()]);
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
	 * @return the itemValueCode
	 */
	public String getItemValueCode() {
		return itemValueCode;
	}

	/**
	 * @param itemValueCode the itemValueCode to set
	 */
	public void setItemValueCode(String itemValueCode) {
		this.itemValueCode = itemValueCode;
	}

	/**
	 * @return the itemValueName
	 */
	public String getItemValueName() {
		return itemValueName;
	}

	/**
	 * @param itemValueName the itemValueName to set
	 */
	public void setItemValueName(String itemValueName) {
		this.itemValueName = itemValueName;
	}

	/**
	 * @return the valueMark
	 */
	public String getValueMark() {
		return valueMark;
	}

	/**
	 * @param valueMark the valueMark to set
	 */
	public void setValueMark(String valueMark) {
		this.valueMark = valueMark;
	}

	/**
	 * @return the oldItemValue
	 */
	public String getOldItemValue() {
		return oldItemValue;
	}

	/**
	 * @param oldItemValue the oldItemValue to set
	 */
	public void setOldItemValue(String oldItemValue) {
		this.oldItemValue = oldItemValue;
	}
	
	/**
	 * @return the oldItemDisName
	 */
	public String getOldItemDisName() {
		// Gives "" in place of null, so callers can use the display name without a null check; the
		// field itself may still be null.
		return oldItemDisName==null?"":oldItemDisName;
	}

	/**
	 * @param oldItemDisName the oldItemDisName to set
	 */
	public void setOldItemDisName(String oldItemDisName) {
		this.oldItemDisName = oldItemDisName;
	}
	
	/**
     * Return true if another returnItemValueDto is equivalent to this returnItemValueDto.
     *
     * @param _val Another returnItemValueDto to be compared with this one.
     * @return true if this returnItemValueDto and parameter returnItemValueDto are equivalent.
     */
	public boolean equals(Object _val) {
		if (_val == this) return true;
		if (!(_val instanceof returnItemValueDto))
				return false;
		returnItemValueDto _obj = (returnItemValueDto)_val;
		if (!(_obj.itemCode == null ? this.itemCode == null : (_obj.itemCode.equals(this.itemCode)))) {
			return false;
		}
	
		if (!(_obj.itemValueCode == null ? this.itemValueCode == null : (_obj.itemValueCode.equals(this.itemValueCode)))) {
			return false;
		}
		
		if (!(_obj.itemValueName == null ? this.itemValueName == null : (_obj.itemValueName.equals(this.itemValueName)))) {
			return false;
		}
		
		if (!(_obj.valueMark == null ? this.valueMark == null : (_obj.valueMark.equals(this.valueMark)))) {
			return false;
		}
		return true;

	}

    /**
     * Return a hash code for returnItemValueDto.
     *
     * @return a hash code for this returnItemValueDto.
     */
	public int hashCode() {
		// Covers the same four fields as equals, so equal values always hash alike.
		int _hashCode = 17;
		_hashCode = 37 * _hashCode + (itemCode == null ? 0 : itemCode.hashCode());
		_hashCode = 37 * _hashCode + (itemValueCode == null ? 0 : itemValueCode.hashCode());
		_hashCode = 37 * _hashCode + (itemValueName == null ? 0 : itemValueName.hashCode());
		_hashCode = 37 * _hashCode + (valueMark == null ? 0 : valueMark.hashCode());
		return _hashCode;
	}

	/**
     * Return a string representation of this returnItemValueDto.
     *
     * @return a string rep of this returnItemValueDto.
     */
	public String toString() {
		StringBuffer string_buffer = new StringBuffer();
		String chain = "";
		string_buffer.append(chain).append(itemCode);
		chain = ", ";
		string_buffer.append(chain).append(itemValueCode);
		chain = ", ";
		string_buffer.append(chain).append(itemValueName);
		chain = ", ";
		string_buffer.append(chain).append(valueMark);
		return string_buffer.toString();
	}

}
