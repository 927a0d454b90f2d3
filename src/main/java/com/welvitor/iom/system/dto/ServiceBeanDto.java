/*
 * Serializable bean for one service record: primitive long ids for the service and its catalogue,
 * strings for type, name, comments and state, and the Date of the state change. Unset ids read as
 * 0 and every other field as null.
 */
package com.welvitor.iom.system.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 服务(SERVICE_BEAN)
 */
public class ServiceBeanDto implements Serializable {
	//服务id
	private long serviceId;

	//服务目录id
	private long serviceCatgId;

	//服务类型
	private String serviceType;

	//服务名
	private String serviceName;

	//备注
	private String comments;

	//状态
	private String state;

	//状态时间
	private Date stateDate;

	public ServiceBeanDto() {
	}

	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}

	public long getServiceCatgId() {
		return serviceCatgId;
	}

	public void setServiceCatgId(long serviceCatgId) {
		this.serviceCatgId = serviceCatgId;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getStateDate() {
		return stateDate;
	}

	/**
	 * Keeps the caller's Date object itself, so later changes to that object also change the
	 * stored state date.
	 */
	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}
}
