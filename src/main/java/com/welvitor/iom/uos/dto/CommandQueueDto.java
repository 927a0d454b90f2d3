/*
 * Joins a flow command queue entry with the process, work item and order data tied to it into one
 * serializable row: queue and command fields, the run result and error codes, process and tache
 * identifiers, then order, customer type and area names with accept and finish dates. Numeric ids
 * are Long wrappers and every date is a Date, so anything left unset stays null rather than 0.
 * Each accessor touches only its own field, so state, queueState and result never change together.
 */
package com.welvitor.iom.uos.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 流程命令队列中的命令及其定单信息
 */
public class CommandQueueDto implements Serializable {
	//队列id
	private Long queueid;

	//命令编码
	private String commandCode;

	//命令名称
	private String commandName;

	//队列状态
	private String queueState;

	//入队时间
	private Date inQueueDate;

	//出队时间
	private Date outQueueDate;

	//执行结果
	private String result;

	//状态
	private String state;

	//状态时间
	private Date stateDate;

	//错误编码
	private String errId;

	//调度错误id
	private Long dispatcherrorid;

	//流程包定义id
	private String packagedefineid;

	//流程实例id
	private Long processinstanceid;

	//流程实例名称
	private String processinstancename;

	//工作项id
	private Long workitemid;

	//环节名称
	private String tacheName;

	//定单id
	private Long orderId;

	//定单编码
	private String orderCode;

	//定单标题
	private String orderTitle;

	//定单类型名称
	private String orderTypeName;

	//定单状态名称
	private String orderStateName;

	//业务名称
	private String serviceName;

	//客户类型名称
	private String custTypeName;

	//区域名称
	private String areaName;

	//受理时间
	private Date acceptDate;

	//完成时间
	private Date finishDate;

	/**
	 * Leaves every field null; values come in only through the setters, one field at a time.
	 */
	public CommandQueueDto() {
	}

	/**
	 * Returns null until setQueueid runs; unboxing that into a long throws NullPointerException.
	 */
	public Long getQueueid() {
		return queueid;
	}

	public void setQueueid(Long queueid) {
		this.queueid = queueid;
	}

	public String getCommandCode() {
		return commandCode;
	}

	public void setCommandCode(String commandCode) {
		this.commandCode = commandCode;
	}

	public String getCommandName() {
		return commandName;
	}

	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	public String getQueueState() {
		return queueState;
	}

	public void setQueueState(String queueState) {
		this.queueState = queueState;
	}

	public Date getInQueueDate() {
		return inQueueDate;
	}

	/**
	 * Stores the given Date object itself, so a caller that later mutates it also changes the
	 * in-queue time held here.
	 */
	public void setInQueueDate(Date inQueueDate) {
		this.inQueueDate = inQueueDate;
	}

	/**
	 * Nothing orders inQueueDate before outQueueDate, so code comparing them must allow either to
	 * be null.
	 */
	public Date getOutQueueDate() {
		return outQueueDate;
	}

	public void setOutQueueDate(Date outQueueDate) {
		this.outQueueDate = outQueueDate;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getState() {
		return state;
	}

	/**
	 * state is independent of queueState; setting one leaves the other as it was.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public Date getStateDate() {
		return stateDate;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	public String getErrId() {
		return errId;
	}

	/**
	 * errId is a String code while dispatcherrorid is a Long, so the two error references cannot
	 * be compared directly.
	 */
	public void setErrId(String errId) {
		this.errId = errId;
	}

	public Long getDispatcherrorid() {
		return dispatcherrorid;
	}

	public void setDispatcherrorid(Long dispatcherrorid) {
		this.dispatcherrorid = dispatcherrorid;
	}

	public String getPackagedefineid() {
		return packagedefineid;
	}

	/**
	 * packagedefineid is kept as text while processinstanceid and workitemid are Long values that
	 * may be null.
	 */
	public void setPackagedefineid(String packagedefineid) {
		this.packagedefineid = packagedefineid;
	}

	public Long getProcessinstanceid() {
		return processinstanceid;
	}

	public void setProcessinstanceid(Long processinstanceid) {
		this.processinstanceid = processinstanceid;
	}

	public String getProcessinstancename() {
		return processinstancename;
	}

	public void setProcessinstancename(String processinstancename) {
		this.processinstancename = processinstancename;
	}

	public Long getWorkitemid() {
		return workitemid;
	}

	public void setWorkitemid(Long workitemid) {
		this.workitemid = workitemid;
	}

	public String getTacheName() {
		return tacheName;
	}

	public void setTacheName(String tacheName) {
		this.tacheName = tacheName;
	}

	public Long getOrderId() {
		return orderId;
	}

	/**
	 * orderId is a Long that may be null, whereas orderCode and orderTitle are strings filled
	 * independently of it.
	 */
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public String getOrderTypeName() {
		return orderTypeName;
	}

	/**
	 * Order type and state are carried only as names, with no code fields beside them in this
	 * bean.
	 */
	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}

	public String getOrderStateName() {
		return orderStateName;
	}

	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getCustTypeName() {
		return custTypeName;
	}

	public void setCustTypeName(String custTypeName) {
		this.custTypeName = custTypeName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public Date getAcceptDate() {
		return acceptDate;
	}

	/**
	 * acceptDate and finishDate keep the caller's Date objects; no check makes finishDate follow
	 * acceptDate.
	 */
	public void setAcceptDate(Date acceptDate) {
		this.acceptDate = acceptDate;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}
}
