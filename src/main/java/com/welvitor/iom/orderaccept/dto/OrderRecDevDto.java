/*
 * Holds one OrderRecDev entry: its id, orderId and orderCode, a devPriceId, the brw date, staff
 * and org, a state and creation date, fields repeating DevPriceDto's area, specialty, device type,
 * style, price, unit and description, and a devNumber. It reaches callers inside the array of the
 * OrderRecDevPageDto that ResInqOrderDAO.queryOrderRecDevPage returns. Every accessor reads or
 * writes its field directly, so all fields start null.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 派工单—设备申请(资源借用单)详细信息
 * 
 *
 */
public class OrderRecDevDto implements Serializable {
	private Long id;

	private Long orderId;

	private String orderCode;

	/**
	 * Names a price entry by id, but the area, specialty and device fields below are set one by
	 * one, and nothing here keeps them in step with that entry.
	 */
	private Long devPriceId;

	/**
	 * brwDate and createDate keep the caller's Date instance, so changes made to that Date
	 * afterwards show up here.
	 */
	private Date brwDate;

	private Long brwStaffId;

	private String brwStaffName;

	private Long brwOrgId;

	private String brwOrgName;

	private Date createDate;

	/**
	 * A free String; no allowed values are defined in this class.
	 */
	private String state;

	private Long areaId;
    
    private String areaName;
    
    private Long specialty;
    
    private String specialtyName;
    
    private Long devTypeId;
    
    private String devTypeName;
    
    private String devTypeDesc;
    
    private String devStyle;
    
    /**
     * A Long here, while DevPriceDto keeps devPrice as a String, so a price such as "12.5" cannot
     * be held here without rounding or scaling first.
     */
    private Long devPrice;
    
    private String devUnit;
    
    private String devDesc;
    
    /**
     * A Long that is null until set; arithmetic such as devNumber times devPrice unboxes both, so
     * a null in either throws NullPointerException.
     */
    private Long devNumber;
    
    

    public void setId(Long id) {
		this.id = id;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public void setSpecialty(Long specialty) {
		this.specialty = specialty;
	}

	public void setDevTypeId(Long devTypeId) {
		this.devTypeId = devTypeId;
	}

	public void setDevStyle(String devStyle) {
		this.devStyle = devStyle;
	}

	public void setDevPrice(Long devPrice) {
		this.devPrice = devPrice;
	}

	public void setDevUnit(String devUnit) {
		this.devUnit = devUnit;
	}

	public void setDevDesc(String devDesc) {
		this.devDesc = devDesc;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setDevTypeName(String devTypeName) {
		this.devTypeName = devTypeName;
	}

	public void setDevTypeDesc(String devTypeDesc) {
		this.devTypeDesc = devTypeDesc;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}

	public void setBrwStaffId(Long brwStaffId) {
		this.brwStaffId = brwStaffId;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setBrwDate(Date brwDate) {
		this.brwDate = brwDate;
	}

	public void setBrwOrgName(String brwOrgName) {
		this.brwOrgName = brwOrgName;
	}

	public void setBrwStaffName(String brwStaffName) {
		this.brwStaffName = brwStaffName;
	}
	

	public void setBrwOrgId(Long brwOrgId) {
		this.brwOrgId = brwOrgId;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setDevPriceId(Long devPriceId) {
		this.devPriceId = devPriceId;
	}

	public void setDevNumber(Long devNumber) {
		this.devNumber = devNumber;
	}

	public OrderRecDevDto() {
		super();
	}

	public Long getId() {
        return id;
    }

    public Long getAreaId() {
        return areaId;
    }

    public Long getSpecialty() {
        return specialty;
    }

    public Long getDevTypeId() {
        return devTypeId;
    }

    public String getDevStyle() {
        return devStyle;
    }

    public Long getDevPrice() {
        return devPrice;
    }

    public String getDevUnit() {
        return devUnit;
    }

    public String getDevDesc() {
        return devDesc;
    }

    public Date getCreateDate() {
        return createDate;
    }

	public String getDevTypeName() {
		return devTypeName;
	}

	public String getDevTypeDesc() {
		return devTypeDesc;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getSpecialtyName() {
		return specialtyName;
	}

	public Long getBrwStaffId() {
		return brwStaffId;
	}

	public String getState() {
		return state;
	}

	public Long getOrderId() {
		return orderId;
	}

	public Date getBrwDate() {
		return brwDate;
	}

	public String getBrwOrgName() {
		return brwOrgName;
	}

	public String getBrwStaffName() {
		return brwStaffName;
	}

	public Long getBrwOrgId() {
		return brwOrgId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public Long getDevPriceId() {
		return devPriceId;
	}

	public Long getDevNumber() {
		return devNumber;
	}

}
