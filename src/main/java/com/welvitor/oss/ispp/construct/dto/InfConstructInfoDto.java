/*
 * Carries one record's values in private fields, read and written only through plain getter and
 * setter pairs that store what they are given. No method checks or converts a value, and no method
 * depends on another having run first.
 */
package com.welvitor.oss.ispp.construct.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable without a declared serialVersionUID, so the JVM derives one from the class shape,
 * and adding, removing or retyping a field changes it and breaks reading instances serialized
 * before.
 */
public class InfConstructInfoDto implements Serializable
{

	/**
	 * The numeric fields are boxed Long rather than long, so each stays null until set and can
	 * hold null from a caller.
	 */
	private Long serialId;

	private Long produceId;

	private Long produceNo;

	private String exchCode;

	private String productId;

	private String productNo;

	private String srvCode;

	private String productClass;

	private String infoType;

	private String constructInfo;

	/**
	 * Date fields line up with DATE columns, which CommonDto.getObject reads with getTimestamp.
	 */
	private Date insertTime;

	private String consStatus;

	private String consResult;

	private Date returnTime;

	private String tacheCode;

	private String actionCode;

	private String returnCode;

	private String spareFld1;

	public String getActionCode()
	{
		return actionCode;
	}

	public void setActionCode(String actionCode)
	{
		this.actionCode = actionCode;
	}

	public String getConsResult()
	{
		return consResult;
	}

	public void setConsResult(String consResult)
	{
		this.consResult = consResult;
	}

	public String getConsStatus()
	{
		return consStatus;
	}

	public void setConsStatus(String consStatus)
	{
		this.consStatus = consStatus;
	}

	public String getConstructInfo()
	{
		return constructInfo;
	}

	public void setConstructInfo(String constructInfo)
	{
		this.constructInfo = constructInfo;
	}

	public String getExchCode()
	{
		return exchCode;
	}

	public void setExchCode(String exchCode)
	{
		this.exchCode = exchCode;
	}

	public String getInfoType()
	{
		return infoType;
	}

	public void setInfoType(String infoType)
	{
		this.infoType = infoType;
	}

	/**
	 * Returns the stored Date object itself, not a copy, so a caller who changes it also changes
	 * this record's insertTime.
	 */
	public Date getInsertTime()
	{
		return insertTime;
	}

	/**
	 * Every setter assigns its argument directly with no null or range check; parameter names here
	 * differ from the field names without changing the behaviour.
	 */
	public void setInsertTime(Date insettTime)
	{
		this.insertTime = insettTime;
	}

	public Long getProduceId()
	{
		return produceId;
	}

	public void setProduceId(Long produceI)
	{
		this.produceId = produceI;
	}

	public Long getProduceNo()
	{
		return produceNo;
	}

	public void setProduceNo(Long produceN)
	{
		this.produceNo = produceN;
	}

	public String getProductClass()
	{
		return productClass;
	}

	public void setProductClass(String productCla)
	{
		this.productClass = productCla;
	}

	public String getProductId()
	{
		return productId;
	}

	public void setProductId(String productI)
	{
		this.productId = productI;
	}

	public String getProductNo()
	{
		return productNo;
	}

	public void setProductNo(String productN)
	{
		this.productNo = productN;
	}

	public String getReturnCode()
	{
		return returnCode;
	}

	public void setReturnCode(String returnCod)
	{
		this.returnCode = returnCod;
	}

	/**
	 * Like getInsertTime, this hands out the mutable Date that the object holds.
	 */
	public Date getReturnTime()
	{
		return returnTime;
	}

	public void setReturnTime(Date returnTime)
	{
		this.returnTime = returnTime;
	}

	public Long getSerialId()
	{
		return serialId;
	}

	public void setSerialId(Long serialI)
	{
		this.serialId = serialI;
	}

	public String getSpareFld1()
	{
		return spareFld1;
	}

	public void setSpareFld1(String spareFld)
	{
		this.spareFld1 = spareFld;
	}

	public String getSrvCode()
	{
		return srvCode;
	}

	public void setSrvCode(String srvCod)
	{
		this.srvCode = srvCod;
	}

	public String getTacheCode()
	{
		return tacheCode;
	}

	public void setTacheCode(String tacheCod)
	{
		this.tacheCode = tacheCod;
	}

}
