package com.zterc.uos.service.logger.dto;

import java.io.Serializable;

/**
 * Stand-in for the framework class com.zterc.uos.service.logger.dto.QueryResultArr: a one-row query result as column names and values.
 */
public class QueryResultArr implements Serializable {

	private String[] columnList;

	private String[] columnValue;

	private Long columnCount;

	public String[] getColumnList() {
		return columnList;
	}

	public void setColumnList(String[] columnList) {
		this.columnList = columnList;
	}

	public String[] getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(String[] columnValue) {
		this.columnValue = columnValue;
	}

	public Long getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(Long columnCount) {
		this.columnCount = columnCount;
	}

}
