/*
 * Bean that gathers the parts of an accepted order under one object: an array of product
 * attributes, customer and order details, and separate access and device records for the A end and
 * the Z end. Each getter returns the stored reference and each setter replaces it with no copying
 * or checks, so callers share the array and the nested objects with this bean.
 */
package com.welvitor.iom.orderaccept.dto;

import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.DeviceDto;

import java.io.Serializable;

/**
 * 受理订单内容
 * 
 * 
 */
public class OrderToXMLDto implements Serializable
{
	/**
	 * Held exactly as given; a null or empty array is kept unchanged.
	 */
	private ProdAttrDto[] prodAttrDtos;
	/**
	 * The A-end and Z-end records share one type in separate fields, so callers must use the
	 * getter that matches the end they want.
	 */
	private AccessDto aAccessDto;
	private AccessDto zAccessDto;
	private CustDto custDto;
	private OrderInfoDto orderInfoDto;
	private DeviceDto aDeviceDto;	
	private DeviceDto zDeviceDto;

	public ProdAttrDto[] getProdAttrDtos() {
		return prodAttrDtos;
	}
	public void setProdAttrDtos(ProdAttrDto[] prodAttrDtos) {
		this.prodAttrDtos = prodAttrDtos;
	}
	public AccessDto getAAccessDto() {
		return aAccessDto;
	}
	public void setAAccessDto(AccessDto aAccessDto) {
		this.aAccessDto = aAccessDto;
	}
	public AccessDto getZAccessDto() {
		return zAccessDto;
	}
	public void setZAccessDto(AccessDto accessDto) {
		zAccessDto = accessDto;
	}
	public CustDto getCustDto() {
		return custDto;
	}
	public void setCustDto(CustDto custDto) {
		this.custDto = custDto;
	}
	public OrderInfoDto getOrderInfoDto() {
		return orderInfoDto;
	}
	public void setOrderInfoDto(OrderInfoDto orderInfoDto) {
		this.orderInfoDto = orderInfoDto;
	}
	public DeviceDto getADeviceDto() {
		return aDeviceDto;
	}
	public void setADeviceDto(DeviceDto deviceDto) {
		aDeviceDto = deviceDto;
	}
	public DeviceDto getZDeviceDto() {
		return zDeviceDto;
	}
	public void setZDeviceDto(DeviceDto deviceDto) {
		zDeviceDto = deviceDto;
	}
}
