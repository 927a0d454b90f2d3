/*
 * Extends SystemLogDto with the fields of one interface call log: a Long logId and five strings
 * for the out system, interface name, log detail, account number and order code. Each is a plain
 * property with no checks, and all start null. The class adds no equals, hashCode or toString of
 * its own, so whatever SystemLogDto provides for these applies unchanged.
 */
package com.welvitor.iom.system.dto;

import com.zterc.uos.service.logger.dto.SystemLogDto;

import java.io.Serializable;

/**
 * 接口日志Dto
 */
public class InterfaceLogDto extends SystemLogDto implements Serializable
{
    private Long logId;
    //外部系统标识
    private String outSystem;
    //接口名称
    private String interfaceName;
    //日志详细 
    private String logDetail;    
    //账号
    private String accNumber;    
    //订单编码
    private String orderCode;
    
    public Long getLogId()
    {
        return logId;
    }
    
    public void setLogId(Long pLogId)
    {
        this.logId = pLogId;
    }
    
    public String getOutSystem()
    {
        return outSystem;
    }
    public void setOutSystem(String outSystem)
    {
        this.outSystem = outSystem;
    }
    public String getInterfaceName()
    {
        return interfaceName;
    }
    public void setInterfaceName(String interfaceName)
    {
        this.interfaceName = interfaceName;
    }
    public String getLogDetail()
    {
        return logDetail;
    }
    public void setLogDetail(String logDetail)
    {
        this.logDetail = logDetail;
    }
    public String getAccNumber()
    {
        return accNumber;
    }
    public void setAccNumber(String accNumber)
    {
        this.accNumber = accNumber;
    }
    public String getOrderCode()
    {
        return orderCode;
    }
    public void setOrderCode(String orderCode)
    {
        this.orderCode = orderCode;
    }
        
    
}
