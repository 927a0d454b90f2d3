/*
 * Serializable holder for one configuration row that ties a service and a return reason to a
 * process type and a tache, with the service and tache names kept beside their ids. It has only
 * getters and setters and no equals or hashCode, so instances compare by identity. Its numeric
 * fields are primitive long, so an unset id reads as 0, never null.
 */
package com.welvitor.iom.tache.dto;

import java.io.Serializable;

public class ChangeOrderProcCfg implements Serializable{

	private long id;
	private long serviceId;
	private String serviceName;
	private long returnReasonId;
	private String processType;
	private long tacheId;
	private String tacheName;
	public void setId(long id){
		this.id = id;
	}
	public void setServiceId(long serviceId){
		this.serviceId = serviceId;
	}
	public void setServiceName(String serviceName){
		this.serviceName = serviceName;
	}
	public void setReturnReasonId(long returnReasonId){
		this.returnReasonId = returnReasonId;
	}
	public void setProcessType(String processType){
		this.processType = processType;
	}
	public void setTacheId(long tacheId){
		this.tacheId = tacheId;
	}
	public void setTacheName(String tacheName){
		this.tacheName = tacheName;
	}
	public long getId(){
		return this.id;
	}
	public long getServiceId(){
		return this.serviceId;
	}
	public String getServiceName(){
		return this.serviceName;
	}
	public long getReturnReasonId(){
		return this.returnReasonId;
	}
	public String getProcessType(){
		return this.processType;
	}
	public long getTacheId(){
		return this.tacheId;
	}
	public String getTacheName(){
		return this.tacheName;
	}
}
