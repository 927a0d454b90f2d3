package com.welvitor.iom.order.dto;

import com.zterc.uos.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 运营人员通过界面输入查询条件
 */
public class QryConditionDto implements Serializable {
	
	private String[] areaIds;
	private String[] orderPriority;
	private String[] orderState;
	private Date startDate;
	private Date endDate;
	private String orderCode;
	private String[] custTypes;
	private String isOverTime;
	private String accNbr;
	private String oldAccNbr;
	private String partyName;
	private String custOrderCode;
	private String[] serviceIds;
	private String[] tacheIds;
	private String qryType;
	private boolean containChgRel;
	private String[] orderType;
	private String[] orderClass;
	private String[] checkFlag;
	private String suspendHandleState;
	private String[] reasonIds;
	private String custOrderId;
	private String groupOrderId;
	private Date alertStartDate;
	private Date alertEndDate;
	private Date limitStartDate;
	private Date limitEndDate;
	private Date orderStartDate;
	private Date orderEndDate;
	private String custType;
	private String workOrderCode;
	private String[] ids;
	private String orderTitle;
	private String acceptStaff;
	private String[] custGrades;
	private String accessNbr;
	private String custManagerName;
	private String projMgrId;
	private String projMgrOrgId;
	private String projMgrJobId;
	private String[] certTypeId;
	private String certNbr;
	private String custCode;
	private String groupOrderCode;
	private String[] soType;
	private String childOrderClass;
	private String isLike;
	/**
	 * Holds the bound number of a converged product.
	 */
	private String bindNbr;  //融合产品绑定号码
	private String chargeNbr;
	private String isBindRes;
	private String queryType;
	private String returnReasonRemarks;
	private Date happenStartDate;
	private Date happenEndDate;
	private String[] exchIds;
	private String finishConfirmState;
	private boolean isProjMgr;
	private String prodName;
	private String crmProdId;
	private Date waitStartDate;
	private Date waitEndDate;
	
	private String[] prodIds;
	private String isInform;
	private Long orderId;
	private String envPrintState;
	private String searchType;
	private String prodGroupType;
	
	
	
