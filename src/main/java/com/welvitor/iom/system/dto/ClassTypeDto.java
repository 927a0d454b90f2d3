/*
 * Holds a class type as a primitive long code, which is 0 until set, together with its display
 * name; it defines no equality or hashing of its own.
 */
package com.welvitor.iom.system.dto;

import java.io.Serializable;

/**
 * <b>功能说明：定义类类型信息Dto</b><br>
 */
public class ClassTypeDto implements Serializable
{
	private long classType;

	private String classTypeName;

	public ClassTypeDto()
	{
		super();
	}

	public void setClassType(long classType)
	{
		this.classType = classType;
	}

	public void setClassTypeName(String classTypeName)
	{
		this.classTypeName = classTypeName;
	}

	public long getClassType()
	{
		return classType;
	}

	public String getClassTypeName()
	{
		return classTypeName;
	}
}
