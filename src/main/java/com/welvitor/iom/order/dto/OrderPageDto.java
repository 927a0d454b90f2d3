/*
 * Serializable container for one page of orders: the OrderDto array, page size and index, two
 * totals and an XML string. The four counters are independent ints with no derivation between
 * them. Setting pageSize or pageIndex does not resize or refill orderDtos.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OrderPageDto implements Serializable
{
    private int totalSize=0;
    
    private int pageSize=0;
    
    private int pageIndex=0;
    
    private int totalRecords=0;
    
    /**
     * Null until set. getOrderDtos returns the array itself, so writes into it change this page.
     */
    private OrderDto[] orderDtos=null;
    
    private String orderFrontXML;

    public int getTotalRecords()
    {
        return totalRecords;
    }
    public void setTotalRecords(int totalRecords)
    {
        this.totalRecords = totalRecords;
    }
    public int getTotalSize()
    {
        return totalSize;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public int getPageIndex()
    {
        return pageIndex;
    }

    public OrderDto[] getOrderDtos()
    {
        return orderDtos;
    }

    public String getOrderFrontXML()
    {
        return orderFrontXML;
    }

    public void setTotalSize(int totalSize)
    {
        this.totalSize = totalSize;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public void setOrderDtos(OrderDto[] orderDtos)
    {
        this.orderDtos = orderDtos;
    }

    public void setOrderFrontXML(String orderFrontXML)
    {
        this.orderFrontXML = orderFrontXML;
    }

    
   
}
