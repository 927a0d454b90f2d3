/*
 * Holds fee settings for one record: a suit id with its open type and suit type, a use-month
 * count, a rate type and an SMS rate, each with a plain getter and setter. It defines no equals or
 * hashCode, so two instances with the same values are still distinct objects to collections.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class PmInFeeDto implements Serializable {
    private Long id;
    private String suitId;
    private String suitOpenType;
    private String suitType;
    /**
     * useMonth is the only numeric field besides id and may be null, while smsRate is kept as
     * text.
     */
    private Long useMonth;
    private String rateType;
    private String smsRate;

    public Long getId(){
        return this.id;
    }

    public String getSuitId(){
        return this.suitId;
    }

    public String getSuitOpenType(){
        return this.suitOpenType;
    }

    public String getSuitType(){
        return this.suitType;
    }

    public Long getUseMonth(){
        return this.useMonth;
    }

    public String getRateType(){
        return this.rateType;
    }

    public String getSmsRate(){
        return this.smsRate;
    }

    public void setId(Long id){
        this.id = id;
    }
    public void setSuitId(String suitId){
        this.suitId = suitId;
    }
    public void setSuitOpenType(String suitOpenType){
        this.suitOpenType = suitOpenType;
    }
    public void setSuitType(String suitType){
        this.suitType = suitType;
    }
    public void setUseMonth(Long useMonth){
        this.useMonth = useMonth;
    }
    public void setRateType(String rateType){
        this.rateType = rateType;
    }
    public void setSmsRate(String smsRate){
        this.smsRate = smsRate;
    }
}
