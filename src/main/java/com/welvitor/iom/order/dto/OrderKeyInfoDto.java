/*
 * Serializable bean that gathers a flat set of order and customer fields into one object for
 * passing between layers: identifiers, codes, names, numbers, and contact and address text. Each
 * field has a getter and a setter that store and return the value as given, with no trimming,
 * defaulting or validation, so an empty string stays distinct from null. There is no equals or
 * hashCode override, so instances compare by identity.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OrderKeyInfoDto implements Serializable
{
    /**
     * Every field starts null, so a reader must handle null for any field the producer did not
     * set.
     */
    private Long id;  //订单ID
    private Long areaId;
    private String custOrderCode;
    private String custCode;
    private String accNbr;
    private String custName;
    /**
     * Like id, areaId and certTypeId, this is a boxed Long, so unboxing it into a long while it is
     * unset throws NullPointerException.
     */
    private Long custGradeId;
    private String custType;
    private Long certTypeId;
    private String certNbr;
    private String addrName;
    private String exchId;
    private String prepayType;
    private String bindNbr;
    private String chargeNbr;
    private String contactNbr;
    private String contactName;
    /**
     * exchName and exchId are set separately, and setting one never fills in or checks the other.
     * The same holds for contactName and contactNbr, so a caller that needs both values of a pair
     * must set both.
     */
    private String exchName;
    private String acceptStaffName; // 受理人姓名
    private String custManager;
    private String serviceName;
    private String phyAccNbr; // 固话电路号码
    /**
     * Independent of phyAccNbr: neither setter touches the other field, so a before-and-after pair
     * is complete only when both are set.
     */
    private String oldPhyAccNbr; // 变更前电路号码, 固话、FTTH 号码变更

    
    /**
     * Stores the reference as passed; null is accepted and clears the id.
     */
    public void setId(Long id)
    {
        this.id = id;
    }


    public void setAcceptStaffName(String acceptStaffName)
    {
        this.acceptStaffName = acceptStaffName;
    }


    public void setExchName(String exchName)
    {
        this.exchName = exchName;
    }


    public void setContactName(String contactName)
    {
        this.contactName = contactName;
    }


    public void setContactNbr(String contactNbr)
    {
        this.contactNbr = contactNbr;
    }


    public void setChargeNbr(String chargeNbr)
    {
        this.chargeNbr = chargeNbr;
    }


    public void setBindNbr(String bindNbr)
    {
        this.bindNbr = bindNbr;
    }


    public void setPrepayType(String prepayType)
    {
        this.prepayType = prepayType;
    }


    public void setExchId(String exchId)
    {
        this.exchId = exchId;
    }


    public void setAddrName(String addrName)
    {
        this.addrName = addrName;
    }


    public void setCertNbr(String certNbr)
    {
        this.certNbr = certNbr;
    }


    public void setCertTypeId(Long certTypeId)
    {
        this.certTypeId = certTypeId;
    }


    public void setCustGradeId(Long custGradeId)
    {
        this.custGradeId = custGradeId;
    }


    public void setCustName(String custName)
    {
        this.custName = custName;
    }


    public void setAccNbr(String accNbr)
    {
        this.accNbr = accNbr;
    }


    public void setCustCode(String custCode)
    {
        this.custCode = custCode;
    }


    public void setCustOrderCode(String custOrderCode)
    {
        this.custOrderCode = custOrderCode;
    }


    public void setAreaId(Long areaId)
    {
        this.areaId = areaId;
    }


    public void setCustType(String custType)
    {
        this.custType = custType;
    }


    /**
     * Returns the stored Long itself, and the other getters likewise return their fields
     * unchanged.
     */
    public Long getId()
    {
        return id;
    }



    public void setCustManager(String custManager)
    {
        this.custManager = custManager;
    }


    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }


    public String getAcceptStaffName()
    {
        return acceptStaffName;
    }


    public String getExchName()
    {
        return exchName;
    }


    public String getContactName()
    {
        return contactName;
    }


    public String getContactNbr()
    {
        return contactNbr;
    }


    public String getChargeNbr()
    {
        return chargeNbr;
    }


    public String getBindNbr()
    {
        return bindNbr;
    }


    public String getPrepayType()
    {
        return prepayType;
    }


    public String getExchId()
    {
        return exchId;
    }


    public String getAddrName()
    {
        return addrName;
    }


    public String getCertNbr()
    {
        return certNbr;
    }


    public Long getCertTypeId()
    {
        return certTypeId;
    }


    public String getCustType()
    {
        return custType;
    }


    public Long getCustGradeId()
    {
        return custGradeId;
    }


    public String getCustName()
    {
        return custName;
    }


    public String getAccNbr()
    {
        return accNbr;
    }


    public String getCustCode()
    {
        return custCode;
    }


    public String getCustOrderCode()
    {
        return custOrderCode;
    }


    public Long getAreaId()
    {
        return areaId;
    }


    public String getCustManager()
    {
        return custManager;
    }


    public String getServiceName()
    {
        return serviceName;
    }


    public String getOldPhyAccNbr()
    {
        return oldPhyAccNbr;
    }


    public void setOldPhyAccNbr(String oldPhyAccNbr)
    {
        this.oldPhyAccNbr = oldPhyAccNbr;
    }


    public String getPhyAccNbr()
    {
        return phyAccNbr;
    }


    public void setPhyAccNbr(String phyAccNbr)
    {
        this.phyAccNbr = phyAccNbr;
    }

}
