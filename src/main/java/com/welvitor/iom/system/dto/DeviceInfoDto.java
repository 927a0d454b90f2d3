/*
 * Holds one device record as plain serializable properties: string ids and codes, a Long areaId,
 * resType with its resTypeName, and a modification date. Each setter stores its argument as given
 * and each getter returns it. There is no equals or hashCode, so instances compare by identity.
 * Nothing checks that resType and resTypeName, or exchId and exchOutId, agree.
 */
package com.welvitor.iom.system.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * <b>功能说明：定义设备信息DTO</b><br>
 */
public class DeviceInfoDto implements Serializable
{

    private String devId;

    private String devDesc;

    private String exchId;

    private Long areaId;

    private String devCode;

    private String resType;

    private String rmId;

    /**
     * Stored by reference, so a caller that later changes this Date changes the record too.
     */
    private Date modiDate;

    private String exchOutId;

    private String resTypeName;

    public void setDevCode(String devCode)
    {
        this.devCode = devCode;
    }

    public void setDevDesc(String devDesc)
    {
        this.devDesc = devDesc;
    }

    public void setDevId(String devId)
    {
        this.devId = devId;
    }

    public void setAreaId(Long areaId)
    {
        this.areaId = areaId;
    }

    public void setExchId(String exchId)
    {
        this.exchId = exchId;
    }

    public void setResType(String resType)
    {
        this.resType = resType;
    }

    public void setRmId(String rmId)
    {
        this.rmId = rmId;
    }

    public void setModiDate(Date modiDate)
    {
        this.modiDate = modiDate;
    }

    public void setExchOutId(String exchOutId)
    {
        this.exchOutId = exchOutId;
    }

    public void setResTypeName(String resTypeName)
    {
        this.resTypeName = resTypeName;
    }

    public String getDevCode()
    {
        return devCode;
    }

    public String getDevDesc()
    {
        return devDesc;
    }

    public String getDevId()
    {
        return devId;
    }

    public Long getAreaId()
    {
        return areaId;
    }

    public String getExchId()
    {
        return exchId;
    }

    public String getResType()
    {
        return resType;
    }

    public String getRmId()
    {
        return rmId;
    }

    public Date getModiDate()
    {
        return modiDate;
    }

    public String getExchOutId()
    {
        return exchOutId;
    }

    public String getResTypeName()
    {
        return resTypeName;
    }

}
