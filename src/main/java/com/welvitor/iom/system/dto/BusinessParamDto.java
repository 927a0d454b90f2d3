/*
 * Carries one business parameter: its own id, field id, owning business object id, field name,
 * path, state and state date, plus input type, nullability flag, output-field flag, comments and
 * data length. equals, hashCode and toString cover only the first seven. Parameters that differ
 * only in the last five therefore count as equal. isOutfield and isNull are primitive longs
 * defaulting to 0, while dataLength is a Long that stays null until set.
 */
package com.welvitor.iom.system.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * <b>功能说明：定义业务参数信息DTO</b><br>
 */
public class BusinessParamDto implements Serializable
{

	private Long id;

	private Long fieldId;

	private Long businessObjId;

	private String fieldName;

	private String path;

	private String state;

	private Date statedate;
	
	private long isOutfield;
	
	//输入类型
	private String inputType;

	//是否为空
	private long isNull;
	
	//注释
	private String comments;
	
	//字段长度
	private Long dataLength;

	public BusinessParamDto()
	{
		super();
	}

	public Long getId()
	{
		return this.id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Long getFieldId()
	{
		return this.fieldId;
	}

	public void setFieldId(Long fieldId)
	{
		this.fieldId = fieldId;
	}

	public Long getBusinessObjId()
	{
		return this.businessObjId;
	}

	public void setBusinessObjId(Long businessObjId)
	{
		this.businessObjId = businessObjId;
	}

	public String getState()
	{
		return this.state;
	}

	public String getFieldName()
	{
		return fieldName;
	}

	public void setFieldName(String fieldName)
	{
		this.fieldName = fieldName;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	/**
	 * The property is named statedate here, whereas BusinessObjDto exposes getStateDate.
	 */
	public Date getStatedate()
	{
		return this.statedate;
	}

	public void setStatedate(Date statedate)
	{
		this.statedate = statedate;
	}

	/**
	 * Compares id, fieldId, businessObjId, fieldName, path, state and statedate null-safely;
	 * isOutfield, inputType, isNull, comments and dataLength are ignored.
	 */
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof BusinessParamDto))
		{
			return false;
		}
		BusinessParamDto rhs = (BusinessParamDto) object;
		if (!(rhs.id == null ? id == null : rhs.id.equals(this.id)))
		{
			return false;
		}
		if (!(rhs.fieldId == null ? fieldId == null : rhs.fieldId
				.equals(this.fieldId)))
		{
			return false;
		}
		if (!(rhs.businessObjId == null ? businessObjId == null
				: rhs.businessObjId.equals(this.businessObjId)))
		{
			return false;
		}
		if (!(rhs.fieldName == null ? fieldName == null : rhs.fieldName
				.equals(this.fieldName)))
		{
			return false;
		}
		if (!(rhs.path == null ? path == null : rhs.path.equals(this.path)))
		{
			return false;
		}
		if (!(rhs.state == null ? state == null : rhs.state.equals(this.state)))
		{
			return false;
		}
		if (!(rhs.statedate == null ? statedate == null: rhs.statedate.equals(this.statedate)))
		{
			return false;
		}
		return true;
	}

	/**
	 * Hashes the same seven fields as equals, in the same order, starting from 17 with multiplier
	 * 37 and 0 for nulls. With only fieldId 3 set, the first step gives 629 and the second
	 * 37*629+3 = 23276.
	 */
	public int hashCode()
	{
		int result = 17;
		result =
				37
						* result
						+ (this.id == null ? 0 : this.id.hashCode());
		result =
				37
						* result
						+ (this.fieldId == null ? 0 : this.fieldId.hashCode());
		result =
				37
						* result
						+ (this.businessObjId == null ? 0 : this.businessObjId.hashCode());
		result =
				37
						* result
						+ (this.fieldName == null ? 0 : this.fieldName.hashCode());
		result =
				37
						* result
						+ (this.path == null ? 0 : this.path.hashCode());
		result =
				37 * result + (this.state == null ? 0 : this.state.hashCode());
		result =
				37
						* result
						+ (this.statedate == null ? 0 : this.statedate.hashCode());
		return result;
	}

	/**
	 * Prints the seven compared fields comma-separated, with nulls shown as "null".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(this.id);
		sb.append(", ").append(this.fieldId);
		sb.append(", ").append(this.businessObjId);
		sb.append(", ").append(this.fieldName);
		sb.append(", ").append(this.path);
		sb.append(", ").append(this.state);
		sb.append(", ").append(this.statedate);
		return sb.toString();
	}

	/**
	 * A primitive flag that is 0 until set and never null, so an unset value cannot be told apart
	 * from an explicit 0.
	 */
	public long getIsOutfield() {
		return isOutfield;
	}

	public void setIsOutfield(long isOutfield) {
		this.isOutfield = isOutfield;
	}

	public long getIsNull() {
		return isNull;
	}

	public void setIsNull(long isNull) {
		this.isNull = isNull;
	}

	public String getInputType() {
		return inputType;
	}

	public String getComments() {
		return comments;
	}

	public Long getDataLength() {
		return dataLength;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setDataLength(Long dataLength) {
		this.dataLength = dataLength;
	}
}
