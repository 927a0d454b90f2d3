/*
 * Serializable holder for one page of CustOrderDto rows and its counters. The four int counters
 * default to 0; none is derived here or compared with the length of the order array.
 */
package com.welvitor.iom.custorder.dto;

import java.io.Serializable;

/**
 * One page of a customer's service orders, plus totals.
 */
public class ServiceOrderPageDto implements Serializable
{
    private int totalSize;
    private int pageSize;
    private int pageIndex;
    private int totalRecords;
    /**
     * Stored and returned by reference, so a caller that edits the returned array edits this page.
     */
    private CustOrderDto[] custOrderDtos;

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

    public CustOrderDto[] getCustOrderDtos()
    {
        return custOrderDtos;
    }

    public void setCustOrderDtos(CustOrderDto[] custOrderDtos)
    {
        this.custOrderDtos = custOrderDtos;
    }

}
