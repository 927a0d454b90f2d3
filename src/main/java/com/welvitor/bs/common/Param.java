/*
 * Holds a named service parameter as string values plus a type code, and offers static helpers
 * that fill a raw List with Params, turn it into an array and find one by name. Numeric values are
 * stored as their decimal text, so readers take paramValues[0] for a single value. Both lookups
 * compare names through CommonHelper.isEquals, so a null name matches a Param whose name is null,
 * and the first match wins when names repeat.
 */
package com.welvitor.bs.common;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 服务参数: 参数名、参数值及数据类型(1 数值, 2 字符串)
 */
public class Param implements Serializable {
	//数值型
	public static final int NUMBER = 1;

	//字符型
	public static final int STRING = 2;

	//参数名
	private String paramName;

	//参数值
	private String[] paramValues;

	//数据类型
	private int dataType;

	/**
	 * A Param made here has dataType 0, which is neither NUMBER nor STRING, until setDataType is
	 * called.
	 */
	public Param() {
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String[] getParamValues() {
		return paramValues;
	}

	public void setParamValues(String[] paramValues) {
		this.paramValues = paramValues;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * 向参数列表中加入一个字符型参数
	 */
	public static void addParam(List list, String paramName, String value) {
		Param param = new Param();
		param.setParamName(paramName);
		param.setDataType(STRING);
		// The value is wrapped in a one-element array; a null value gives an array holding one
		// null.
		param.setParamValues(new String[] { value });
		list.add(param);
	}

	/**
	 * 向参数列表中加入一个数值型参数
	 */
	public static void addParam(List list, String paramName, long value) {
		Param param = new Param();
		param.setParamName(paramName);
		param.setDataType(NUMBER);
		// The long becomes its decimal text, e.g. 42 gives "42" and -7 gives "-7".
		param.setParamValues(new String[] { String.valueOf(value) });
		list.add(param);
	}

	/**
	 * 清空参数列表
	 */
	public static void clear(List list) {
		list.clear();
	}

	/**
	 * 参数列表转为数组
	 */
	public static Param[] toArray(List list) {
		// Every element must be a Param, or toArray throws ArrayStoreException.
		return (Param[]) list.toArray(new Param[list.size()]);
	}

	/**
	 * 按参数名查找参数, 没有时返回null
	 */
	public static Param findParam(Param[] params, String paramName) {
		// A null array gives null instead of an exception, and null entries are skipped.
		if (params == null)
			return null;
		for (int i = 0; i < params.length; i++) {
			if (params[i] != null && CommonHelper.isEquals(paramName, params[i].getParamName()))
				return params[i];
		}
		return null;
	}

	/**
	 * 按参数名在参数列表中查找参数, 没有时返回null
	 */
	public static Param findParam(List list, String paramName) {
		if (list == null)
			return null;
		for (Iterator it = list.iterator(); it.hasNext();) {
			// A non-Param element in the list throws ClassCastException here.
			Param param = (Param) it.next();
			if (param != null && CommonHelper.isEquals(paramName, param.getParamName()))
				return param;
		}
		return null;
	}
}
