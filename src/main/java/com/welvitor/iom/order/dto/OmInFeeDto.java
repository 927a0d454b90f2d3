/*
 * Holds one fee change within a service order, built the same way as the account variant. It has
 * the new and former inFeeId, their PmInFeeDto objects and an unchecked actType String. The ids
 * and the objects have separate setters, and nothing links or copies between the old and new
 * sides.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OmInFeeDto  implements Serializable {

    /**服务订单ID*/
    private Long serviceOrderId; 

    private Long inFeeId; 

    /**原in_feeId*/
    private Long oldInFeeId;

    private String actType;
    
	private PmInFeeDto pmInFeeDto;
    
    /**
     * Set independently of oldInFeeId, so code reading this object should not assume its contents
     * match that id unless the writer set both.
     */
    private PmInFeeDto oldPmInFeeDto;


    public Long getServiceOrderId(){
        return this.serviceOrderId;
    }


    public Long getInFeeId(){
        return this.inFeeId;
    }
	

    public Long getOldInFeeId(){
        return this.oldInFeeId;
    }


    public String getActType() {
        return actType;
    }

    public PmInFeeDto getPmInFeeDto() {
        return pmInFeeDto;
    }

    public PmInFeeDto getOldPmInFeeDto() {
        return oldPmInFeeDto;
    }

    public void setServiceOrderId(Long serviceOrderId){
    	this.serviceOrderId = serviceOrderId;
    }


    public void setInFeeId(Long inFeeId){
    	this.inFeeId = inFeeId;
    }


    public void setOldInFeeId(Long oldInFeeId){
    	this.oldInFeeId = oldInFeeId;
    }


    public void setActType(String actType) {
        this.actType = actType;
    }

    public void setPmInFeeDto(PmInFeeDto pmInFeeDto) {
        this.pmInFeeDto = pmInFeeDto;
    }

    public void setOldPmInFeeDto(PmInFeeDto oldPmInFeeDto) {
        this.oldPmInFeeDto = oldPmInFeeDto;
    }

}
