/*
 * Carries the flat set of text and date values for one printed order, covering customer, contact,
 * A and Z end location, device, condition and resource fields, and is the object PrintDto holds
 * through setPrintOrderDto. Callers fill it through the setters, which simply store each argument,
 * and readers get the values back through the getters. There is no constructor logic, validation
 * or derived value: every field stays null until set, and a getter returns exactly what the last
 * setter stored.
 */
package com.welvitor.iom.order.dto.print;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or renaming a field or method changes it, and a copy serialized before the change will fail to
 * deserialize. Unlike PrintDto, this class does not override equals or hashCode, so two instances
 * are equal only if they are the same object.
 */
public class PrintOrderDto implements Serializable {

	private String indepProdName; // 产品名称
	private String contact; // 联系人
	private String zContact; // Z端联系人
	private String custContactInfo; // 客户联系方式
	/**
	 * The four Date fields (acceptDate, bespDate, bespConstructDate, rentDate) are mutable
	 * java.util.Date objects kept by reference, so a caller that changes a Date after setting it
	 * also changes what this object returns.
	 */
	private Date acceptDate; // 订单受理日期
	private String orderTitle; // 标题
	private String productName; // 套餐名称
	/**
	 * Has no existing description; like the other fields it is only stored and returned, with
	 * setEvtWithProdName and getEvtWithProdName as its sole accessors.
	 */
	private String evtWithProdName;
	private Date bespDate; // 客户要求完成时间
	private Date bespConstructDate;// 客户要求施工时间
	private Date rentDate; // 资费月份
	private String comments; // 备注
	private String orderPriority; // 订单优先级
	private String maintenanceGrade; // 维护
	private String networkGrade; // 网络优先级
	private String applStaffName; // 承接人名称
	private String applOrgName; // 受理单位名称
	/**
	 * These condition fields are Strings, not booleans, so whatever text the caller passes,
	 * including null, is stored unchanged; nothing here limits them to a fixed set of values.
	 */
	private String roomIsOk; // 机房条件是否满足
	private String equipIsOk; // 设备条件是否满足
	private String powerIsOk; // 供电条件是否满足
	private String pipelingIsOk; // 管线条件是否满足
	private String userInterface; // 客户接口类型
	/**
	 * The A-end fields here and the Z-end fields that follow are parallel groups with matching
	 * accessors; the class does not tie the two ends together or check that both are filled.
	 */
	private String aAreaName; // A 局向名称
	private String aRefTelNbr; // A电话号码
	private String aRefAddrId;// a addr_id
	private String aExchName; // A 局向名称
	private String aAddressName; // A电话号码/地址
	private String zAreaName; // Z 局向名
	private String zRefTelNbr; // Z电话号码
	private String zRefAddrId;// z addr_id
	private String zExchName; // Z 局向名
	private String zAddressName; // Z电话号码/地址
	private String aDeviceName; // A端设备名称
	private String aModelNo; // A端设备类型
	private String aSupplier; // A端供应商
	private String zDeviceName; // Z端设备名称
	private String zModelNo; // Z端设备类型
	private String zSupplier; // Z端供应商
	private String resService; // 线路类型
	private String custName;//客户名称
	private String custCode;//客户编号
	private String linkmanName; //客户联系人
	private String officePhone; //固定电话
	private String gradeName;//客户级别
	private String custManager;//客服经理
	private String cmTele;//客服经理电话
	private String address;//客户地址
	/**
	 * resXML, newResXML and oldResXML are kept as raw text; this class neither parses them nor
	 * checks that they are well-formed XML.
	 */
	private String resXML; // 规划指标
	private String newResXML;
	private String oldResXML; // 残余指标
	private String projectManager;// 项目经理
	private String accNbr;//业务号码
	
	public void setIndepProdName(String indepProdName) {
		this.indepProdName = indepProdName;
	}


	public void setOrderPriority(String orderPriority) {
		this.orderPriority = orderPriority;
	}


	public void setMaintenanceGrade(String maintenanceGrade) {
		this.maintenanceGrade = maintenanceGrade;
	}

