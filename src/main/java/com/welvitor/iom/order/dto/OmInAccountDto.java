/*
 * Carries one account change within a service order: the current and former inAccountId plus their
 * matching PmInAccountDto objects, with actType kept as a plain String that this class never
 * checks. The old and new sides are separate fields, and no setter copies one into the other. A
 * caller building a change fills both sides itself.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OmInAccountDto  implements Serializable {

    /**服务订单ID*/
    private Long serviceOrderId; 

    private Long inAccountId; 

    /**原in_accountId*/
    private Long oldInAccountId;

    private String actType;
    
	private PmInAccountDto pmInAccountDto;
    
    /**
     * Pairs with oldInAccountId the same way pmInAccountDto pairs with inAccountId; each object
     * and its id are set independently, so they can disagree if only one is updated.
     */
    private PmInAccountDto oldPmInAccountDto;


    public Long getServiceOrderId(){
        return this.serviceOrderId;
    }


    public Long getInAccountId(){
        return this.inAccountId;
    }
	

    public Long getOldInAccountId(){
        return this.oldInAccountId;
    }


    public String getActType() {
        return actType;
    }

    public PmInAccountDto getPmInAccountDto() {
        return pmInAccountDto;
    }

    public PmInAccountDto getOldPmInAccountDto() {
        return oldPmInAccountDto;
    }

    public void setServiceOrderId(Long serviceOrderId){
    	this.serviceOrderId = serviceOrderId;
    }


    public void setInAccountId(Long inAccountId){
    	this.inAccountId = inAccountId;
    }


    public void setOldInAccountId(Long oldInAccountId){
    	this.oldInAccountId = oldInAccountId;
    }


    public void setActType(String actType) {
        this.actType = actType;
    }

    public void setPmInAccountDto(PmInAccountDto pmInAccountDto) {
        this.pmInAccountDto = pmInAccountDto;
    }

    public void setOldPmInAccountDto(PmInAccountDto oldPmInAccountDto) {
        this.oldPmInAccountDto = oldPmInAccountDto;
    }

}