	/**
	 * @param areaIds the areaIds to set
	 */
	public void setAreaIds(String[] areaIds) {
		this.areaIds = areaIds;
	}
	/**
	 * @param orderPriority the orderPriority to set
	 */
	public void setOrderPriority(String[] orderPriority) {
		this.orderPriority = orderPriority;
	}
	/**
	 * @param orderState the orderState to set
	 */
	public void setOrderState(String[] orderState) {
		this.orderState = orderState;
	}
	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	/**
	 * @param orderCode the orderCode to set
	 */
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/**
	 * @param isOverTime the isOverTime to set
	 */
	public void setIsOverTime(String isOverTime) {
		this.isOverTime = isOverTime;
	}
	/**
	 * @param accNbr the accNbr to set
	 */
	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}
	/**
	 * @param partyName the partyName to set
	 */
	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
	/**
	 * @param workOrderCode the workOrderCode to set
	 */
	public void setWorkOrderCode(String workOrderCode) {
		this.workOrderCode = workOrderCode;
	}
	
	/**
	 * @param custOrderCode the custOrderCode to set
	 */
	public void setCustOrderCode(String custOrderCode) {
		this.custOrderCode = custOrderCode;
	}	
	
	/**
	 * @param serviceIds the serviceIds to set
	 */
	public void setServiceIds(String[] serviceIds) {
		this.serviceIds = serviceIds;
	}
	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	/**
	 * @param qryType the qryType to set
	 */
	public void setQryType(String qryType) {
		this.qryType = qryType;
	}
	/**
	 * @param containChgRel the containChgRel to set
	 */
	public void setContainChgRel(boolean containChgRel) {
		this.containChgRel = containChgRel;
	}
	/**
	 * @param tacheIds the tacheIds to set
	 */
	public void setTacheIds(String[] tacheIds) {
		this.tacheIds = tacheIds;
	}
	/**
	 * @param orderType the orderType to set
	 */
	public void setOrderType(String[] orderType) {
		this.orderType = orderType;
	}
	/**
	 * @param suspendHandleState the suspendHandleState to set
	 */
	public void setSuspendHandleState(String suspendHandleState) {
		this.suspendHandleState = suspendHandleState;
	}
	/**
	 * @param reasonIds the reasonIds to set
	 */
	public void setReasonIds(String[] reasonIds) {
		this.reasonIds = reasonIds;
	}
	/**
	 * @param custOrderId the custOrderId to set
	 */
	public void setCustOrderId(String custOrderId) {
		this.custOrderId = custOrderId;
	}
	
	/**
	 * @param groupOrderId the groupOrderId to set
	 */
	public void setGroupOrderId(String groupOrderId) {
		this.groupOrderId = groupOrderId;
	}	
	
	public void setAlertStartDate(Date alertStartDate) {
		this.alertStartDate = alertStartDate;
	}
	
	public void setAlertEndDate(Date alertEndDate) {
		this.alertEndDate = alertEndDate;
	}
	
	public void setLimitStartDate(Date limitStartDate) {
		this.limitStartDate = limitStartDate;
	}
	
	public void setLimitEndDate(Date limitEndDate) {
		this.limitEndDate = limitEndDate;
	}
	
	/**
	 * @param custTypes the custTypes to set
	 */
	public void setCustTypes(String[] custTypes) {
		this.custTypes = custTypes;
	}
	
	/**
	 * @param custGrades the custGrades to set
	 */
	public void setCustGrades(String[] custGrades) {
		this.custGrades = custGrades;
	}
	
	public void setCustType(String custType) {
		this.custType = custType;
	}
	/**
	 * @param orderClass the orderClass to set
	 */
	public void setOrderClass(String[] orderClass) {
		this.orderClass = orderClass;
	}
	/**
	 * @return the startDate
	 */
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * @return the orderCode
	 */
	public String getOrderCode() {
		// Null stays null so the caller can leave the condition out.
		if (this.orderCode == null) {
			return null;
		}
		// Any non-null isLike, even an empty string, turns on fuzzy matching. The wrapped value is
		// written back into the field, so each call adds another pair of percent signs: "A1"
		// becomes "%A1%", then "%%A1%%" on the next call.
		if(this.isLike!=null){
			// 支持准确查询与模糊查询
			orderCode = new StringBuffer().append("%").append(orderCode).append("%").toString();
		}
		return orderCode;
	}

	/**
	 * @return the isOverTime
	 */
	public String getIsOverTime() {
		return isOverTime;
	}

	/**
	 * @return the accNbr
	 */
	public String getAccNbr() {
		if (this.accNbr == null) {
			return null;
		}
		// Only a trailing wildcard is added, giving a prefix match: "138" becomes "138%". As with
		// orderCode, the field is overwritten and each call appends another "%".
		if(this.isLike!=null){
			// 支持准确查询与模糊查询
			accNbr = new StringBuffer().append(accNbr).append("%").toString();
		}
		return accNbr;
	}

	/**
	 * @return the partyName
	 */
	public String getPartyName() {
		if (this.partyName == null) {
			return null;
		}
		// Wraps on both sides and overwrites the field, so repeated calls keep adding percent
		// signs.
		if(this.isLike!=null){
			// 支持准确查询与模糊查询
			partyName =  new StringBuffer().append("%").append(partyName).append("%").toString();
		}
		return partyName;
	}
	/**
	 * @return the workOrderCode
	 */
	public String getWorkOrderCode() {
		if (this.workOrderCode == null) {
			return null;
		}
		// Same write-back wrapping as orderCode; read this getter once per query.
		if(this.isLike!=null){
			// 支持准确查询与模糊查询
			workOrderCode =  new StringBuffer().append("%").append(workOrderCode).append("%").toString();
		}		
		return workOrderCode;
	}	
	
	/**
	 * @return the custOrderCode
	 */
	public String getCustOrderCode() {
		if (this.custOrderCode == null) {			
			return null;
		}
		// Same write-back wrapping as orderCode; read this getter once per query.
		if(this.isLike!=null){
			// 支持准确查询与模糊查询
			custOrderCode =  new StringBuffer().append("%").append(custOrderCode).append("%").toString();
		}
		return custOrderCode;
	}	
	/**
	 * @return the endDate
	 */
	public Date getEndDate() {
		return endDate;
	}
	
	/**
	 * @return the qryType
	 */
	public String getQryType() {
		return qryType;
	}

	/**
	 * @return the containChgRel
	 */
	public boolean isContainChgRel() {
		return containChgRel;
	}
	/**
	 * @return the suspendHandleState
	 */
	public String getSuspendHandleState() {
		return suspendHandleState;
	}
	/**
	 * @return the custOrderId
	 */
	public String getCustOrderId() {
		return custOrderId;
	}
	/**
	 * @return the groupOrderId
	 */
	public String getGroupOrderId() {
		return groupOrderId;
	}
	/**
	 * @return the alertStartDate
	 */
	public Date getAlertStartDate() {
		return alertStartDate;
	}
	/**
	 * @return the alertEndDate
	 */
	public Date getAlertEndDate() {
		return alertEndDate;
	}
	/**
	 * @return the limitStartDate
	 */
	public Date getLimitStartDate() {
		return limitStartDate;
	}
	/**
	 * @return the limitEndDate
	 */
	public Date getLimitEndDate() {
		return limitEndDate;
	}
	
	/**
	 * @return the custType
	 */
	public String getCustType() {
		return custType;
	}
	/**
	 * @return the orderTitle
	 */
	public String getOrderTitle() {
		return orderTitle;
	}
	/**
	 * @return the orderStartDate
	 */
	public Date getOrderStartDate() {
		return orderStartDate;
	}
	/**
	 * @return the orderEndDate
	 */
	public Date getOrderEndDate() {
		return orderEndDate;
	}
	/**
	 * @return the orderClass
	 */
	public String getOrderClass() {
		// Unlike the id getters below, no null check is made here, and the quotes from
		// getQryCondtion are kept, which suits string-valued columns.
		return StringUtils.getQryCondtion(orderClass,true);
	}
	
	public String getCustTypes() {
		return StringUtils.getQryCondtion(custTypes,true);
	}
	/**
	 * @return the custGrades
	 */
	public String getCustGrades() {
		if (this.custGrades == null) {
			return null;
		}
		// The quotes from getQryCondtion are removed so the list can be used against a numeric
		// column.
		String custGrades = StringUtils.getQryCondtion(this.custGrades,true).replaceAll("\\'", "");
		return custGrades;
	}
	/**
	 * @return the reasonIds
	 */
	public String getReasonIds() {
		if (this.reasonIds == null) {
			return null;
		}
		// Quotes are removed, as for custGrades, for use as a numeric list.
		String reasonIds = StringUtils.getQryCondtion(this.reasonIds,true).replaceAll("\\'", "");
		return reasonIds;
	}
	/**
	 * @return the orderType
	 */
	public String getOrderType() {
		return StringUtils.getQryCondtion(orderType,true);
	}	
	/**
	 * @return the tacheIds
	 */
	public String getTacheIds() {
		if (this.tacheIds == null) {
			return null;
		}
		// Quotes are removed, as for custGrades, for use as a numeric list.
		String tacheIds = StringUtils.getQryCondtion(this.tacheIds,true).replaceAll("\\'", "");
		return tacheIds;
	}
	/**
	 * @return the areaIds
	 */
	public String getAreaIds() {
		if (this.areaIds == null) {
			return null;
		}
		// Quotes are removed, as for custGrades, for use as a numeric list.
		String  areaIds= StringUtils.getQryCondtion(this.areaIds,true).replaceAll("\\'", "");
		return areaIds;
	}
	/**
	 * Returns only the first selected area. It throws NullPointerException when areaIds is null
	 * and ArrayIndexOutOfBoundsException when the array is empty.
	 */
	public String getAreaIdHis() {
		
		return this.areaIds[0];
	}

	/**
	 * @return the orderPriority
	 */
	public String getOrderPriority() {
		return StringUtils.getQryCondtion(orderPriority,true);
	}
	/**
	 * @return the orderState
	 */
	public String getOrderState() {
		return StringUtils.getQryCondtion(orderState,true);
	}
	/**
	 * Returns only the first state and has the same null and empty-array failures as getAreaIdHis.
	 */
	public String getOrderStateHis() {
		return this.orderState[0];
	}
	/**
	 * @return the serviceIds
	 */
	public String getServiceIds() {
		if (this.serviceIds == null) {
			return null;
		}
		String serviceIds = StringUtils.getQryCondtion(this.serviceIds,true).replaceAll("\\'", "");
		return serviceIds;
	}
	/**
	 * Returns only the first service id and has the same null and empty-array failures as
	 * getAreaIdHis.
	 */
	public String getServiceIdHis() {
		return this.serviceIds[0];
	}
	/**
	 * @param ids the ids to set
	 */
	public void setIds(String[] ids) {
		this.ids = ids;
	}	
	
	/**
	 * @param orderTitle the orderTitle to set
	 */
	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}
	
	/**
	 * @param orderStartDate the orderStartDate to set
	 */
	public void setOrderStartDate(Date orderStartDate) {
		this.orderStartDate = orderStartDate;		
	}
	
	/**
	 * @param orderEndDate the orderEndDate to set
	 */
	public void setOrderEndDate(Date orderEndDate) {
		this.orderEndDate = orderEndDate;		
	}
	/**
	 * @return the ids
	 */
	public String getIds() {
		if (this.ids == null) {
			return null;
		}
		// Quotes are removed, as for custGrades, for use as a numeric list.
		String ids = StringUtils.getQryCondtion(this.ids,true).replaceAll("\\'", "");
		return ids;
	}
	
	/**
	 * @return the accessNbr
	 */
	public String getAccessNbr() {
		return accessNbr;
	}
	
	/**
	 * @return the custManagerName
	 */
	public String getCustManagerName() {
		return custManagerName;
	}
	
	/**
	 * @return the acceptStaff
	 */
	public String getAcceptStaff() {
		return acceptStaff;
	}
	
	/**
	 * @return the projMgrId
	 */
	public String getProjMgrId() {
		return projMgrId;
	}
	
	/**
	 * @return the projMgrOrgId
	 */
	public String getProjMgrOrgId() {
		return projMgrOrgId;
	}
	
	/**
	 * @return the projMgrJobId
	 */
	public String getProjMgrJobId() {
		return projMgrJobId;
	}
	
	/**
	 * @return the certTypeId
	 */
	public String getCertTypeId() {
		return StringUtils.getQryCondtion(this.certTypeId,true);
	}
	
	/**
	 * @return the certNbr
	 */
	public String getCertNbr() {
		if (this.certNbr == null) {			
			return null;
		}
		// Same write-back wrapping as orderCode; read this getter once per query.
		if(this.isLike!=null){
			// 支持准确查询与模糊查询
			certNbr =  new StringBuffer().append("%").append(certNbr).append("%").toString();
		}
		return certNbr;
	}	
		
	/**
	 * @param accessNbr the accessNbr to set
	 */
	public void setAccessNbr(String accessNbr) {
		this.accessNbr = accessNbr;
	}
	
	/**
	 * @param custManagerName the custManagerName to set
	 */
	public void setCustManagerName(String custManagerName) {
		this.custManagerName = custManagerName;
	}
	
	/**
	 * @param acceptStaff the acceptStaff to set
	 */
	public void setAcceptStaff(String acceptStaff) {
		this.acceptStaff = acceptStaff;
	}
	
	/**
	 * @param projMgrId the projMgrId to set
	 */
	public void setProjMgrId(String projMgrId) {
		this.projMgrId = projMgrId;
	}
	
	/**
	 * @param projMgrOrgId the projMgrOrgId to set
	 */
	public void setProjMgrOrgId(String projMgrOrgId) {
		this.projMgrOrgId = projMgrOrgId;
	}
	
	/**
	 * @param projMgrJobId the projMgrJobId to set
	 */
	public void setProjMgrJobId(String projMgrJobId) {
		this.projMgrJobId = projMgrJobId;
	}
	
	/**
	 * @param certTypeId the certTypeId to set
	 */
	public void setCertTypeId(String[] certTypeId) {
		this.certTypeId = certTypeId;
	}
	
	/**
	 * @param certNbr the certNbr to set
	 */
	public void setCertNbr(String certNbr) {
		this.certNbr = certNbr;
	}
		
	/**
	 * @return the custCode
	 */
	public String getCustCode() {
		if (this.custCode == null) {			
			return null;
		}
		// Same write-back wrapping as orderCode; read this getter once per query.
		if(this.isLike!=null){
			// 支持准确查询与模糊查询
			custCode =  new StringBuffer().append("%").append(custCode).append("%").toString();
		}		
		return custCode;
	}	
	
	/**
	 * @param custCode the custCode to set
	 */
	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}
		
	/**
	 * @return the childOrderClass
	 */
	public String getChildOrderClass() {
		return childOrderClass;
	}
	
	/**
	 * @return the soType
	 */
	public String getSoType() {
		if (this.soType == null) {
			return null;
		}
		// The quotes are kept here, unlike the id lists.
		String soTypes = StringUtils.getQryCondtion(this.soType,true);
		return soTypes;
	}
	
	/**
	 * Returns only the first soType and has the same null and empty-array failures as
	 * getAreaIdHis.
	 */
	public String getSoTypeHis() {
		return this.soType[0];
	}	
	
	/**
	 * @return the groupOrderCode
	 */
	public String getGroupOrderCode() {
		return groupOrderCode;
	}
	
	/**
	 * @param childOrderClass the childOrderClass to set
	 */
	public void setChildOrderClass(String childOrderClass) {
		this.childOrderClass = childOrderClass;
	}
	
	/**
	 * @param soType the soType to set
	 */
	public void setSoType(String[] soType) {
		this.soType = soType;
	}
	
	/**
	 * @param groupOrderCode the groupOrderCode to set
	 */
	public void setGroupOrderCode(String groupOrderCode) {
		this.groupOrderCode = groupOrderCode;
	}
	/**
	 * @return the isLike
	 */
	public String getIsLike() {
		return isLike;
	}
	/**
	 * @param isLike the isLike to set
	 */
	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}
	
	/**
	 * @return the bindNbr
	 */
	
	public String getBindNbr() {
		return bindNbr;
	}
	
	/**
	 * @param bindNbr the bindNbr to set
	 */
	
	public void setBindNbr(String bindNbr) {
		this.bindNbr = bindNbr;
	}	
	
	public String getChargeNbr() {
		return chargeNbr;
	}	
	
	public String getIsBindRes() {
		return isBindRes;
	}
	
	public String getQueryType() {
		return queryType;
	}
	public String getReturnReasonRemarks() {
		return returnReasonRemarks;
	}
	public Date getHappenStartDate() {
		return happenStartDate;
	}
	public Date getHappenEndDate() {
		return happenEndDate;
	}
	public String getFinishConfirmState() {
		return finishConfirmState;
	}
	
	/**
	 * The doubled "Is" comes from the field isProjMgr; bean introspection exposes the property as
	 * isProjMgr through this name.
	 */
	public boolean isIsProjMgr() {
		return isProjMgr;
	}
	public String getOldAccNbr() {
		if (this.oldAccNbr == null) {
			return null;
		}
		// Works on a local copy, so unlike accNbr the field is not changed and repeated calls give
		// the same "prefix%" result.
		String oldAccNbr=this.oldAccNbr;
		if(this.isLike!=null){
			// 支持准确查询与模糊查询
			oldAccNbr = new StringBuffer().append(this.oldAccNbr).append("%").toString();
		}
		return oldAccNbr;
	}

	public String getProdName() {
		if (this.prodName == null) {
			return null;
		}
		// Same write-back wrapping as orderCode; read this getter once per query.
		if(this.isLike!=null){
			// 支持准确查询与模糊查询
			prodName =  new StringBuffer().append("%").append(prodName).append("%").toString();
		}
		return prodName;
	}
	
	/**
	 * @return the waitStartDate
	 */
	public Date getWaitStartDate() {
		return waitStartDate;
	}
	/**
	 * @return the waitEndDate
	 */
	public Date getWaitEndDate() {
		return waitEndDate;
	}
	/**
	 * @return the isInform
	 */
	public String getIsInform() {
		return isInform;
	}	
	public Long getOrderId() {
		return orderId;
	}
	public String getCrmProdId() {
		return crmProdId;
	}
	
	public String getProdIds() {
		if (this.prodIds == null) {
			return null;
		}
		// Quotes are removed, as for custGrades, for use as a numeric list.
		String prodIds = StringUtils.getQryCondtion(this.prodIds,true).replaceAll("\\'", "");
		return prodIds;
	}
	
	
	/**
	 * No null check is made here, so what it returns for null exchIds depends on getQryCondtion.
	 */
	public String getExchIds() {
		return StringUtils.getQryCondtion(this.exchIds,true);
	}
	
	
	public void setChargeNbr(String chargeNbr) {
		this.chargeNbr = chargeNbr;
	}
	public void setIsBindRes(String isBindRes) {
		this.isBindRes = isBindRes;
	}
	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}
	public void setReturnReasonRemarks(String returnReasonRemarks) {
		this.returnReasonRemarks = returnReasonRemarks;
	}
	public void setHappenStartDate(Date happenStartDate) {
		this.happenStartDate = happenStartDate;
	}
	public void setHappenEndDate(Date happenEndDate) {
		this.happenEndDate = happenEndDate;
	}

	public void setExchIds(String[] exchIds) {
		this.exchIds = exchIds;
	}
	
	public void setFinishConfirmState(String finishConfirmState) {
		this.finishConfirmState = finishConfirmState;
	}
	public void setIsProjMgr(boolean isProjMgr) {
		this.isProjMgr = isProjMgr;
	}
	/**
	 * @param oldAccNbr the oldAccNbr to set
	 */
	public void setOldAccNbr(String oldAccNbr) {
		this.oldAccNbr = oldAccNbr;
	}
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
	
	/**
	 * @param prodIds the prodIds to set
	 */
	public void setProdIds(String[] prodIds) {
		this.prodIds = prodIds;
	}
	
	/**
	 * @param waitStartDate the waitStartDate to set
	 */
	public void setWaitStartDate(Date waitStartDate) {
		this.waitStartDate = waitStartDate;
	}
	
	/**
	 * @param waitEndDate the waitEndDate to set
	 */
	public void setWaitEndDate(Date waitEndDate) {
		this.waitEndDate = waitEndDate;
	}
	
	/**
	 * @param isInform the isInform to set
	 */
	public void setIsInform(String isInform) {
		this.isInform = isInform;
	}
	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	
	/**
	 * @param crmProdId the crmProdId to set
	 */
	public void setCrmProdId(String crmProdId) {
		this.crmProdId = crmProdId;
	}
	/**
	 * @return the envPrintState
	 */
	public String getEnvPrintState() {
		return envPrintState;
	}
	/**
	 * @param envPrintState the envPrintState to set
	 */
	public void setEnvPrintState(String envPrintState) {
		this.envPrintState = envPrintState;
	}
	/**
	 * @return the checkFlag
	 */
	public String[] getCheckFlag() {
		return checkFlag;
	}

	/**
	 * @return the searchType
	 */
	public String getSearchType() {
		return searchType;
	}
	/**
	 * @param checkFlag the checkFlag to set
	 */
	public void setCheckFlag(String[] checkFlag) {
		this.checkFlag = checkFlag;
	}
	/**
	 * @param searchType the searchType to set
	 */
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	/**
	 * @return the prodGroupType
	 */
	public String getProdGroupType() {
		return prodGroupType;
	}
	/**
	 * @param prodGroupType the prodGroupType to set
	 */
	public void setProdGroupType(String prodGroupType) {
		this.prodGroupType = prodGroupType;
	}
	
}
