/*
 * Holds one extension-field definition keyed by orderType and tacheCode: the AttrDto it refers to,
 * rowId, width and height, a default value, a label, a related attribute id, and isMust and
 * isQuery stored as Long. All twelve fields take part in equals, hashCode and toString. The nested
 * attr is compared and hashed through AttrDto, which ignores that attribute's value array and
 * catgId. Any field may be null.
 */
package com.welvitor.iom.orderdesign.dto;

import java.io.Serializable;

public class EomsOrderExtendDefDto implements Serializable
{
    private Long id;
    private String orderType;
    private String tacheCode;
    private AttrDto attr;
    private Long rowId;
    private Long width;
    private Long height;
    private String defaultValue;
    private String selfDefLabel;
    /**
     * Only the related attribute's id is stored, not an AttrDto, so equality on it is a plain Long
     * compare.
     */
    private Long relaAttrId;
    /**
     * Kept as a Long rather than a boolean, so any value including null is stored as given, and
     * equals tells null apart from every number.
     */
    private Long isMust;
    private Long isQuery;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getOrderType()
    {
        return orderType;
    }

    public void setOrderType(String orderType)
    {
        this.orderType = orderType;
    }

    public String getTacheCode()
    {
        return tacheCode;
    }

    public void setTacheCode(String tacheCode)
    {
        this.tacheCode = tacheCode;
    }

    public AttrDto getAttr()
    {
        return attr;
    }

    public void setAttr(AttrDto attr)
    {
        this.attr = attr;
    }
    
    public Long getRowId() {
		return rowId;
	}

	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}

	public Long getWidth() 
    {
        return width;
    }

    public void setWidth(Long width) 
    {
        this.width = width;
    }

    public Long getHeight() 
    {
        return height;
    }

    public void setHeight(Long height) 
    {
        this.height = height;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) 
    {
        this.defaultValue = defaultValue;
    }

    public String getSelfDefLabel() 
    {
        return selfDefLabel;
    }

    public void setSelfDefLabel(String selfDefLabel) 
    {
        this.selfDefLabel = selfDefLabel;
    }

    public Long getRelaAttrId() 
    {
        return relaAttrId;
    }

    public void setRelaAttrId(Long relaAttrId) 
    {
        this.relaAttrId = relaAttrId;
    }

    public Long getIsMust()
    {
        return isMust;
    }

    public void setIsMust(Long isMust) 
    {
        this.isMust = isMust;
    }

    public Long getIsQuery() 
    {
        return isQuery;
    }

    public void setIsQuery(Long isQuery) 
    {
        this.isQuery = isQuery;
    }

    /**
     * Checks fields in declaration order and returns false at the first mismatch. attr uses
     * AttrDto.equals, so two definitions whose attributes differ only in attrValues or catgId
     * still compare equal.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
    	{
    	    return true;
    	}
    	if (!(obj instanceof EomsOrderExtendDefDto))
    	{
    	    return false;
    	}
    	EomsOrderExtendDefDto rhs = (EomsOrderExtendDefDto)obj;
    	// Each test reads: if rhs's field is null this field must be null too, otherwise rhs's
    	// field must equal it.
    	if (!(rhs.id == null ? id == null : rhs.id.equals(id)))
    	{
    	    return false;
    	}
    	if (!(rhs.orderType == null ? orderType == null : rhs.orderType.equals(orderType)))
    	{
    	    return false;
    	}
    	if (!(rhs.tacheCode == null ? tacheCode == null : rhs.tacheCode.equals(tacheCode)))
    	{
    	    return false;
    	}
    	if (!(rhs.attr == null ? attr == null : rhs.attr.equals(attr)))
    	{
    	    return false;
    	}
    	if (!(rhs.rowId == null ? rowId == null : rhs.rowId.equals(rowId)))
    	{
    	    return false;
    	}
    	if (!(rhs.width == null ? width == null : rhs.width.equals(width)))
    	{
    	    return false;
    	}
    	if (!(rhs.height == null ? height == null : rhs.height.equals(height)))
    	{
    	    return false;
    	}
    	if (!(rhs.defaultValue == null ? defaultValue == null : rhs.defaultValue.equals(defaultValue)))
    	{
    	    return false;
    	}
    	if (!(rhs.selfDefLabel == null ? selfDefLabel == null : rhs.selfDefLabel.equals(selfDefLabel)))
    	{
    	    return false;
    	}
    	if (!(rhs.relaAttrId == null ? relaAttrId == null : rhs.relaAttrId.equals(relaAttrId)))
    	{
    	    return false;
    	}
    	if (!(rhs.isMust == null ? isMust == null : rhs.isMust.equals(isMust)))
    	{
    	    return false;
    	}
    	if (!(rhs.isQuery == null ? isQuery == null : rhs.isQuery.equals(isQuery)))
    	{
    	    return false;
    	}
    	return true;
    }

    /**
     * Null fields hash as 0, here and in attr's hashCode.
     */
    public int hashCode()
    {
    	int result = 17;
    	result = 37 * result + (id == null ? 0 : id.hashCode());
    	result = 37 * result + (orderType == null ? 0 : orderType.hashCode());
    	result = 37 * result + (tacheCode == null ? 0 : tacheCode.hashCode());
    	result = 37 * result + (attr == null ? 0 : attr.hashCode());
    	result = 37 * result + (rowId == null ? 0 : rowId.hashCode());
    	result = 37 * result + (width == null ? 0 : width.hashCode());
    	result = 37 * result + (height == null ? 0 : height.hashCode());
    	result = 37 * result + (defaultValue == null ? 0 : defaultValue.hashCode());
    	result = 37 * result + (selfDefLabel == null ? 0 : selfDefLabel.hashCode());
    	result = 37 * result + (relaAttrId == null ? 0 : relaAttrId.hashCode());
    	result = 37 * result + (isMust == null ? 0 : isMust.hashCode());
    	result = 37 * result + (isQuery == null ? 0 : isQuery.hashCode());
    	return result;
    }

    /**
     * Concatenates all twelve fields with ", ", and attr expands into its own seven
     * comma-separated parts, so the output cannot be split back into fields by commas. With an
     * AttrDto whose fields are all null and every other field null, the string holds eighteen
     * nulls: eleven plain ones plus seven from attr.
     */
    public String toString()
    {
    	String result = "";
    	result = result + id ;
    	result = result + ", " + orderType ;
    	result = result + ", " + tacheCode ;
    	result = result + ", " + attr ;
    	result = result + ", " + rowId ;
    	result = result + ", " + width ;
    	result = result + ", " + height ;
    	result = result + ", " + defaultValue ;
    	result = result + ", " + selfDefLabel ;
    	result = result + ", " + relaAttrId ;
    	result = result + ", " + isMust ;
    	result = result + ", " + isQuery ;
    	return result;
    }
}
