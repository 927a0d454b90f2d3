/*
 * Links a product instance id to an access pair held both as ids (accessId, zAccessId) and as
 * AccessDto objects (aAccessDto, zAccessDto), plus creation date, state and state date. Each id
 * and its AccessDto are set by separate setters, and setting one does not update the other.
 * equals, hashCode and toString use the same five fields in one order.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class IndepProdInstAccessDto implements Serializable {

    private Long indepProdInstId;
    private Long accessId;
    /**
     * Left out of equals, hashCode and toString together with both AccessDto fields.
     */
    private Long zAccessId;
    private Date createDate;
    private String state;
    private Date stateDate;
    private AccessDto aAccessDto;
    private AccessDto zAccessDto;    

    public Long getIndepProdInstId() {
        return indepProdInstId;
    }
    
    public void setIndepProdInstId(Long indepProdInstId) {
        this.indepProdInstId = indepProdInstId;
    }
    
    public Long getAccessId() {
        return accessId;
    }
    
    public void setAccessId(Long accessId) {
        this.accessId = accessId;
    }
    
    public Long getZAccessId() {
        return zAccessId;
    }
    
    public void setZAccessId(Long zAccessId) {
        this.zAccessId = zAccessId;
    }
    
    public Date getCreateDate() {
        return createDate;
    }
    
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
    
    public String getState() {
        return state;
    }
    
    public void setState(String state) {
        this.state = state;
    }
    
    public Date getStateDate() {
        return stateDate;
    }
    
    public void setStateDate(Date stateDate) {
        this.stateDate = stateDate;
    }
    
    /**
     * Returns the stored AccessDto itself; it is not kept in step with accessId.
     */
    public AccessDto getAAccessDto() {
        return aAccessDto;
    }

        
    public void setAAccessDto(AccessDto aAccessDto) {
        this.aAccessDto = aAccessDto;
    }
    
    public AccessDto getZAccessDto() {
        return zAccessDto;
    }
    
    public void setZAccessDto(AccessDto zAccessDto) {
        this.zAccessDto = zAccessDto;
    }
    
    /**
     * Compares indepProdInstId, accessId, createDate, state and stateDate only; a null on one side
     * matches only a null on the other.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof IndepProdInstAccessDto))
            return false;
        IndepProdInstAccessDto castOther = (IndepProdInstAccessDto) obj;
        return ((castOther.indepProdInstId == null) ? (this.indepProdInstId == null) : (castOther.indepProdInstId
            .equals(this.indepProdInstId)))

        && ((castOther.accessId == null) ? (this.accessId == null) : (castOther.accessId.equals(this.accessId)))

        && ((castOther.createDate == null) ? (this.createDate == null) : (castOther.createDate
            .equals(this.createDate)))

        && ((castOther.state == null) ? (this.state == null) : (castOther.state.equals(this.state)))

        && ((castOther.stateDate == null) ? (this.stateDate == null) : (castOther.stateDate
            .equals(this.stateDate)));
    }

    /**
     * Here each step assigns result = 37*result + h, a plain multiply-by-37 chain: all five fields
     * null gives 17*37^5 = 1178847269, and indepProdInstId 3 with the rest null starts at 629 + 3
     * = 632.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + ((this.indepProdInstId == null) ? 0 : this.indepProdInstId.hashCode());
        result = 37 * result + ((this.accessId == null) ? 0 : this.accessId.hashCode());
        result = 37 * result + ((this.createDate == null) ? 0 : this.createDate.hashCode());
        result = 37 * result + ((this.state == null) ? 0 : this.state.hashCode());
        result = 37 * result + ((this.stateDate == null) ? 0 : this.stateDate.hashCode());
        return result;
    }

    /**
     * Prints the five compared fields comma-separated without names; zAccessId and both AccessDto
     * objects do not appear.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("").append(this.indepProdInstId);
        sb.append(", ").append(this.accessId);
        sb.append(", ").append(this.createDate);
        sb.append(", ").append(this.state);
        sb.append(", ").append(this.stateDate);
        return sb.toString();
    }
}