	public void setNetworkGrade(String networkGrade) {
		this.networkGrade = networkGrade;
	}

	public void setAcceptDate(Date acceptDate) {
		this.acceptDate = acceptDate;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public void setCustContactInfo(String custContactInfo) {
		this.custContactInfo = custContactInfo;
	}
	
	public void setContact(String contact) {
		this.contact = contact;
	}
	
	/**
	 * The accessor has a capital Z after set/get, so under java.beans naming the property is seen
	 * as ZContact, not zContact; reflective or bean-based readers must use that spelling, and the
	 * same holds for every accessor of an a- or z-prefixed field.
	 */
	public void setZContact(String zContact) {
		this.zContact = zContact;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setEvtWithProdName(String evtWithProdName) {
		this.evtWithProdName = evtWithProdName;
	}

	public void setBespDate(Date bespDate) {
		this.bespDate = bespDate;
	}


	public void setRentDate(Date rentDate) {
		this.rentDate = rentDate;
	}


	public void setComments(String comments) {
		this.comments = comments;
	}


	public void setBespConstructDate(Date bespConstructDate) {
		this.bespConstructDate = bespConstructDate;
	}


	public void setApplStaffName(String applStaffName) {
		this.applStaffName = applStaffName;
	}


	public void setApplOrgName(String applOrgName) {
		this.applOrgName = applOrgName;
	}


	public void setRoomIsOk(String roomIsOk) {
		this.roomIsOk = roomIsOk;
	}


	public void setEquipIsOk(String equipIsOk) {
		this.equipIsOk = equipIsOk;
	}


	public void setPowerIsOk(String powerIsOk) {
		this.powerIsOk = powerIsOk;
	}


	public void setPipelingIsOk(String pipelingIsOk) {
		this.pipelingIsOk = pipelingIsOk;
	}


	public void setUserInterface(String userInterface) {
		this.userInterface = userInterface;
	}


	/**
	 * Bean introspection names this property AAreaName; renaming the field alone leaves that
	 * mapping in place, while renaming the accessor changes it.
	 */
	public void setAAreaName(String aAreaName) {
		this.aAreaName = aAreaName;
	}


	public void setARefTelNbr(String aRefTelNbr) {
		this.aRefTelNbr = aRefTelNbr;
	}


	public void setARefAddrId(String aRefAddrId) {
		this.aRefAddrId = aRefAddrId;
	}


	public void setAExchName(String aExchName) {
		this.aExchName = aExchName;
	}



	public void setAAddressName(String aAddressName) {
		this.aAddressName = aAddressName;
	}



	public void setZAreaName(String zAreaName) {
		this.zAreaName = zAreaName;
	}



	public void setZRefTelNbr(String zRefTelNbr) {
		this.zRefTelNbr = zRefTelNbr;
	}



	public void setZRefAddrId(String zRefAddrId) {
		this.zRefAddrId = zRefAddrId;
	}



	public void setZExchName(String zExchName) {
		this.zExchName = zExchName;
	}



	public void setZAddressName(String zAddressName) {
		this.zAddressName = zAddressName;
	}



	public void setADeviceName(String aDeviceName) {
		this.aDeviceName = aDeviceName;
	}



	public void setAModelNo(String aModelNo) {
		this.aModelNo = aModelNo;
	}



	

	public void setZDeviceName(String zDeviceName) {
		this.zDeviceName = zDeviceName;
	}



	public void setZModelNo(String zModelNo) {
		this.zModelNo = zModelNo;
	}



	public void setASupplier(String aSupplier) {
		this.aSupplier = aSupplier;
	}



	public void setZSupplier(String zSupplier) {
		this.zSupplier = zSupplier;
	}



	public void setResService(String resService) {
		this.resService = resService;
	}



	public void setCustName(String custName) {
		this.custName = custName;
	}



	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}



	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}



