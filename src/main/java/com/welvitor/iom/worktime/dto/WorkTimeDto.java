package com.welvitor.iom.worktime.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * DTO java
 * 模块 排班规则模块
 */

public class WorkTimeDto implements Serializable {
	//主键id
 	private Long id;
 	//排班规则名称
 	private String workTimeName;
 	//组织Id
 	private Long orgId;
 	//下发标志
 	private String downFlag;
 	//生效时间
 	private Date effDate;
 	//失效时间
 	private Date expDate;
 	//排班规则设置
 	private String workTimeRule;
 	//状态
 	private String state;
 	//状态时间
 	private Date stateDate;
 	//创建时间
 	private Date createDate;
 	//comments
 	private String comments;
 	
 	//WORKTIME_STATE_NORMAL='10A'
 	public static final String WORKTIME_STATE_NORMAL="10A";
 	
 	//WORKTIME_STATE_DELETED='10X'
 	public static final String WORKTIME_STATE_DELETED="10X";
 	
 	//WORKTIME_DOWN_FLAG_TRUE='1'
 	public static final String WORKTIME_DOWN_FLAG_TRUE="1";
 
 	//WORKTIME_DOWN_FLAG_FALSE='0'
 	public static final String WORKTIME_DOWN_FLAG_FALSE="0";

	/**
	 * Setters and getters do no checking; callers set state and downFlag to the constants below.
	 */
	public void setId(Long id){
		this.id = id;
	}

	public void setWorkTimeName(String workTimeName){
		this.workTimeName = workTimeName;
	}

	public void setOrgId(Long orgId){
		this.orgId = orgId;
	}

	public void setComments(String comments){
		this.comments = comments;
	}

	public void setCreateDate(Date createDate){
		this.createDate = createDate;
	}

	public void setStateDate(Date stateDate){
		this.stateDate = stateDate;
	}

	public void setState(String state){
		this.state = state;
	}

	public void setDownFlag(String downFlag){
		this.downFlag = downFlag;
	}

	public void setEffDate(Date effDate){
		this.effDate = effDate;
	}

	public void setWorkTimeRule(String workTimeRule){
		this.workTimeRule = workTimeRule;
	}
 	public void setExpDate(Date expDate){
		this.expDate = expDate;
	}

	public Long getId(){
		return id;
	}

	public String getWorkTimeName(){
		return workTimeName;
	}

	public Long getOrgId(){
		return orgId;
	}

	public String getComments(){
		return comments;
	}

	public Date getCreateDate(){
		return createDate;
	}

	public Date getStateDate(){
		return stateDate;
	}

	public String getState(){
		return state;
	}

	public String getDownFlag(){
		return downFlag;
	}

	public Date getEffDate(){
		return effDate;
	}

	public String getWorkTimeRule(){
		return workTimeRule;
	}
 	
 	public Date getExpDate(){
		return expDate;
	}

	/**
	 * Compares the key for this instance with another WorkTimeDto.
	 * @param other The object to compare to this instance.
	 * @return boolean Return if the object has the same key as this instance.
	 */

	public boolean equals(Object other) {
		// Equality looks only at id and workTimeName. Two rules with the same id and name are
		// equal even when their dates, org or rule text differ.
		if (this == other) return true;
		// A null or a non-WorkTimeDto argument is never equal.
		if ((other == null) || !(other instanceof WorkTimeDto)) return false;
		WorkTimeDto castOther = (WorkTimeDto) other;
		// Each key field is compared null-safely: two nulls match, and a null never matches a
		// value.
		return  (
			castOther.id == null
			? this.id == null
			: (castOther.id.equals(this.id))
			)
			&&
			(
		    castOther.workTimeName == null
		    ? this.workTimeName == null
		    : (castOther.workTimeName.equals(this.workTimeName))
			);
	}

	/**
	 * Returns the hash code for this instance.
	 * @return int Return the hash code for this instance. 
	 */

	public int hashCode() {
	// Classic 17/37 fold over the key fields that equals compares; a null field adds 0. For
	// example, with both fields null the result is 17 multiplied by 37 twice.
	int result = 17;
	result = 37 * result + (id == null ? 0 : id.hashCode());
	result = 37 * result + (workTimeName == null ? 0 : workTimeName.hashCode());
		return result;
	}

	/**
	 * @return String The String representation of this instance.
	 */

	public String toString() {
		// Prints id, name, org, flag, state, state date, create date and comments,
		// comma-separated. effDate, expDate and workTimeRule are not printed. Null fields print as
		// "null".
		StringBuffer digest = new StringBuffer("");
		digest.append(id);
		digest.append(", ").append(workTimeName);
		digest.append(", ").append(orgId);
		digest.append(", ").append(downFlag);
		digest.append(", ").append(state);
		digest.append(", ").append(stateDate);
		digest.append(", ").append(createDate);
		digest.append(", ").append(comments);
		return digest.toString();
	}
}
