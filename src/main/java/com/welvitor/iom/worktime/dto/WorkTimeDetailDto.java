/*
 * Serializable bean for one work-time detail row, linked to its parent by workTimeId. It holds a
 * begin/end span plus an effective/expiry window. Accessors store and return values as given, with
 * no checks.
 */
package com.welvitor.iom.worktime.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * 类描述：工作时间明细信息对应Dto<br>
 *
 */
public class WorkTimeDetailDto implements Serializable {
	private Long id;  //主键
	private Long workTimeId;  //工作时间ID
	private Date beginDate;  //开始时间
	private Date endDate;  //结束时间
	/**
	 * The effective/expiry window is kept separately from the begin/end span, and neither ordering
	 * is enforced.
	 */
	private Date effDate;  //生效时间
	private Date expDate;  //失效时间

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getWorkTimeId() {
		return workTimeId;
	}

	public void setWorkTimeId(Long workTimeId) {
		this.workTimeId = workTimeId;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getEffDate() {
		return effDate;
	}

	public void setEffDate(Date effDate) {
		this.effDate = effDate;
	}

	public Date getExpDate() {
		return expDate;
	}

	public void setExpDate(Date expDate) {
		this.expDate = expDate;
	}
}
