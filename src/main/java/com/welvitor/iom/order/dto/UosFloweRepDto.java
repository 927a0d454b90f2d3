/*
 * Holds one notification setting of a flow package for an area, with codes, display names and the
 * people it notifies, all set and read back as given.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
 * One notification setting of a flow package for an area (UOS_FLOW_E_REP), with the people it notifies.
 */
public class UosFloweRepDto implements Serializable
{
    /**
     * id and areaId are primitive long and read as 0 until set.
     */
    private long id;
    private String packageId;
    private long areaId;
    private String areaName;
    /**
     * hintType and hintTypeName are stored separately, so the name is not looked up from the type
     * here. Setting one leaves the other unchanged.
     */
    private String hintType;
    private String hintTypeName;
    /**
     * The array is stored and returned as the same reference. Serializing an instance writes each
     * non-null element, so UosRepDto elements must themselves be serializable.
     */
    private UosRepDto[] repDtos;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getPackageId()
    {
        return packageId;
    }

    public void setPackageId(String packageId)
    {
        this.packageId = packageId;
    }

    public long getAreaId()
    {
        return areaId;
    }

    public void setAreaId(long areaId)
    {
        this.areaId = areaId;
    }

    public String getAreaName()
    {
        return areaName;
    }

    public void setAreaName(String areaName)
    {
        this.areaName = areaName;
    }

    public String getHintType()
    {
        return hintType;
    }

    public void setHintType(String hintType)
    {
        this.hintType = hintType;
    }

    public String getHintTypeName()
    {
        return hintTypeName;
    }

    public void setHintTypeName(String hintTypeName)
    {
        this.hintTypeName = hintTypeName;
    }

    public UosRepDto[] getRepDtos()
    {
        return repDtos;
    }

    public void setRepDtos(UosRepDto[] repDtos)
    {
        this.repDtos = repDtos;
    }

}
