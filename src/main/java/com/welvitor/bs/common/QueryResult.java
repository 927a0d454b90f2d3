/*
 * Wraps a table of column names and string rows and reads single cells by row index and column
 * name, converting them to int, long or Date on request. Each typed getter goes through getString,
 * which checks the row bound and then resolves the column with findName, a linear search by name.
 * The constructor keeps the arrays it is given, so later changes to them show through.
 */
package com.welvitor.bs.common;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.ObjectNotFoundException;
import com.zterc.uos.exception.ValidateException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 命名查询的结果集: columnList为字段名, dataSet每行按字段位置存放字符串值(空值为null,
 * 日期为yyyy-MM-dd HH:mm:ss)
 */
public class QueryResult implements Serializable {
	//日期值的格式
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	//字段名
	private String[] columnList;

	//数据
	private String[][] dataSet;

	public QueryResult(String[] columnList, String[][] dataSet) {
		this.columnList = columnList;
		this.dataSet = dataSet;
	}

	public String[] getColumnList() {
		return columnList;
	}

	public String[][] getDataSet() {
		return dataSet;
	}

	/**
	 * 记录数
	 */
	public int getRecordCount() {
		return dataSet.length;
	}

	public String getString(int rowIndex, String columnName) throws UOSException {
		// An out-of-range row raises ValidateException carrying count and index, e.g. Count=3,
		// Index=3 for a three-row set.
		if (rowIndex < 0 || rowIndex >= dataSet.length) {
			throw new ValidateException(new StringBuffer("行索引值超出范围，Count=")
					.append(dataSet.length).append(", Index=").append(rowIndex).toString());
		}
		return dataSet[rowIndex][findName(columnName)];
	}

	public boolean isNull(int rowIndex, String columnName) throws UOSException {
		return getString(rowIndex, columnName) == null;
	}

	public int getInt(int rowIndex, String columnName) throws UOSException {
		// BigDecimal accepts decimals and exponents and intValue drops the fraction, so "12.9"
		// gives 12; a null cell throws NullPointerException and non-numeric text throws
		// NumberFormatException.
		return new BigDecimal(getString(rowIndex, columnName)).intValue();
	}

	public long getlong(int rowIndex, String columnName) throws UOSException {
		// Same parsing as getInt, but keeps a long, so "1E3" gives 1000.
		return new BigDecimal(getString(rowIndex, columnName)).longValue();
	}

	public Date getDate(int rowIndex, String columnName) throws UOSException {
		String value = getString(rowIndex, columnName);
		// A null cell returns null rather than reaching the parser.
		if (value == null)
			return null;
		try {
			// A new formatter is made on each call, so no formatter state is shared between calls.
			return new SimpleDateFormat(DATE_FORMAT).parse(value);
		} catch (ParseException e) {
			throw new ValidateException(new StringBuffer("字段").append(columnName)
					.append("不是日期: ").append(value).toString());
		}
	}

	private int findName(String columnName) throws UOSException {
		// The first column with a matching name wins, and a null name matches a null column entry.
		for (int i = 0; i < columnList.length; i++) {
			if (CommonHelper.isEquals(columnName, columnList[i]))
				return i;
		}
		throw new ObjectNotFoundException("数据集字段", columnName);
	}
}
