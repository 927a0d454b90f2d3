/*
 * Holds one record as plain serializable properties: a string id, a Long areaId, exchName,
 * exchNameAb, outId, parentExchId and pathCode. parentExchId and pathCode are ordinary strings,
 * and nothing here checks them against id or against each other. All fields start null. With no
 * equals or hashCode, instances compare by identity.
 */
package com.welvitor.iom.system.dto;

import java.io.Serializable;

/**
 * <b>功能说明：定义局向信息DTO</b><br>
 */
public class ExchDto implements Serializable
{

    private String id;

    private Long areaId;

    private String exchName;

    private String exchNameAb;

    private String outId;

    private String parentExchId;

    private String pathCode;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public Long getAreaId()
    {
        return areaId;
    }

    public void setAreaId(Long areaId)
    {
        this.areaId = areaId;
    }

    public String getExchName()
    {
        return exchName;
    }

    public void setExchName(String exchName)
    {
        this.exchName = exchName;
    }

    public String getExchNameAb()
    {
        return exchNameAb;
    }

    public void setExchNameAb(String exchNameAb)
    {
        this.exchNameAb = exchNameAb;
    }

    public String getOutId()
    {
        return outId;
    }

    public void setOutId(String outId)
    {
        this.outId = outId;
    }

    public String getPathCode()
    {
        return pathCode;
    }

    public void setPathCode(String pathCode)
    {
        this.pathCode = pathCode;
    }

    public String getParentExchId()
    {
        return parentExchId;
    }

    public void setParentExchId(String parentExchId)
    {
        this.parentExchId = parentExchId;
    }

}
