/*
 * Serializable bean of paging numbers and a MigrateOrderDto array, with plain getters and setters
 * and no logic of its own; the ints default to 0.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
 * One page of migrate orders, plus totals.
 */
public class MigrateOrderPageDto implements Serializable
{
    /**
     * Held apart from totalRecords; nothing here derives one count from the other.
     */
    private int totalSize;
    private int pageSize;
    private int pageIndex;
    private int totalRecords;
    private MigrateOrderDto[] migrateOrderDto;

    public int getTotalSize()
    {
        return totalSize;
    }

    public void setTotalSize(int totalSize)
    {
        this.totalSize = totalSize;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public int getPageIndex()
    {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public int getTotalRecords()
    {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords)
    {
        this.totalRecords = totalRecords;
    }

    public MigrateOrderDto[] getMigrateOrderDto()
    {
        return migrateOrderDto;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to it show through; null is
     * kept as null.
     */
    public void setMigrateOrderDto(MigrateOrderDto[] migrateOrderDto)
    {
        this.migrateOrderDto = migrateOrderDto;
    }

}
