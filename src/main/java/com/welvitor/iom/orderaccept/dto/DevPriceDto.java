/*
 * Holds one device price entry: its id, area, specialty and device type IDs, a display name for
 * each of those three, plus style, price, unit, description and creation date. devTypeName and
 * devTypeDesc repeat the same-named fields of DevTypeDto, so the entry carries its type's text
 * alongside devTypeId. ResInqOrderDAO accepts it in insertDevPrice and updateDevPrice and returns
 * arrays of it from queryDevPriceByDevTypeId.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 设备类型报价
 *
 */
public class DevPriceDto implements Serializable {
    private Long id;
    
    private Long areaId;
    
    private String areaName;
    
    private Long specialty;
    
    private String specialtyName;
    
    private Long devTypeId;
    
    private String devTypeName;
    
    private String devTypeDesc;
    
    private String devStyle;
    
    /**
     * Held as a String, while OrderRecDevDto keeps devPrice as a Long; copying "12.5" across with
     * Long.valueOf would throw NumberFormatException, so any conversion must decide how to treat
     * fractions.
     */
    private String devPrice;
    
    private String devUnit;
    
    private String devDesc;
    
    /**
     * The setter and getter share the caller's Date instance, so later changes to that Date change
     * this field too.
     */
    private Date createDate;
    
    

    public DevPriceDto() {
		super();
	}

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

    public void setDevPrice(String devPrice) {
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

    public String getDevPrice() {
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
}
