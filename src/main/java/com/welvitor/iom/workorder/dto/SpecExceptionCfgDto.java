package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**
 * 特殊情况参数配置表
 *
 */
public class SpecExceptionCfgDto implements Serializable {
    
    /**
     * serviceId, areaId and tacheId are Long wrappers and may be null when left unset, so unbox
     * them only after a null check.
     */
    private Long serviceId;
    
    private Long areaId;
    
    private Long tacheId;
    
    /**
     * itemCode, itemValue and value are separate strings. No accessor links or validates them, and
     * setting one never changes another.
     */
    private String itemCode;
    
    private String itemValue;
    
    private String value;
    
    /**
     * Default constructor.
     */
    public SpecExceptionCfgDto() {
        // Only the Object constructor runs, so every field starts null and no defaults are
        // applied.
        super();
 
    }

    /**
     * Setter method for serviceId.
     * @param serviceId
     */
    public void setServiceId(Long serviceId)
    {
        this.serviceId = serviceId;
    }

    /**
     * Getter method for serviceId.
     * @return the serviceId
     */
    public Long getServiceId()
    {
        return this.serviceId;
    }

    /**
     * Setter method for areaId.
     * @param areaId
     */
    public void setAreaId(Long areaId)
    {
        this.areaId = areaId;
    }

    /**
     * Getter method for areaId.
     * @return the areaId
     */
    public Long getAreaId()
    {
        return this.areaId;
    }

    /**
     * Setter method for tacheId.
     * @param tacheId
     */
    public void setTacheId(Long tacheId)
    {
        this.tacheId = tacheId;
    }

    /**
     * Getter method for tacheId.
     * @return the tacheId
     */
    public Long getTacheId()
    {
        return this.tacheId;
    }

    /**
     * Setter method for itemCode.
     * @param itemCode
     */
    public void setItemCode(String itemCode)
    {
        this.itemCode = itemCode;
    }

    /**
     * Getter method for itemCode.
     * @return the itemCode
     */
    public String getItemCode()
    {
        return this.itemCode;
    }

    /**
     * Setter method for itemValue.
     * @param itemValue
     */
    public void setItemValue(String itemValue)
    {
        this.itemValue = itemValue;
    }

    /**
     * Getter method for itemValue.
     * @return the itemValue
     */
    public String getItemValue()
    {
        return this.itemValue;
    }

    /**
     * Setter method for value.
     * @param value
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Getter method for value.
     * @return the value
     */
    public String getValue()
    {
        return this.value;
    }
}
