/*
 * Carries the settings of one user record: type, area, several number fields, three password
 * values, a stop time, and limit and node strings, all as plain strings apart from the Long id.
 * Each of the fifteen fields has one getter and one setter that store and return the value
 * unchanged. The class has no equals, hashCode or toString of its own, so instances compare by
 * identity and print as class name and hash. None of the field values, passwords included, appear
 * in that text.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class PmInUserDto implements Serializable{
    private Long id;
    private String userType;
    private String buziArea;
    private String agentNum;
    private String callerNum;
    private String parrell;
    /**
     * The three password fields are plain strings returned exactly as stored; nothing in this
     * class masks or encodes them.
     */
    private String managePassword;
    private String callPassword;
    private String comePassword;
    /**
     * stopTime is text, not a Date, so its format depends entirely on the code that fills it.
     */
    private String stopTime;
    private String sdpNum;
    private String billNum;
    private String nwkStr;
    private String telLimit;
    private String acctNode;

    public Long getId(){
        return this.id;
    }

    public String getUserType(){
        return this.userType;
    }

    public String getBuziArea(){
        return this.buziArea;
    }

    public String getAgentNum(){
        return this.agentNum;
    }

    public String getCallerNum(){
        return this.callerNum;
    }

    public String getParrell(){
        return this.parrell;
    }

    public String getManagePassword(){
        return this.managePassword;
    }

    public String getCallPassword(){
        return this.callPassword;
    }

    public String getComePassword(){
        return this.comePassword;
    }

    public String getStopTime(){
        return this.stopTime;
    }

    public String getSdpNum(){
        return this.sdpNum;
    }

    public String getBillNum(){
        return this.billNum;
    }

    public String getNwkStr(){
        return this.nwkStr;
    }

    public String getTelLimit(){
        return this.telLimit;
    }

    public String getAcctNode(){
        return this.acctNode;
    }

    public void setId(Long id){
        this.id = id;
    }
    public void setUserType(String userType){
        this.userType = userType;
    }
    public void setBuziArea(String buziArea){
        this.buziArea = buziArea;
    }
    public void setAgentNum(String agentNum){
        this.agentNum = agentNum;
    }
    public void setCallerNum(String callerNum){
        this.callerNum = callerNum;
    }
    public void setParrell(String parrell){
        this.parrell = parrell;
    }
    public void setManagePassword(String managePassword){
        this.managePassword = managePassword;
    }
    public void setCallPassword(String callPassword){
        this.callPassword = callPassword;
    }
    public void setComePassword(String comePassword){
        this.comePassword = comePassword;
    }
    public void setStopTime(String stopTime){
        this.stopTime = stopTime;
    }
    public void setSdpNum(String sdpNum){
        this.sdpNum = sdpNum;
    }
    public void setBillNum(String billNum){
        this.billNum = billNum;
    }
    public void setNwkStr(String nwkStr){
        this.nwkStr = nwkStr;
    }
    public void setTelLimit(String telLimit){
        this.telLimit = telLimit;
    }
    public void setAcctNode(String acctNode){
        this.acctNode = acctNode;
    }
}
