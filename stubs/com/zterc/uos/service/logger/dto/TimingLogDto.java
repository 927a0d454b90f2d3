package com.zterc.uos.service.logger.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Stand-in for the framework class com.zterc.uos.service.logger.dto.TimingLogDto: one row of the timing job log.
 */
public class TimingLogDto implements Serializable {

	private Long logId;

	private String timingName;

	private Timestamp planDate;

	private Timestamp beginDate;

	private Timestamp endDate;

	private String excuteResult;

	public Long getLogId() {
		return logId;
	}

	public void setLogId(Long logId) {
		this.logId = logId;
	}

	public String getTimingName() {
		return timingName;
	}

	public void setTimingName(String timingName) {
		this.timingName = timingName;
	}

	public Timestamp getPlanDate() {
		return planDate;
	}

	public void setPlanDate(Timestamp planDate) {
		this.planDate = planDate;
	}

	public Timestamp getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Timestamp beginDate) {
		this.beginDate = beginDate;
	}

	public Timestamp getEndDate() {
		return endDate;
	}

	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}

	public String getExcuteResult() {
		return excuteResult;
	}

	public void setExcuteResult(String excuteResult) {
		this.excuteResult = excuteResult;
	}

}
