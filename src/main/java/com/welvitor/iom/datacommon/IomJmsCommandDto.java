/*
 * Serializable command holding a type string and the fields one command may need: class and method
 * names, order and work-order ids, an automatic-return flag and a WorkOrderWarnDto. The class does
 * not tie fields to a command type, so any mix can be set and unused fields stay null.
 */
package com.welvitor.iom.datacommon;

import com.welvitor.iom.workorder.dto.WorkOrderWarnDto;

import java.io.Serializable;

/**
 * 送往工单消息队列的命令: 命令类型(AUTO_WORK 自动工单, ALERT_WORK 工单告警)及其内容
 */
public class IomJmsCommandDto implements Serializable {
	//命令类型
	private String commondType;

	//组件类名
	private String className;

	//组件方法名
	private String methodName;

	//定单id
	private Long orderId;

	//工单id
	private Long workOrderId;

	//是否自动回单
	private Boolean isAutomaticReturn;

	//工单告警
	private WorkOrderWarnDto workOrderWarnDto;

	public IomJmsCommandDto() {
	}

	public String getCommondType() {
		return commondType;
	}

	public void setCommondType(String commondType) {
		this.commondType = commondType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}

	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	/**
	 * Returns a Boolean, so an unset flag is null and must be checked before unboxing.
	 */
	public Boolean getIsAutomaticReturn() {
		return isAutomaticReturn;
	}

	public void setIsAutomaticReturn(Boolean isAutomaticReturn) {
		this.isAutomaticReturn = isAutomaticReturn;
	}

	public WorkOrderWarnDto getWorkOrderWarnDto() {
		return workOrderWarnDto;
	}

	public void setWorkOrderWarnDto(WorkOrderWarnDto workOrderWarnDto) {
		this.workOrderWarnDto = workOrderWarnDto;
	}
}
