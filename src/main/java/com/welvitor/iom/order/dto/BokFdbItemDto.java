/*
 * Serializable bean with plain getters and setters for an item id, its name and an area id.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
 * One booking feedback item of an area (OM_BOK_FDB_ITEM).
 */
public class BokFdbItemDto implements Serializable
{
    /**
     * The ids are boxed Longs, so unlike primitive fields an unset id or area reads as null.
     */
    private Long id;
    private String itemName;
    private Long areaId;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getItemName()
    {
        return itemName;
    }

    public void setItemName(String itemName)
    {
        this.itemName = itemName;
    }

    public Long getAreaId()
    {
        return areaId;
    }

    public void setAreaId(Long areaId)
    {
        this.areaId = areaId;
    }

}
