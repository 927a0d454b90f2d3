/*
 * Serializable bean with no logic of its own: paging ints, which default to 0, and an
 * OrderConstRetMontDto array, each read and written through a plain getter and setter.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
 * One page of construction return monitor rows, plus totals.
 */
public class OrderConstRetMontPageDto implements Serializable
{
    /**
     * Stands beside totalRecords; each count has its own setter and nothing here derives or
     * compares them.
     */
    private int totalSize;
    private int pageSize;
    private int pageIndex;
    private int totalRecords;
    private OrderConstRetMontDto[] orderConstRetMontDto;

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

    public OrderConstRetMontDto[] getOrderConstRetMontDto()
    {
        return orderConstRetMontDto;
    }

    /**
     * Keeps the array reference itself, so changes the caller makes to it later show through this
     * bean.
     */
    public void setOrderConstRetMontDto(OrderConstRetMontDto[] orderConstRetMontDto)
    {
        this.orderConstRetMontDto = orderConstRetMontDto;
    }

}
