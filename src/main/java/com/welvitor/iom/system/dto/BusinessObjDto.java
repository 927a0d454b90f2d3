/*
 * Carries one business object definition: ids, name, class and method names, catalog id, state
 * with its dates, and DTO, service and query names. All fields are plain mutable bean properties
 * with no validation. equals and hashCode use only seven of them: id, name, catalog id, create
 * date, state, state date and class type. Two objects that differ only in className, methodName,
 * dtoName, businessObjCode, serviceName, querySql or serviceId therefore count as equal.
 */
package com.welvitor.iom.system.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * <b>功能说明：定义业务对象信息DTO</b><br>
 */
public class BusinessObjDto implements Serializable
{
	private Long id;

	private String businessObjName;

	private String className;

	private String methodName;

	private Long businessObjCatalogId;

	private Date createdate;
	// 对象实例状态
	private String state;

	private Date statedate;

	private String classType;

	private String dtoName;
	
	private String businessObjCode;
	
	private String serviceName;
	
	private String querySql;
	
	private Long serviceId;

	public BusinessObjDto()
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

	public String getDtoName()
	{
		return this.dtoName;
	}

	public void setDtoName(String dtoName)
	{
		this.dtoName = dtoName;
	}

	public Long getBusinessObjCatalogId()
	{
		return this.businessObjCatalogId;
	}

	public void setBusinessObjCatalogId(Long businessObjCatalogId)
	{
		this.businessObjCatalogId = businessObjCatalogId;
	}

	public String getBusinessObjName()
	{
		return this.businessObjName;
	}

	public void setBusinessObjName(String businessObjName)
	{
		this.businessObjName = businessObjName;
	}

	public String getState()
	{
		return this.state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public String getMethodName()
	{
		return methodName;
	}

	public void setMethodName(String methodName)
	{
		this.methodName = methodName;
	}

	/**
	 * The bean property is named stateDate although the field is statedate; createDate below works
	 * the same way.
	 */
	public Date getStateDate()
	{
		return this.statedate;
	}

	public void setStateDate(Date statedate)
	{
		this.statedate = statedate;
	}

	public Date getCreateDate()
	{
		return this.createdate;
	}

	public void setCreateDate(Date createdate)
	{
		this.createdate = createdate;
	}

	public String getClassType()
	{
		return this.classType;
	}

	public void setClassType(String classType)
	{
		this.classType = classType;
	}

	/**
	 * Compares the seven fields null-safely: two nulls match, while one null against a value is a
	 * mismatch.
	 */
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof BusinessObjDto))
		{
			return false;
		}
		BusinessObjDto rhs = (BusinessObjDto) object;
		if (!(rhs.id == null ? id == null : rhs.id.equals(this.id)))
		{
			return false;
		}
		if (!(rhs.businessObjName == null ? businessObjName == null
				: rhs.businessObjName.equals(this.businessObjName)))
		{
			return false;
		}
		if (!(rhs.businessObjCatalogId == null ? businessObjCatalogId == null
				: rhs.businessObjCatalogId.equals(this.businessObjCatalogId)))
		{
			return false;
		}
		if (!(rhs.createdate == null ? createdate == null
				: rhs.createdate.equals(this.createdate)))
		{
			return false;
		}
		if (!(rhs.state == null ? state == null : rhs.state.equals(this.state)))
		{
			return false;
		}
		if (!(rhs.statedate == null ? statedate == null
				: rhs.statedate.equals(this.statedate)))
		{
			return false;
		}
		if (!(rhs.classType == null ? classType == null
				: rhs.classType.equals(this.classType)))
		{
			return false;
		}
		return true;
	}

	/**
	 * Combines the same seven fields as equals, so equal objects hash alike. Each step multiplies
	 * the running value by 37 and adds the field's hash, or 0 for null; with id 5 the first step
	 * gives 37*17+5 = 634, and later steps may wrap in int arithmetic.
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
						+ (this.businessObjName == null ? 0
								: this.businessObjName.hashCode());
		result =
				37
						* result
						+ (this.businessObjCatalogId == null ? 0
								: this.businessObjCatalogId.hashCode());
		result =
				37
						* result
						+ (this.state == null ? 0 : this.state.hashCode());
		result =
				37
						* result
						+ (this.statedate == null ? 0 : this.statedate.hashCode());
		result =
				37
						* result
						+ (this.createdate == null ? 0 : this.createdate.hashCode());
		result =
				37
						* result
						+ (this.classType == null ? 0 : this.classType.hashCode());
		return result;
	}

	/**
	 * Prints the seven compared fields comma-separated, in hashCode order rather than equals
	 * order; an empty object prints "null" seven times.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(this.id);
		sb.append(", ").append(this.businessObjName);
		sb.append(", ").append(this.businessObjCatalogId);
		sb.append(", ").append(this.state);
		sb.append(", ").append(this.statedate);
		sb.append(", ").append(this.createdate);
		sb.append(", ").append(this.classType);
		return sb.toString();
	}

	/**
	 * The properties from here on take no part in equals, hashCode or toString.
	 */
	public String getBusinessObjCode()
	{
		return businessObjCode;
	}

	public void setBusinessObjCode(String pBusinessObjCode)
	{
		businessObjCode = pBusinessObjCode;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public void setServiceName(String pServiceName)
	{
		serviceName = pServiceName;
	}

	public String getQuerySql()
	{
		return querySql;
	}

	public void setQuerySql(String pQuerySql)
	{
		querySql = pQuerySql;
	}

	public Long getServiceId()
	{
		return serviceId;
	}

	public void setServiceId(Long pServiceId)
	{
		serviceId = pServiceId;
	}
	
}
