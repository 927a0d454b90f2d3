/*
 * Holds one stored extension value for an order: the order and attribute ids, a tacheCode, the
 * value and its display name, a state code, and creation and state-change dates. Two public String
 * constants are declared beside the state field. The getters for attrValue and valueName turn null
 * into an empty string, but equals, hashCode and toString read the raw fields, so null and an
 * empty string stay distinct.
 */
package com.welvitor.iom.orderdesign.dto;

import java.io.Serializable;
import java.util.Date;

public class EomsOrderExtendDto implements Serializable
{
    /**
     * setState does not check its argument against these constants; any String, or null, is
     * stored.
     */
    public static final String STATE_VAlID = "10A";
    public static final String STATE_INVALID = "10P";
    
    private Long id;
    private Long eomsOrderId;
    private Long attrId;
    private String tacheCode;
    private String attrValue;
    private String valueName;
    private String state;
    /**
     * Set only through its setter; nothing in this class fills it in.
     */
    private Date createDate;
    private Date stateDate;
    
    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Long getEomsOrderId()
    {
        return eomsOrderId;
    }

    public void setEomsOrderId(Long eomsOrderId)
    {
        this.eomsOrderId = eomsOrderId;
    }

    public Long getAttrId()
    {
        return attrId;
    }

    public void setAttrId(Long attrId)
    {
        this.attrId = attrId;
    }

    public String getTacheCode()
    {
        return tacheCode;
    }

    public void setTacheCode(String tacheCode)
    {
        this.tacheCode = tacheCode;
    }

    /**
     * Returns "" when the field is null; the field itself stays null.
     */
    public String getAttrValue()
    {
        return attrValue==null ? "":attrValue;
    }

    public void setAttrValue(String attrValue)
    {
        this.attrValue = attrValue;
    }

    public String getValueName() 
    {
        return valueName==null ? "":valueName;
    }

    public void setValueName(String valueName)
    {
        this.valueName = valueName;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    /**
     * Returns the stored Date object itself, so changing it through the caller also changes this
     * DTO and its hashCode.
     */
    public Date getStateDate()
    {
        return stateDate;
    }

    public void setStateDate(Date stateDate)
    {
        this.stateDate = stateDate;
    }

    public Date getCreateDate() 
    {
        return createDate;
    }

    public void setCreateDate(Date createDate)
    {
        this.createDate = createDate;
    }

    /**
     * Compares raw fields, not getter results. A DTO with a null attrValue and one with "" both
     * return "" from getAttrValue, yet they are not equal here. Dates compare with Date.equals, so
     * they must match to the millisecond.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
    	{
    	    return true;
    	}
    	if (!(obj instanceof EomsOrderExtendDto))
    	{
    	    return false;
    	}
    	EomsOrderExtendDto rhs = (EomsOrderExtendDto)obj;
    	if (!(rhs.id == null ? id == null : rhs.id.equals(id)))
    	{
    	    return false;
    	}
    	if (!(rhs.eomsOrderId == null ? eomsOrderId == null : rhs.eomsOrderId.equals(eomsOrderId)))
    	{
    	    return false;
    	}
    	if (!(rhs.attrId == null ? attrId == null : rhs.attrId.equals(attrId)))
    	{
    	    return false;
    	}
    	if (!(rhs.tacheCode == null ? tacheCode == null : rhs.tacheCode.equals(tacheCode)))
    	{
    	    return false;
    	}
    	if (!(rhs.attrValue == null ? attrValue == null : rhs.attrValue.equals(attrValue)))
    	{
    	    return false;
    	}
    	if (!(rhs.valueName == null ? valueName == null : rhs.valueName.equals(valueName)))
    	{
    	    return false;
    	}
    	if (!(rhs.state == null ? state == null : rhs.state.equals(state)))
    	{
    	    return false;
    	}
    	if (!(rhs.stateDate == null ? stateDate == null : rhs.stateDate.equals(stateDate)))
    	{
    	    return false;
    	}
    	if (!(rhs.createDate == null ? createDate == null : rhs.createDate.equals(createDate)))
    	{
    	    return false;
    	}
    	return true;
    }

    /**
     * A null field counts as 0, including an attrValue or valueName that the getters would show
     * as "".
     */
    public int hashCode()
    {
    	int result = 17;
    	result = 37 * result + (id == null ? 0 : id.hashCode());
    	result = 37 * result + (eomsOrderId == null ? 0 : eomsOrderId.hashCode());
    	result = 37 * result + (attrId == null ? 0 : attrId.hashCode());
    	result = 37 * result + (tacheCode == null ? 0 : tacheCode.hashCode());
    	result = 37 * result + (attrValue == null ? 0 : attrValue.hashCode());
    	result = 37 * result + (valueName == null ? 0 : valueName.hashCode());
    	result = 37 * result + (state == null ? 0 : state.hashCode());
    	result = 37 * result + (stateDate == null ? 0 : stateDate.hashCode());
    	result = 37 * result + (createDate == null ? 0 : createDate.hashCode());
    	return result;
    }

    /**
     * Uses raw fields, so an unset attrValue prints as null here even though getAttrValue gives an
     * empty string.
     */
    public String toString()
    {
    	String result = "";
    	result = result + id ;
    	result = result + ", " + eomsOrderId ;
    	result = result + ", " + attrId ;
    	result = result + ", " + tacheCode ;
    	result = result + ", " + attrValue ;
    	result = result + ", " + valueName ;
    	result = result + ", " + state ;
    	result = result + ", " + stateDate ;
    	result = result + ", " + createDate ;
    	return result;
    }
}
