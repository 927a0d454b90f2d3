/*
 * Carries one definition record as a serializable bean: plain getters and setters over private
 * fields, plus equals, hashCode and toString. Those three methods all work over the same sixteen
 * fields, id through stateDate, in the same order, so two equal instances also share a hash code
 * and print alike. The other ten fields, operFlag and opertypeName through checkServerId, can be
 * set and read but never affect equality, hashing or the printed form. No field is validated or
 * defaulted, so every object field starts as null and operFlag starts as the char value 0.
 */
package com.welvitor.iom.tache.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable without declaring a serialVersionUID, so the runtime derives one from
 * the class shape; adding or removing fields changes it, and instances serialized under the old
 * shape can no longer be read.
 */
public class TacheDefineDto implements Serializable
{
    //Fields
    
    private Long id;    
    /**
     * Together with id above it and the fields down to stateDate, this is one of the sixteen
     * values that equals, hashCode and toString use; changing that set means editing all three
     * methods together.
     */
    private Long tacheId;    
    private String tacheName;    
    private Long limitValue;    
    private Long alertValue;    
    private String edition;    
    private Date effDate;    
    private Date expDate;    
    private Long operTypeId;    
    private String timeUnit;    
    private Long parellelNum;    
    private String isHint;    
    private String isPrecontract;
    private String releaseState;
    private Date createDate;
    private Date stateDate;    
    /**
     * Primitive char, so it is never null and reads as the char value 0 until setOperFlag is
     * called; it is left out of equals, hashCode and toString.
     */
    private char operFlag;
    private String opertypeName;
  
    /**
     * 反向下单的下单类型
     */
    private String reverseOperType;
    /**
     * This field and the ones below it, up to checkServerId, are plain carried values on which two
     * otherwise equal instances may differ.
     */
    private Long initClassId;
    private Long returnClassId;    
    private String initClassName; 
    private String returnClassName;
    private String tacheCode;
    private String isDel;
    
    /**
     * Read and written only through getCheckServiceId and setCheckServiceId; no accessor uses the
     * field's own name.
     */
    private String checkServerId;
    
