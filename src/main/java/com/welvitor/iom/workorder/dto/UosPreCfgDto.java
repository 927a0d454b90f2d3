package com.welvitor.iom.workorder.dto;

/**
 * This class does not implement Serializable, so Java serialization of any object holding one
 * fails with NotSerializableException.
 */
public  class  UosPreCfgDto{

	/**
	 * Default constructor.
	 */
	public UosPreCfgDto() {
		// Only the Object constructor runs, so no field gets a default value.
		super();

	}

	/**
	 * Every numeric field is a Long wrapper that starts null. Unboxing an unset one, such as
	 * assigning getDayNum() to a long, throws NullPointerException.
	 */
	private Long id;
	private Long areaId;
	private String orderPriority;
	private Long serviceId;
	private Long dayNum;
	private String preViewLenUnit;
	private String alertType;
	/**
	 * alertTimeLen and alertTimeUnit, like limitTimeLen and limitTimeUnit, have separate setters
	 * and are never checked against each other or converted. Changing one leaves the other as it
	 * was, so callers must set both together.
	 */
	private Long alertTimeLen;
	private String alertTimeUnit;
	private String limitType;
	private Long limitTimeLen;
	private String limitTimeUnit;
	private String defBussinessObj;
	/**
	 * Getter method for alertTimeLen.
	 * @return the alertTimeLen
	 */
	public Long getAlertTimeLen() {
		return alertTimeLen;
	}
	/**
	 * Getter method for alertTimeUnit.
	 * @return the alertTimeUnit
	 */
	public String getAlertTimeUnit() {
		return alertTimeUnit;
	}
	/**
	 * Getter method for alertType.
	 * @return the alertType
	 */
	public String getAlertType() {
		return alertType;
	}
	/**
	 * Getter method for areaId.
	 * @return the areaId
	 */
	public Long getAreaId() {
		return areaId;
	}
	/**
	 * Getter method for dayNum.
	 * @return the dayNum
	 */
	public Long getDayNum() {
		return dayNum;
	}
	/**
	 * Getter method for defBussinessObj.
	 * @return the defBussinessObj
	 */
	public String getDefBussinessObj() {
		return defBussinessObj;
	}
	/**
	 * Getter method for id.
	 * @return the id
	 */
	public Long getId() {
		return id;
	}
	/**
	 * Getter method for limitTimeLen.
	 * @return the limitTimeLen
	 */
	public Long getLimitTimeLen() {
		return limitTimeLen;
	}
	/**
	 * Getter method for limitTimeUnit.
	 * @return the limitTimeUnit
	 */
	public String getLimitTimeUnit() {
		return limitTimeUnit;
	}
	/**
	 * Getter method for limitType.
	 * @return the limitType
	 */
	public String getLimitType() {
		return limitType;
	}
	/**
	 * Getter method for orderPriority.
	 * @return the orderPriority
	 */
	public String getOrderPriority() {
		return orderPriority;
	}
	/**
	 * Getter method for preViewLenUnit.
	 * @return the preViewLenUnit
	 */
	public String getPreViewLenUnit() {
		return preViewLenUnit;
	}
	/**
	 * Getter method for serviceId.
	 * @return the serviceId
	 */
	public Long getServiceId() {
		return serviceId;
	}
	/**
	 * Setter method for alertTimeLen.
	 * @param alertTimeLen
	 */
	public void setAlertTimeLen(Long alertTimeLen) {
		this.alertTimeLen = alertTimeLen;
	}
	/**
	 * Setter method for alertTimeUnit.
	 * @param alertTimeUnit
	 */
	public void setAlertTimeUnit(String alertTimeUnit) {
		this.alertTimeUnit = alertTimeUnit;
	}
	/**
	 * Setter method for alertType.
	 * @param alertType
	 */
	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}
	/**
	 * Setter method for areaId.
	 * @param areaId
	 */
	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}
	/**
	 * Setter method for dayNum.
	 * @param dayNum
	 */
	public void setDayNum(Long dayNum) {
		this.dayNum = dayNum;
	}
	/**
	 * Setter method for defBussinessObj.
	 * @param defBussinessObj
	 */
	public void setDefBussinessObj(String defBussinessObj) {
		this.defBussinessObj = defBussinessObj;
	}
	/**
	 * Setter method for id.
	 * @param id
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * Setter method for limitTimeLen.
	 * @param limitTimeLen
	 */
	public void setLimitTimeLen(Long limitTimeLen) {
		this.limitTimeLen = limitTimeLen;
	}
	/**
	 * Setter method for limitTimeUnit.
	 * @param limitTimeUnit
	 */
	public void setLimitTimeUnit(String limitTimeUnit) {
		this.limitTimeUnit = limitTimeUnit;
	}
	/**
	 * Setter method for limitType.
	 * @param limitType
	 */
	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}
	/**
	 * Setter method for orderPriority.
	 * @param orderPriority
	 */
	public void setOrderPriority(String orderPriority) {
		this.orderPriority = orderPriority;
	}
	/**
	 * Setter method for preViewLenUnit.
	 * @param preViewLenUnit
	 */
	public void setPreViewLenUnit(String preViewLenUnit) {
		this.preViewLenUnit = preViewLenUnit;
	}
	/**
	 * Setter method for serviceId.
	 * @param serviceId
	 */
	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

}
