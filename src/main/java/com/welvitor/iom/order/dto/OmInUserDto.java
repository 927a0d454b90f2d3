/*
 * Holds one user change within a service order: the new and former inUserId, their PmInUserDto
 * objects and an actType String that this class stores without checking. Every setter only assigns
 * its own field, so the old and new sides, and each id with its object, are filled separately by
 * the caller.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OmInUserDto  implements Serializable {

    /**服务订单ID*/
    private Long serviceOrderId; 

    private Long inUserId; 

    /**原in_userId*/
    private Long oldInUserId;

    private String actType;
    
	private PmInUserDto pmInUserDto;
    
    /**
     * Paired with oldInUserId but not derived from it; either can be null while the other is set.
     */
    private PmInUserDto oldPmInUserDto;


    public Long getServiceOrderId(){
        return this.serviceOrderId;
    }


    public Long getInUserId(){
        return this.inUserId;
    }
	

    public Long getOldInUserId(){
        return this.oldInUserId;
    }


    public String getActType() {
        return actType;
    }

    public PmInUserDto getPmInUserDto() {
        return pmInUserDto;
    }

    public PmInUserDto getOldPmInUserDto() {
        return oldPmInUserDto;
    }

    public void setServiceOrderId(Long serviceOrderId){
    	this.serviceOrderId = serviceOrderId;
    }


    public void setInUserId(Long inUserId){
    	this.inUserId = inUserId;
    }


    public void setOldInUserId(Long oldInUserId){
    	this.oldInUserId = oldInUserId;
    }


    public void setActType(String actType) {
        this.actType = actType;
    }

    public void setPmInUserDto(PmInUserDto pmInUserDto) {
        this.pmInUserDto = pmInUserDto;
    }

    public void setOldPmInUserDto(PmInUserDto oldPmInUserDto) {
        this.oldPmInUserDto = oldPmInUserDto;
    }

}
