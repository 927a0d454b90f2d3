/*
 * Holds one community record: a string id, a Long areaId, constructDiffId with its
 * constructDiffName, communityName and outId. It is a plain serializable bean whose fields start
 * null and are set independently. With no equals or hashCode, instances compare by identity.
 * Nothing keeps constructDiffId and constructDiffName consistent.
 */
package com.welvitor.iom.system.dto;

import java.io.Serializable;

/**
 * <b>功能说明：定义小区信息DTO</b><br>
 */
public class CommunityDto implements Serializable
{

    private String id;

    private Long areaId;

    private Long constructDiffId;

    private String communityName;

    private String outId;

    private String constructDiffName;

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

    public Long getConstructDiffId()
    {
        return constructDiffId;
    }

    public void setConstructDiffId(Long constructDiffId)
    {
        this.constructDiffId = constructDiffId;
    }

    public String getCommunityName()
    {
        return communityName;
    }

    public void setCommunityName(String communityName)
    {
        this.communityName = communityName;
    }

    public String getOutId()
    {
        return outId;
    }

    public void setOutId(String outId)
    {
        this.outId = outId;
    }

    public String getConstructDiffName()
    {
        return constructDiffName;
    }

    public void setConstructDiffName(String constructDiffName)
    {
        this.constructDiffName = constructDiffName;
    }

}
