/*
 * Holds a service id, a query SQL string and free-text comments as a plain serializable bean. It
 * defines no equals or hashCode, so instances compare by identity.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;

public class QueryBeanDto implements Serializable {
	/**
	 * Primitive, so an unset id reads as 0 rather than null.
	 */
	private long serviceId;
	private String querySql;
	private String comments;
	
	public long getServiceId() {
		return serviceId;
	}
	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}
	public String getQuerySql() {
		return querySql;
	}
	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	
}
