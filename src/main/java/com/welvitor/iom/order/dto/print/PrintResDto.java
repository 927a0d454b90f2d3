package com.welvitor.iom.order.dto.print;

import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.product.dto.NbrDto;

import java.io.Serializable;

/**
 * 资源订单信息  <br>
 */
public class PrintResDto   implements Serializable {
	/*
	 * 服务订单编码
	 */
	private String custOrderCode;
	
	/*
	 * 受理信息
	 */
	private SoAccessDto soAccessDto;
	
	/*
	 * 新的资源描述
	 */
	private ResDto newResDto;
	
	/*
	 * 旧的资源描述
	 */
	private ResDto oldResDto;
	
	/*
	 * 旧的号码信息
	 */
	private NbrDto oldNbrDto;
	
	/*
	 * 新的号码信息
	 */
	private NbrDto newNbrDto;
	
	/*
	 * 现有设备描述信息
	 */
	private String allDeviceDesc;
	
	/**
	 * 获得服务订单编码
	 * 
	 * @return 返回 custOrderCode
	 */
	public String getCustOrderCode() {
		return custOrderCode;
	}

	/**
	 * 设置服务订单编码
	 * 
	 * @param custOrderCode
	 *            设置 custOrderCode
	 */
	public void setCustOrderCode(String custOrderCode) {
		this.custOrderCode = custOrderCode;
	}

	/**
	 * 获得 受理信息
	 * 
	 * @return 返回 soAccessDto
	 */
	public SoAccessDto getSoAccessDto() {
		return soAccessDto;
	}

	/**
	 * 设置 受理信息
	 * 
	 * @param soAccessDto
	 *            设置 soAccess
	 */
	public void setSoAccessDto(SoAccessDto soAccessDto) {
		this.soAccessDto = soAccessDto;
	}

	/**
	 * 获得 旧的号码信息
	 * 
	 * @return 返回 oldNbrDto
	 */
	public NbrDto getOldNbrDto() {
		return oldNbrDto;
	}

	/**
	 * 设置 旧的号码信息
	 * 
	 * @param oldNbrDto
	 *            设置 oldNbrDto
	 */
	public void setOldNbrDto(NbrDto oldNbrDto) {
		this.oldNbrDto = oldNbrDto;
	}

	/**
	 * 获得 新的号码信息
	 * 
	 * @return 返回 newNbrDto
	 */
	public NbrDto getNewNbrDto() {
		return newNbrDto;
	}

	/**
	 * 设置 新的号码信息
	 * 
	 * @param newNbrDto
	 *            设置 newNbrDto
	 */
	public void setNewNbrDto(NbrDto newNbrDto) {
		this.newNbrDto = newNbrDto;
	}

	/**
	 * Two PrintResDto objects are equal when their custOrderCode values match, both null counting
	 * as equal. The access info, the old and new resource and number DTOs, and the device
	 * description do not take part.
	 */
	@Override
	public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof PrintResDto))
        {
            return false;
        } else
        {
        	PrintResDto tmpPrintResDto = (PrintResDto)obj;
            return !(tmpPrintResDto.custOrderCode == null ? custOrderCode != null : !tmpPrintResDto.custOrderCode.equals(custOrderCode));
        }
    }

	/**
	 * Keyed on custOrderCode just as equals is, so changing one without the other breaks
	 * hash-based collections. A null code always hashes to 629.
	 */
	@Override
    public int hashCode()
    {
        byte seed = 17;
        byte multiplier = 37;
        int result = seed;
        result = multiplier * result + (custOrderCode == null ? 0 : custOrderCode.hashCode());
        return result;
    }

	@Override
    public String toString()
    {
        // Prints ", " plus the order code only.
        return (new StringBuffer()).append("").append(", ").append(custOrderCode).toString();
    }

	/**
	 * 获得新的资源描述
	 * 
	 * @return 返回 newResDto
	 */
	public ResDto getNewResDto() {
		return newResDto;
	}

	/**
	 * 设置新的资源描述
	 * 
	 * @param newResDto
	 *            设置 newResDto
	 */
	public void setNewResDto(ResDto newResDto) {
		this.newResDto = newResDto;
	}

	/**
	 * 获得:旧的资源描述
	 */
	public ResDto getOldResDto() {
		return oldResDto;
	}

	/**
	 * 获得:现有设备描述信息
	 */
	public String getAllDeviceDesc() {
		return allDeviceDesc;
	}

	/**
	 * 设置:旧的资源描述
	 */
	public void setOldResDto(ResDto oldResDto) {
		this.oldResDto = oldResDto;
	}

	/**
	 * 设置:现有设备描述信息
	 */
	public void setAllDeviceDesc(String allDeviceDesc) {
		this.allDeviceDesc = allDeviceDesc;
	}
}
