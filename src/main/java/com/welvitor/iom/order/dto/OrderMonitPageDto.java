/*
 * Carries one page of order monitor rows together with its paging numbers, all set and read as
 * given, with none computed from another.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
 * One page of order monitor rows, plus totals.
 */
public class OrderMonitPageDto implements Serializable
{
    /**
     * The four counters are primitive ints that start at 0. Nothing keeps totalSize, pageSize,
     * pageIndex and totalRecords consistent with each other or with the array length.
     */
    private int totalSize;
    private int pageSize;
    private int pageIndex;
    private int totalRecords;
    /**
     * Starts null. setOrderMonitDtos keeps the caller's array itself, so later writes to its slots
     * show through the getter.
     */
    private OrderMonitDto[] orderMonitDtos;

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

    /**
     * Returns the array set last, or null if none was set. Callers must treat null and an empty
     * array as two different results.
     */
    public OrderMonitDto[] getOrderMonitDtos()
    {
        return orderMonitDtos;
    }

    public void setOrderMonitDtos(OrderMonitDto[] orderMonitDtos)
    {
        this.orderMonitDtos = orderMonitDtos;
    }

}
