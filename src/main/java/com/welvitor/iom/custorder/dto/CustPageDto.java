/*
 * Serializable holder for one page of CustDto objects and its counters. The four int counters
 * start at 0 and nothing here computes them or checks them against each other or against the array
 * length.
 */
package com.welvitor.iom.custorder.dto;

import com.welvitor.iom.product.dto.CustDto;
import java.io.Serializable;

/**
 * One page of customers, plus totals.
 */
public class CustPageDto implements Serializable
{
    private int totalSize;
    private int pageSize;
    private int pageIndex;
    private int totalRecords;
    /**
     * The array is returned as stored, not copied, so changes through the getter alter this page.
     */
    private CustDto[] custDtos;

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

    public CustDto[] getCustDtos()
    {
        return custDtos;
    }

    public void setCustDtos(CustDto[] custDtos)
    {
        this.custDtos = custDtos;
    }

}