    public Long getId() 
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }
    
    public Long getTacheId() 
    {
        return tacheId;
    }
   
    public void setTacheId(Long tacheId)
    {
        this.tacheId = tacheId;
    }
    
    public String getTacheName() 
    {
        return tacheName;
    }
   
    public void setTacheName(String tacheName)
    {
        this.tacheName = tacheName;
    }
    
    public Long getLimitValue() 
    {
        return limitValue;
    }
   
    public void setLimitValue(Long limitValue)
    {
        this.limitValue = limitValue;
    }
    
    public Long getAlertValue() 
    {
        return alertValue;
    }
   
    public void setAlertValue(Long alertValue)
    {
        this.alertValue = alertValue;
    }
    
    public String getEdition() 
    {
        return edition;
    }
   
    public void setEdition(String edition)
    {
        this.edition = edition;
    }
    
    public Date getEffDate() 
    {
        return effDate;
    }
   
    public void setEffDate(Date effDate)
    {
        this.effDate = effDate;
    }
    
    public Date getExpDate() 
    {
        return expDate;
    }
   
    public void setExpDate(Date expDate)
    {
        this.expDate = expDate;
    }
    
    public Long getOperTypeId() 
    {
        return operTypeId;
    }
   
    public void setOperTypeId(Long operTypeId)
    {
        this.operTypeId = operTypeId;
    }
    
    public String getTimeUnit() 
    {
        return timeUnit;
    }
   
    public void setTimeUnit(String timeUnit)
    {
        this.timeUnit = timeUnit;
    }
    
    public Long getParellelNum() 
    {
        return parellelNum;
    }
   
    public void setParellelNum(Long parellelNum)
    {
        this.parellelNum = parellelNum;
    }
    
    public String getIsHint() 
    {
        return isHint;
    }
   
    public void setIsHint(String isHint)
    {
        this.isHint = isHint;
    }
    
    public String getIsPrecontract() 
    {
        return isPrecontract;
    }
   
    public void setIsPrecontract(String isPrecontract)
    {
        this.isPrecontract = isPrecontract;
    }
    
    public String getReleaseState() 
    {
        return releaseState;
    }
   
    public void setReleaseState(String releaseState)
    {
        this.releaseState = releaseState;
    }
    
    public Date getCreateDate() 
    {
        return createDate;
    }
   
    public void setCreateDate(Date createDate)
    {
        this.createDate = createDate;
    }
    
    public Date getStateDate() 
    {
        return stateDate;
    }
    /**
     * 获取逆向操作类型
     * @return
     */
    public String getReverseOperType()
	{
		return reverseOperType;
	}
    
    public String getOpertypeName()
	{
		return opertypeName;
	}
    public char getOperFlag()
	{
		return operFlag;
	}

	public void setStateDate(Date stateDate)
    {
        this.stateDate = stateDate;
    }
	public void setReverseOperType(String reverseOperType)
	{
		this.reverseOperType = reverseOperType;
	}
    
	/**
	 * 设置操作类型名字
	 * @param opertypeName
	 */
	public void setOpertypeName(String opertypeName)
	{
		this.opertypeName = opertypeName;
	}
	/**
	 * 设置操作类型标识
	 * @param operFlag
	 */
	public void setOperFlag(char operFlag)
	{
		this.operFlag = operFlag;
	}

	/**
	 * JavaBeans introspection derives the property name checkServiceId from this accessor pair,
	 * while the stored field stays checkServerId.
	 */
	public void setCheckServiceId(String checkServerId) {
		this.checkServerId = checkServerId;
	}
	
	public String getCheckServiceId() {
		return this.checkServerId;
	}
    
    /**
     * Equal only to another TacheDefineDto, or a subclass instance, whose sixteen compared fields
     * match one by one; the first mismatch returns false.
     */
    public boolean equals(Object o)
    {
        
        // The same reference is equal without any field being compared.
        if(this == o){
            return true;
        }    
        // Also rejects null, since null is never an instance of any type.
        if(!(o instanceof TacheDefineDto)){
            return false;
        }    
        
        TacheDefineDto ENT = (TacheDefineDto)o;

        // Each check fails when exactly one side is null, or when both are set but differ, so two
        // nulls count as a match; for example ids 7 and 7 pass, 7 and null fail, and null and null
        // pass. Dates compare by their millisecond value through Date.equals.
        if(ENT.id == null ? (this.id != null) : !ENT.id.equals(this.id)){
             return false;
        }    
        if(ENT.tacheId == null ? (this.tacheId != null) : !ENT.tacheId.equals(this.tacheId)){
             return false;
        }    
        if(ENT.tacheName == null ? (this.tacheName != null) : !ENT.tacheName.equals(this.tacheName)){
             return false;
        }    
        if(ENT.limitValue == null ? (this.limitValue != null) : !ENT.limitValue.equals(this.limitValue)){
             return false;
        }    
        if(ENT.alertValue == null ? (this.alertValue != null) : !ENT.alertValue.equals(this.alertValue)){
             return false;
        }    
        if(ENT.edition == null ? (this.edition != null) : !ENT.edition.equals(this.edition)){
             return false;
        }    
        if(ENT.effDate == null ? (this.effDate != null) : !ENT.effDate.equals(this.effDate)){
             return false;
        }    
        if(ENT.expDate == null ? (this.expDate != null) : !ENT.expDate.equals(this.expDate)){
             return false;
        }    
        if(ENT.operTypeId == null ? (this.operTypeId != null) : !ENT.operTypeId.equals(this.operTypeId)){
             return false;
        }    
        if(ENT.timeUnit == null ? (this.timeUnit != null) : !ENT.timeUnit.equals(this.timeUnit)){
             return false;
        }    
        if(ENT.parellelNum == null ? (this.parellelNum != null) : !ENT.parellelNum.equals(this.parellelNum)){
             return false;
        }    
        if(ENT.isHint == null ? (this.isHint != null) : !ENT.isHint.equals(this.isHint)){
             return false;
        }    
        if(ENT.isPrecontract == null ? (this.isPrecontract != null) : !ENT.isPrecontract.equals(this.isPrecontract)){
             return false;
        }    
        if(ENT.releaseState == null ? (this.releaseState != null) : !ENT.releaseState.equals(this.releaseState)){
             return false;
        }    
        if(ENT.createDate == null ? (this.createDate != null) : !ENT.createDate.equals(this.createDate)){
             return false;
        }    
        if(ENT.stateDate == null ? (this.stateDate != null) : !ENT.stateDate.equals(this.stateDate)){
             return false;
        }
        
        // Reached only when all sixteen fields matched, including fields that are null on both
        // sides.
        return true;

    }
    
    /**
     * Mixes the same sixteen fields that equals compares, in the same order, so equal instances
     * always give the same value. The arithmetic is int and wraps on overflow, which does not
     * affect correctness.
     */
    public int hashCode()
    {
        // Worked example: with id = 5 and every other field null, the first step gives 37 * 17 + 5
        // = 634, because a small non-negative Long hashes to its own value; each following null
        // field then only multiplies by 37.
        int result = 17;
        
        // A null compared field contributes 0, in line with equals(), which accepts nulls.
        result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 37 * result + (this.tacheId == null ? 0 : this.tacheId.hashCode());
        result = 37 * result + (this.tacheName == null ? 0 : this.tacheName.hashCode());
        result = 37 * result + (this.limitValue == null ? 0 : this.limitValue.hashCode());
        result = 37 * result + (this.alertValue == null ? 0 : this.alertValue.hashCode());
        result = 37 * result + (this.edition == null ? 0 : this.edition.hashCode());
        result = 37 * result + (this.effDate == null ? 0 : this.effDate.hashCode());
        result = 37 * result + (this.expDate == null ? 0 : this.expDate.hashCode());
        result = 37 * result + (this.operTypeId == null ? 0 : this.operTypeId.hashCode());
        result = 37 * result + (this.timeUnit == null ? 0 : this.timeUnit.hashCode());
        result = 37 * result + (this.parellelNum == null ? 0 : this.parellelNum.hashCode());
        result = 37 * result + (this.isHint == null ? 0 : this.isHint.hashCode());
        result = 37 * result + (this.isPrecontract == null ? 0 : this.isPrecontract.hashCode());
        result = 37 * result + (this.releaseState == null ? 0 : this.releaseState.hashCode());
        result = 37 * result + (this.createDate == null ? 0 : this.createDate.hashCode());
        result = 37 * result + (this.stateDate == null ? 0 : this.stateDate.hashCode());

        return result;   
    }
    
    /**
     * Joins the sixteen compared fields with ", " and adds no labels or class name. Null fields
     * print as the text null, so a fresh instance gives sixteen nulls separated by commas, and the
     * other ten fields never appear.
     */
    public String toString()
    {
        String result = "";
        
        result += id;
        result += ", " + tacheId;
        result += ", " + tacheName;
        result += ", " + limitValue;
        result += ", " + alertValue;
        result += ", " + edition;
        result += ", " + effDate;
        result += ", " + expDate;
        result += ", " + operTypeId;
        result += ", " + timeUnit;
        result += ", " + parellelNum;
        result += ", " + isHint;
        result += ", " + isPrecontract;
        result += ", " + releaseState;
        result += ", " + createDate;
        result += ", " + stateDate;

        return result;    
    }

	/**
	 * Like the other getters and setters from here on, this is a direct field access with no
	 * check; none of these fields affect equals or hashCode.
	 */
	public Long getInitClassId() {
		return initClassId;
	}

	public void setInitClassId(Long initClassId) {
		this.initClassId = initClassId;
	}

	public Long getReturnClassId() {
		return returnClassId;
	}

	public void setReturnClassId(Long returnClassId) {
		this.returnClassId = returnClassId;
	}

	public String getInitClassName() {
		return initClassName;
	}

	public void setInitClassName(String initClassName) {
		this.initClassName = initClassName;
	}

	public String getReturnClassName() {
		return returnClassName;
	}

	public String getTacheCode() {
		return tacheCode;
	}

	public void setReturnClassName(String returnClassName) {
		this.returnClassName = returnClassName;
	}

	public void setTacheCode(String tacheCode) {
		this.tacheCode = tacheCode;
	}

	/**
	 * Returns the stored string as it is; nothing in the class interprets its value.
	 */
	public String getIsDel() {
		return isDel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}
}
