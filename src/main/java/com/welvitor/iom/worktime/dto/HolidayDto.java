/*
 * Carries one holiday record between layers as a serializable bean whose state, time unit and down
 * flag are string codes matching the constants below. equals and hashCode look only at id,
 * holidayName, timeUnit and holidayRule, so two objects that differ only in dates, organization,
 * state or comments are equal and land together in hash-based collections; toString shows the same
 * four fields.
 */
package com.welvitor.iom.worktime.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * 类描述：假日基本信息对应Dto<br>
 *
 */
public class HolidayDto implements Serializable {
	private Long id;  //主键
	private String holidayName;  //假日
	/**
	 * Holds HOLIDAY_TIMEUNIT_MONTH or HOLIDAY_TIMEUNIT_WEEK; the setter does not check the value.
	 */
	private String timeUnit;   //假日单位:0：月，1：周
	private String holidayRule;  //假日规则
	private Date effDate;  //生效时间
	private Date expDate;  //失效时间
	private Long orgId;   //组织ID
	private String orgName; //组织名称
	/**
	 * Holds HOLIDAY_DOWN_FLAG_TRUE or HOLIDAY_DOWN_FLAG_FALSE.
	 */
	private String downFlag; //下发标志：0：未下发，1：已下发
	/**
	 * Holds HOLIDAY_STATE_NORMAL or HOLIDAY_STATE_DELETED, compared as strings.
	 */
	private String state;  //状态  10A:正常 10X:删除
	private Date stateDate; //状态生效时间
	private Date createDate;  //创建时间
	private String comments;  //描述
	
	 /**
     * 假日状态正常
     */
    public static final String HOLIDAY_STATE_NORMAL = "10A";
    
     /**
      * 假日状态删除
      */
    public static final String HOLIDAY_STATE_DELETED = "10X";
    
    /**
     *假日单位月0 
     */
    public static final String HOLIDAY_TIMEUNIT_MONTH = "0";
    
    /**
     * 假日单位周1
     */
    public static final String HOLIDAY_TIMEUNIT_WEEK = "1";
    
    /**
     * 下发标志为“已下发”
     */
    public static final String HOLIDAY_DOWN_FLAG_TRUE = "1";
    
   /**
    * 下发标志为“未下发”
    */
    public static final String HOLIDAY_DOWN_FLAG_FALSE = "0";

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setHolidayName(String holidayName) {
		this.holidayName = holidayName;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	public String getHolidayName() {
		return holidayName;
	}

	public String getTimeUnit() {
		return timeUnit;
	}

	public void setExpDate(Date expDate) {
		this.expDate = expDate;
	}

	public void setEffDate(Date effDate) {
		this.effDate = effDate;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setHolidayRule(String holidayRule) {
		this.holidayRule = holidayRule;
	}

	public void setDownFlag(String downFlag) {
		this.downFlag = downFlag;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public Date getExpDate() {
		return expDate;
	}

	public Date getEffDate() {
		return effDate;
	}

	public String getComments() {
		return comments;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public Date getStateDate() {
		return stateDate;
	}

	public String getState() {
		return state;
	}

	public String getHolidayRule() {
		return holidayRule;
	}

	public String getDownFlag() {
		return downFlag;
	}

	public Long getOrgId() {
		return orgId;
	}

	public String getOrgName() {
		return orgName;
	}
	
	
	public boolean equals(Object object) {

        // check for reference equality.
        if (this == object) {
            return true;
        }

        // instanceof makes a null argument return false and lets a subclass instance compare equal
        // when its four compared fields match.
        if (!(object instanceof HolidayDto)) return false;
        HolidayDto holidayDto = (HolidayDto) object;

        // Each field matches when both sides are null or both hold equal values; one null and one
        // non-null is a mismatch.
        if (holidayDto.id == null) {
            if (this.id != null) return false;
        } else if (!holidayDto.id.equals(this.id)) {
            return false;
        }
        if (holidayDto.holidayName == null) {
            if (this.holidayName != null) return false;
        } else if (!holidayDto.holidayName.equals(this.holidayName)) {
            return false;
        }
        if (holidayDto.timeUnit == null) {
            if (this.timeUnit != null) return false;
        } else if (!holidayDto.timeUnit.equals(this.timeUnit)) {
            return false;
        }
        if (holidayDto.holidayRule == null) {
            if (this.holidayRule != null) return false;
        } else if (!holidayDto.holidayRule.equals(this.holidayRule)) {
            return false;
        }
      
        // Dates, organization, down flag, state and comments take no part in the comparison.
        return true;
    }

    public int hashCode() {

        // Folds the same four fields as equals, so equal objects get equal hashes; with all four
        // null each step adds 0 and the result is 17 times 37 to the fourth power, 31860737.
        int result = 17;

        // As in equals, a null field is accepted; it contributes 0.
        result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 37 * result + (this.holidayName == null ? 0 : this.holidayName.hashCode());
        result = 37 * result + (this.timeUnit == null ? 0 : this.timeUnit.hashCode());
        result = 37 * result + (this.holidayRule == null ? 0 : this.holidayRule.hashCode());
        
       
        return result;
    }

    /**
     * Joins id, holidayName, holidayRule and timeUnit with commas, in that order rather than field
     * order; a null prints as null, so id 5 with the rest unset gives 5, null, null, null.
     */
    public String toString() {

        String tmpString = "";
        tmpString = tmpString + this.id;
        tmpString += ", " + this.holidayName;
        tmpString += ", " + this.holidayRule;
        tmpString += ", " + this.timeUnit;
        return tmpString;
    }
	

}