	public void setLinkmanName(String linkmanName) {
		this.linkmanName = linkmanName;
	}



	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}



	public void setCustManager(String custManager) {
		this.custManager = custManager;
	}



	public void setCmTele(String cmTele) {
		this.cmTele = cmTele;
	}



	public void setAddress(String address) {
		this.address = address;
	}



	public void setResXML(String resXML) {
		this.resXML = resXML;
	}



	public void setProjectManager(String projectManager) {
		this.projectManager = projectManager;
	}



	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}


	public void setNewResXML(String newResXML) {
		this.newResXML = newResXML;
	}


	public void setOldResXML(String oldResXML) {
		this.oldResXML = oldResXML;
	}


	/**
	 * The getters hand back the stored reference directly; for the String fields this has no side
	 * effect since String is immutable, but the Date fields share their object with the caller.
	 */
	public String getIndepProdName() {
		return indepProdName;
	}


	public String getOrderPriority() {
		return orderPriority;
	}


	public String getMaintenanceGrade() {
		return maintenanceGrade;
	}


	public String getNetworkGrade() {
		return networkGrade;
	}


	/**
	 * Returns the same Date instance passed to setAcceptDate, so calling setTime on the result
	 * alters this object too.
	 */
	public Date getAcceptDate() {
		return acceptDate;
	}


	public String getOrderTitle() {
		return orderTitle;
	}


	public String getCustContactInfo() {
		return custContactInfo;
	}
	
	public String getContact() {
		return contact;
	}
	
	/**
	 * Reads the value stored by setZContact; together they form the ZContact bean property.
	 */
	public String getZContact() {
		return zContact;
	}
	public String getProductName() {
		return productName;
	}


	public String getEvtWithProdName() {
		return evtWithProdName;
	}


	public Date getBespDate() {
		return bespDate;
	}


	public Date getRentDate() {
		return rentDate;
	}


	public String getComments() {
		return comments;
	}


	public Date getBespConstructDate() {
		return bespConstructDate;
	}


	public String getApplStaffName() {
		return applStaffName;
	}


	public String getApplOrgName() {
		return applOrgName;
	}


	public String getRoomIsOk() {
		return roomIsOk;
	}


	public String getEquipIsOk() {
		return equipIsOk;
	}


	public String getPowerIsOk() {
		return powerIsOk;
	}


	public String getPipelingIsOk() {
		return pipelingIsOk;
	}


	public String getUserInterface() {
		return userInterface;
	}


	public String getAAreaName() {
		return aAreaName;
	}


	public String getARefTelNbr() {
		return aRefTelNbr;
	}


	public String getARefAddrId() {
		return aRefAddrId;
	}


	public String getAExchName() {
		return aExchName;
	}


	public String getAAddressName() {
		return aAddressName;
	}


	public String getZAreaName() {
		return zAreaName;
	}


	public String getZRefTelNbr() {
		return zRefTelNbr;
	}


	public String getZRefAddrId() {
		return zRefAddrId;
	}


	public String getZExchName() {
		return zExchName;
	}


	public String getZAddressName() {
		return zAddressName;
	}


	public String getADeviceName() {
		return aDeviceName;
	}


	public String getAModelNo() {
		return aModelNo;
	}



	public String getZDeviceName() {
		return zDeviceName;
	}


	public String getZModelNo() {
		return zModelNo;
	}


	public String getASupplier() {
		return aSupplier;
	}



	public String getZSupplier() {
		return zSupplier;
	}


	public String getResService() {
		return resService;
	}


	public String getCustName() {
		return custName;
	}


	public String getCustCode() {
		return custCode;
	}


	public String getGradeName() {
		return gradeName;
	}


	public String getLinkmanName() {
		return linkmanName;
	}


	public String getOfficePhone() {
		return officePhone;
	}


	public String getCustManager() {
		return custManager;
	}


	public String getCmTele() {
		return cmTele;
	}


	public String getAddress() {
		return address;
	}


	/**
	 * Returns the stored text exactly as set, with no trimming or decoding; an unset value comes
	 * back as null.
	 */
	public String getResXML() {
		return resXML;
	}


	public String getProjectManager() {
		return projectManager;
	}


	public String getAccNbr() {
		return accNbr;
	}


	public String getNewResXML() {
		return newResXML;
	}


	public String getOldResXML() {
		return oldResXML;
	}


	
}
