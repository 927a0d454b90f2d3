/*
 * Bundles product data for printing: an eventList string, old and new IndepProdDto objects, and
 * the dependProdList and proCtrlList strings, all filled through setters and read back unchanged.
 * Equality, hashing and toString consider only eventList, so two objects with the same eventList
 * but different products count as equal, and only one of them can be held as a HashSet element or
 * HashMap key.
 */
package com.welvitor.iom.order.dto.print;

import com.welvitor.iom.product.dto.IndepProdDto;

import java.io.Serializable;

/**
 * 产品信息
 */
public class PrintProdDto  implements Serializable  {
	
	/*
	 * 事件列表
	 */
	private String eventList;
	
	/*
	 * 旧的产品信息
	 */
	private IndepProdDto oldIndepProdDto;
	
	/*
	 * 新的产品信息
	 */
	private IndepProdDto newIndepProdDto;
	
	/*
	 * 依销产品列表
	 */
	private String dependProdList;
	
    /**控制信息
	 */
	private String proCtrlList;
	
	/**
	 * 获得事件列表
	 * 
	 * @return 返回 eventList
	 */
	public String getEventList() {
		return eventList;
	}

	/**
	 * 设置事件列表
	 * 
	 * @param eventList
	 *            设置 event list
	 */
	public void setEventList(String eventList) {
		this.eventList = eventList;
	}

	/**
	 * 获得依销产品列表
	 * 
	 * @return 返回 dependProdList
	 */
	public String getDependProdList() {
		return dependProdList;
	}

	/**
	 * 设置依销产品列表
	 * 
	 * @param dependProdList
	 *            设置 dependProdList
	 */
	public void setDependProdList(String dependProdList) {
		this.dependProdList = dependProdList;
	}

	/**
	 * 获得旧的产品信息
	 * 
	 * @return 返回 oldIndepProdDto
	 */
	public IndepProdDto getOldIndepProdDto() {
		return oldIndepProdDto;
	}

	/**
	 * 设置oldIndepProdDto
	 * 
	 * @param oldIndepProdDto
	 *            设置 oldIndepProdDto
	 */
	public void setOldIndepProdDto(IndepProdDto oldIndepProdDto) {
		this.oldIndepProdDto = oldIndepProdDto;
	}

	/**
	 * 获得 新的产品信息
	 * 
	 * @return 返回 newIndepProdDto
	 */
	public IndepProdDto getNewIndepProdDto() {
		return newIndepProdDto;
	}

	/**
	 * 设置 新的产品信息
	 * 
	 * @param newIndepProdDto
	 *            设置 new indepProductDto
	 */
	public void setNewIndepProdDto(IndepProdDto newIndepProdDto) {
		this.newIndepProdDto = newIndepProdDto;
	}
	

	@Override
	public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof PrintProdDto))
        {
            return false;
        } else
        {
        	PrintProdDto tmpPrintProdDto = (PrintProdDto)obj;
            // Null-safe comparison of eventList: both null gives true, one null gives false,
            // otherwise String.equals decides; the other four fields are ignored.
            return !(tmpPrintProdDto.eventList == null ? eventList != null : !tmpPrintProdDto.eventList.equals(eventList));
        }
    }

	@Override
    public int hashCode()
    {
        byte seed = 17;
        byte multiplier = 37;
        int result = seed;
        // Seed 17 and multiplier 37 give 37*17 = 629 plus the eventList hash, or 629 when
        // eventList is null, which keeps hashCode consistent with equals since both use eventList
        // alone.
        result = multiplier * result + (eventList == null ? 0 : eventList.hashCode());
        return result;
    }

	@Override
    public String toString()
    {
        // The leading empty append adds nothing, so the result is ", " followed by eventList, for
        // example ", null" when it is unset.
        return (new StringBuffer()).append("").append(", ").append(eventList).toString();
    }

	/**
	 * 获得:控制信息
	 */
	public String getProCtrlList() {
		return proCtrlList;
	}

	/**
	 * 设置:控制信息
	 */
	public void setProCtrlList(String proCtrlList) {
		this.proCtrlList = proCtrlList;
	}
}
