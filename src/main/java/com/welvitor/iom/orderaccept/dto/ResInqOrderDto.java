/*
 * Carries one inquiry record with its order and work-order IDs, type, area, content, the org and
 * staff that raised it, the receiving party, a parent inquiry ID, three file codes, state and
 * dates, plus a project title, project code and resFlag. Many facts come as an ID and name pair,
 * for example resInqTypeId with resInqTypeName and inqStaffId with inqStaffName. Each half of a
 * pair has its own setter, so nothing keeps the pair consistent. All methods are plain accessors
 * over private fields, and unset fields read as null.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 资源询单实体
 *
 */
public class ResInqOrderDto implements Serializable {

	private Long id; // 主键

	private Long requireOrderId; // 订单ID

	private Long resInqTypeId;// 资源询单类型

	private String resInqTypeName;// 资源询单类型

	private String resInqOrderCode; // 询单号

	private Long areaId; // 区域ID

	private String areaName; // 区域名称

	private Long workOrderId; // 工单ID

	private String inqContent; // 询单内容

	private Long inqOrgId; // 询单生成区域

	private String inqOrgName; // 询单生成区域

	private Long inqStaffId; // 询单生成人

	private String inqStaffName; // 询单生成人

	private String recvPartyType; // 接收者类型（部门or 人员）

	private String recvPartyId; // 接收者（结合类型的string）

	/**
	 * recvPartyName is the display counterpart of recvPartyId and is set on its own, so changing
	 * the ID does not update the name.
	 */
	private String recvPartyName;

	/**
	 * parentInqId stays null unless setParentInqId is called, and this class neither resolves nor
	 * checks the inquiry it refers to.
	 */
	private Long parentInqId; // 父询单ID

	private String groupFileCode; // 集团文件编号

	private String provinceFileCode; // 省级文件编号

	private String cityFileCode; // 地市文件编号

	/**
	 * state is an unconstrained String and stateDate is a separate field, so setState leaves
	 * stateDate as it was.
	 */
	private String state; // 询单状态

	private Date stateDate; // 状态时间

	private Date createDate; // 创建时间

	public void setId(Long id) {
		this.id = id;
	}

	public void setRequireOrderId(Long requireOrderId) {
		this.requireOrderId = requireOrderId;
	}

	public void setResInqTypeId(Long resInqTypeId) {
		this.resInqTypeId = resInqTypeId;
	}

	public void setResInqOrderCode(String resInqOrderCode) {
		this.resInqOrderCode = resInqOrderCode;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}

	public void setInqContent(String inqContent) {
		this.inqContent = inqContent;
	}

	public void setInqOrgId(Long inqOrgId) {
		this.inqOrgId = inqOrgId;
	}

	public void setInqOrgName(String inqOrgName) {
		this.inqOrgName = inqOrgName;
	}

	public void setInqStaffId(Long inqStaffId) {
		this.inqStaffId = inqStaffId;
	}

	public void setInqStaffName(String inqStaffName) {
		this.inqStaffName = inqStaffName;
	}

	public void setParentInqId(Long parentInqId) {
		this.parentInqId = parentInqId;
	}

	public void setGroupFileCode(String groupFileCode) {
		this.groupFileCode = groupFileCode;
	}

	public void setProvinceFileCode(String provinceFileCode) {
		this.provinceFileCode = provinceFileCode;
	}

	public void setCityFileCode(String cityFileCode) {
		this.cityFileCode = cityFileCode;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	/**
	 * createDate and stateDate keep the Date objects passed in rather than copies, so mutating the
	 * caller's Date afterwards changes what the getters return.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setRecvPartyType(String recvPartyType) {
		this.recvPartyType = recvPartyType;
	}

	public void setRecvPartyId(String recvPartyId) {
		this.recvPartyId = recvPartyId;
	}

	public void setRecvPartyName(String recvPartyName) {
		this.recvPartyName = recvPartyName;
	}

	public void setResInqTypeName(String resInqTypeName) {
		this.resInqTypeName = resInqTypeName;
	}

	/**
	 * orderTitle, resFlag and requireOrderCode are declared at the end of the class. Java lets
	 * methods use fields declared later, so these accessors compile and behave like the others.
	 */
	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setResFlag(String resFlag) {
		this.resFlag = resFlag;
	}

	public void setRequireOrderCode(String requireOrderCode) {
		this.requireOrderCode = requireOrderCode;
	}

	public Long getId() {
		return id;
	}

	public Long getRequireOrderId() {
		return requireOrderId;
	}

	public Long getResInqTypeId() {
		return resInqTypeId;
	}

	public String getResInqOrderCode() {
		return resInqOrderCode;
	}

	public Long getAreaId() {
		return areaId;
	}

	public Long getWorkOrderId() {
		return workOrderId;
	}

	public String getInqContent() {
		return inqContent;
	}

	public Long getInqOrgId() {
		return inqOrgId;
	}

	public String getInqOrgName() {
		return inqOrgName;
	}

	public Long getInqStaffId() {
		return inqStaffId;
	}

	public String getInqStaffName() {
		return inqStaffName;
	}

	public Long getParentInqId() {
		return parentInqId;
	}

	public String getGroupFileCode() {
		return groupFileCode;
	}

	public String getProvinceFileCode() {
		return provinceFileCode;
	}

	public String getCityFileCode() {
		return cityFileCode;
	}

	public String getState() {
		return state;
	}

	public Date getStateDate() {
		return stateDate;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getRecvPartyType() {
		return recvPartyType;
	}

	public String getRecvPartyId() {
		return recvPartyId;
	}

	public String getRecvPartyName() {
		return recvPartyName;
	}

	public String getResInqTypeName() {
		return resInqTypeName;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getResFlag() {
		return resFlag;
	}

	public String getRequireOrderCode() {
		return requireOrderCode;
	}

	private String orderTitle; // 项目名称

	/**
	 * resFlag is a plain String, and no method here restricts it to particular values.
	 */
	private String resFlag; // 资源调度标志

	/**
	 * requireOrderCode pairs with requireOrderId but is set independently, so the code and the ID
	 * disagree if only one of them is updated.
	 */
	private String requireOrderCode; // 项目编码
}
