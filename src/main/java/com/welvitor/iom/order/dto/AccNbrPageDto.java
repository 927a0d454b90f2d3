/*
 * Serializable bean with plain getters and setters; nothing here fills, pages or checks the
 * values, and unset ints read as 0.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
 * One page of access numbers, plus totals.
 */
public class AccNbrPageDto implements Serializable
{
    /**
     * Kept apart from totalRecords below; the two counts are set by separate setters and nothing
     * here ties them together.
     */
    private int totalSize;
    private int pageSize;
    private int pageIndex;
    private int totalRecords;
    private String[] accNbrs;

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

    public String[] getAccNbrs()
    {
        return accNbrs;
    }

    /**
     * Stores the array reference as given; null is accepted.
     */
    public void setAccNbrs(String[] accNbrs)
    {
        this.accNbrs = accNbrs;
    }

}
