/*
 * Collects work-order search filters through plain setters and reshapes them in the getters at
 * read time. Array filters are joined by StringUtils.getQryCondtion, and some of these getters
 * then strip every apostrophe from the joined text. Text filters get LIKE wildcards only when
 * isLike is non-null. getOrderCode, getAccNbr, getBindNbr and their Like variants build a new
 * string on each call and leave their field alone. Dates, single ids, flag strings and the
 * checkFlag and disState arrays are returned as stored.
 */
package com.welvitor.iom.workorder.dto;

import com.zterc.uos.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * Query filter holder whose getters reshape raw input for the query layer. Several getters turn
 * arrays into condition strings. Some text getters also rewrite their own field with LIKE
 * wildcards, so the value seen depends on which getters ran before.
 */
public class QryConditionDto implements Serializable {
	
	/**
	 * getOrgIds returns null for a null or zero-length array, so an empty selection reads the same
	 * as no selection.
	 */
	private String[] orgIds;
	/**
	 * Unlike orgIds, getAreaIds screens only null. A zero-length array still goes through
	 * getQryCondtion.
	 */
	private String[] areaIds;
	/**
	 * Single-valued field kept apart from areaIds; neither getter reads the other field.
	 */
	private Long areaId;
	private String[] orderPriority;
	private String[] orderState;
	private String[] workOrderState;
	private Date startDate;
	private Date endDate;
	private String orderCode;
	/**
	 * getWorkOrderCode rewrites this field whenever isLike is non-null, so after the first read it
	 * holds the wrapped form.
	 */
	private String workOrderCode;
	private String returnResonIds;
	private String[] workOrderType;
	private String custType;
	private String isOverTime;
	/**
	 * Read by both getAccNbr and getAccNbrLike. Neither writes it back, so each sees the raw
	 * input.
	 */
	private String accNbr;
	private String partyName;
	private String custOrderCode;
	private String[] serviceIds;
	private Long serviceId;
	private String[] tacheIds;
	private Long tacheId;
	private String[] exchIds;
	private String[] checkFlag;
	
	private String[] systems;
	/**
	 * Primitive, so it reads false until set.
	 */
	private boolean containChgRel;
	
	private String startNo;
	private String endNo;
	
	private String qryType;
	private String staffId;
	private Long orgId;
	private String jobId;
	private String isAutoWorkOrder;
	private String successFlag;
	
	private String isFindFinishedWorkOrder;
	/**
	 * Primitive, so it reads false until set. It is independent of the String
	 * isFindFinishedWorkOrder.
	 */
	private boolean findInFinishedOrder;
	
	private String isFindSelf;	
	private String isSuspend;
	
	private Date beginDate;
	private Date finishDate;
	/**
	 * Already a single string and returned as set, with none of the joining or apostrophe
	 * stripping that orgIds gets.
	 */
	private String qualifiedOrgIds;
	private String qualifiedJobIds;
	private String isReserved;
	
	/**
	 * When isLike is non-null, custAddr, custName, certNbr, acceptStaff and custCode are each
	 * rewritten by their own getter. Calling the matching setter again restores the raw value.
	 */
	private String custAddr;
	private String custName;
	private Long certTypeId;
	private String certNbr;
	private String acceptStaff;
	private String custCode;
	private String[] printState;
	private String simpleFlag;
	private Long custGradeId;
	/**
	 * Only tested against null, so any non-null value, even "" or "false", turns on wildcard mode.
	 * Clearing it later does not undo a wrap already written into a field by a mutating getter.
	 */
	private String isLike;
	
	private String orderTitle;
	private String bindNbr;
	private String chargeNbr;
	private String isQualifiedOrg;
	private String isQualifiedJob;
	private String[] jobIds;
	private String[] staffIds;
	private Long workOrderId;
	private String isTimeAsc;
	private String oldAccNbr;
	private String isTypeDesc;
	private String loginStaffId;
	private String isInGroup;
	private String bokState;
	
	private String dateChangeFlag;
	
	private Date startAcceptDate;
	private Date endAcceptDate;
	
	private String[] disState;
	private String[] productType;
	private String[] serviceTypeIds;
	
	
	
	
	public void setOrgIds(String[] orgIds) {
		this.orgIds = orgIds;
	}


	public void setAreaIds(String[] areaIds) {
		this.areaIds = areaIds;
	}


	public void setOrderPriority(String[] orderPriority) {
		this.orderPriority = orderPriority;
	}


	public void setOrderState(String[] orderState) {
		this.orderState = orderState;
	}


	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}


	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}


	public void setCustType(String custType) {
		this.custType = custType;
	}


	public void setIsOverTime(String isOverTime) {
		this.isOverTime = isOverTime;
	}


	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}


	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}


	public void setCustOrderCode(String custOrderCode) {
		this.custOrderCode = custOrderCode;
	}


	public void setServiceIds(String[] serviceIds) {
		this.serviceIds = serviceIds;
	}


	public void setTacheIds(String[] tacheIds) {
		this.tacheIds = tacheIds;
	}


	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}


	public void setContainChgRel(boolean containChgRel) {
		this.containChgRel = containChgRel;
	}


	public void setWorkOrderState(String[] workOrderState) {
		this.workOrderState = workOrderState;
	}


	public void setWorkOrderCode(String workOrderCode) {
		this.workOrderCode = workOrderCode;
	}


	public void setReturnResonIds(String returnResonIds) {
		this.returnResonIds = returnResonIds;
	}


	public void setWorkOrderType(String[] workOrderType) {
		this.workOrderType = workOrderType;
	}


	public void setSystems(String[] systems) {
		this.systems = systems;
	}


	public void setExchIds(String[] exchIds) {
		this.exchIds = exchIds;
	}


	public void setStartNo(String startNo) {
		this.startNo = startNo;
	}


	public void setEndNo(String endNo) {
		this.endNo = endNo;
	}


	public void setQryType(String qryType) {
		this.qryType = qryType;
	}


	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}


	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}


	public void setJobId(String jobId) {
		this.jobId = jobId;
	}


	public void setIsAutoWorkOrder(String isAutoWorkOrder) {
		this.isAutoWorkOrder = isAutoWorkOrder;
	}


	public void setSuccessFlag(String successFlag) {
		this.successFlag = successFlag;
	}


	public String getOrgIds() {
		if(null==orgIds||orgIds.length==0){
			return null;
		}else{
			// The regex \\' matches a literal apostrophe, so replaceAll removes each one from the
			// joined text.
			return StringUtils.getQryCondtion(orgIds, true).replaceAll("\\'", "");
		}
		
	}
	public String getAreaIds() {
	if(null==areaIds){
		return null;
	}
	return StringUtils.getQryCondtion(areaIds, true).replaceAll("\\'", "");
	
	}
	/**
	 * Returns getQryCondtion's result for orderPriority directly, with no null guard and no
	 * apostrophe stripping. getOrderState, getWorkOrderState, getWorkOrderType, getSystems and
	 * getPrintState work the same way.
	 */
	public String getOrderPriority() {
		return StringUtils.getQryCondtion(orderPriority, true);
	}
	public String getOrderState() {
		return StringUtils.getQryCondtion(orderState, true);
	}
	public Date getStartDate() {
		return startDate;
	}
	/**
	 * Blank input yields null so no filter is applied. With isLike set, "123" gives "123%", and the
	 * field keeps "123". A value with '%' past index 0 is returned unchanged.
	 */
	public String getOrderCode() {
		if(orderCode==null){
			return null;
		}
		if("".equals(orderCode)){
			return null;
		}
		if ( isLike!=null){
			// The index test uses > 0, so a leading '%' does not count: "%12" becomes "%12%".
			if(orderCode.indexOf("%")>0){
				return orderCode;
			}		
		    return new StringBuffer().append(orderCode).append("%").toString();
		}
		return orderCode;		
	}
	
	/**
	 * Prefix form of getOrderCode. With isLike set, "123" gives "%123", whether or not
	 * getOrderCode ran before.
	 */
	public String getOrderCodeLike() {
		if(orderCode==null){
			return null;
		}
		if("".equals(orderCode)){
			return null;
		}
		if ( isLike!=null){
			// "12%" is returned as is, because its '%' sits at index 2. So the prefix form of that
			// input never becomes "%12%".
			if(orderCode.indexOf("%")>0){
				return orderCode;
			}		
		    return new StringBuffer().append("%").append(orderCode).toString();
		}
		return orderCode;		
	}
	public String getCustType() {
		return custType;
	}
	public String getIsOverTime() {
		return isOverTime;
	}
	/**
	 * Same rules as getOrderCode: blank gives null, and isLike gives "x" as "x%".
	 */
	public String getAccNbr() {
		if(accNbr==null){
			return null;
		}
		if("".equals(accNbr)){
			return null;
		}
		if ( isLike!=null){
			// Same index rule as getOrderCode: "%5" still gains a trailing '%'.
			if(accNbr.indexOf("%")>0){
				return accNbr;
			}		
		    return new StringBuffer().append(accNbr).append("%").toString();
		}
		return accNbr;
	
	}
	/**
	 * Prefix variant of getAccNbr: with isLike set, "x" gives "%x".
	 */
	public String getAccNbrLike() {
		if(accNbr==null){
			return null;
		}
		if("".equals(accNbr)){
			return null;
		}
		if ( isLike!=null){
			if(accNbr.indexOf("%")>0){
				return accNbr;
			}		
		    return new StringBuffer().append("%").append(accNbr).toString();
		}
		return accNbr;
	
	}
	public String getPartyName() {
		return partyName;
	}
	/**
	 * Wraps custOrderCode in place, in the same way as the other %x% getters further down.
	 */
	public String getCustOrderCode() {
		if(custOrderCode==null){
			return null;
		}
		// Unlike getOrderCode, an empty string is not screened out, so with isLike set "" becomes
		// "%%".
		if ( isLike!=null){
		     // The wrapped value is assigned back to the field, so a second call on "ab" returns
		     // "%%ab%%". Reset it with setCustOrderCode before reusing this object for another
		     // query.
		     custOrderCode=new StringBuffer().append("%").append(custOrderCode).append("%").toString();
		}
		return custOrderCode;
	}
	/**
	 * getServiceIds, getTacheIds and getExchIds screen only null. A zero-length array still goes
	 * to getQryCondtion before the apostrophes are removed.
	 */
	public String getServiceIds() {
		if(null==serviceIds){
			return null;
		}
		return StringUtils.getQryCondtion(serviceIds, true).replaceAll("\\'", "");
	}
	public String getTacheIds() {
		if(null==tacheIds){
			return null;
		}
		return StringUtils.getQryCondtion(tacheIds, true).replaceAll("\\'", "");
	}
	public Date getEndDate() {
		return endDate;
	}
	public boolean isContainChgRel() {
		return containChgRel;
	}
	public String getWorkOrderState() {
		return StringUtils.getQryCondtion(workOrderState, true);
	}
	public String getWorkOrderCode() {
		if(workOrderCode==null){
			return null;
		}
		if ( isLike!=null){
		     // Each call wraps the stored value again, so two calls turn "W1" into "%%W1%%".
		     workOrderCode=new StringBuffer().append("%").append(workOrderCode).append("%").toString();
		}
		return workOrderCode;
		
	}
	public String getReturnResonIds() {
		return returnResonIds;
	}
	public String getWorkOrderType() {
		return StringUtils.getQryCondtion(workOrderType, true);
	}

	public String getSystems() {
		return StringUtils.getQryCondtion(systems, true);
	}
	public String getExchIds() {
		if(exchIds==null){
			return null;
		}
		return StringUtils.getQryCondtion(exchIds, true).replaceAll("\\'", "");
	}
	public String getStartNo() {
		return startNo;
	}

	public String getEndNo() {
		return endNo;
	}

	public String getQryType() {
		return qryType;
	}


	public String getStaffId() {
		return staffId;
	}


	public Long getOrgId() {
		return orgId;
	}


	public String getJobId() {
		return jobId;
	}


	public String getIsAutoWorkOrder() {
		return isAutoWorkOrder;
	}


	public String getSuccessFlag() {
		return successFlag;
	}



	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}
	public Date getBeginDate() {
		return this.beginDate;
	}


	/**
	 * Null and zero-length both give null, the same screening used by getOrgIds, getProductType
	 * and getJobIds.
	 */
	public String getServiceTypeIds() {
		if(null==serviceTypeIds||serviceTypeIds.length==0){
			return null;
		}
		return StringUtils.getQryCondtion(serviceTypeIds, true).replaceAll("\\'", "");
	}

	public String getProductType() {
		if(null==productType||productType.length==0){
			return null;
		}
		return StringUtils.getQryCondtion(productType, true).replaceAll("\\'", "");
	}

	
	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}
	public void setQualifiedJobIds(String qualifiedJobIds) {
		this.qualifiedJobIds = qualifiedJobIds;
	}
	public void setQualifiedOrgIds(String qualifiedOrgIds) {
		this.qualifiedOrgIds = qualifiedOrgIds;
	}
	public void setIsReserved(String isReserved) {
		this.isReserved = isReserved;
	}

	public Date getFinishDate() {
		return finishDate;
	}
	public String getQualifiedJobIds() {
		return qualifiedJobIds;
	}
	public String getQualifiedOrgIds() {
		return qualifiedOrgIds;
	}
	public String getIsReserved() {
		return isReserved;
	}

	
	public String getIsFindFinishedWorkOrder() {
		return isFindFinishedWorkOrder;
	}
	public void setIsFindFinishedWorkOrder(String isFindFinishedWorkOrder) {
		this.isFindFinishedWorkOrder = isFindFinishedWorkOrder;
	}
	
	/**
	 * Reads only the primitive findInFinishedOrder. Setting isFindFinishedWorkOrder leaves this
	 * value unchanged.
	 */
	public boolean isFindInFinishedOrder() {
		return findInFinishedOrder;
	}

	
	public String getIsFindSelf() {
		return isFindSelf;
	}
	/**
	 * custName, custAddr, acceptStaff and custCode below follow this method line for line. With
	 * isLike set, "" becomes "%%", and each repeat call adds another pair of '%'.
	 */
	public String getCertNbr() {
		if(certNbr==null){
			return null;
		}
		if ( isLike!=null){
		    certNbr=new StringBuffer().append("%").append(certNbr).append("%").toString();
		}
		return certNbr;
	}
	public Long getCertTypeId() {
		return certTypeId;
	}
	public String getCustName() {
		if(custName==null){
			return null;
		}
		if ( isLike!=null){
		     custName=new StringBuffer().append("%").append(custName).append("%").toString();
		}
		return custName;
	}
	public String getCustAddr() {
		if(custAddr==null){
			return null;
		}
		if ( isLike!=null){
			custAddr=new StringBuffer().append("%").append(custAddr).append("%").toString();
		}
		return custAddr;
	}
	public String getAcceptStaff() {
		if(acceptStaff==null){
			return null;
		}
		if ( isLike!=null){
		     acceptStaff=new StringBuffer().append("%").append(acceptStaff).append("%").toString();
		}
		return acceptStaff;
	}
	public String getCustCode() {
		if(custCode==null){
			return null;
		}
		if ( isLike!=null){
		   custCode=new StringBuffer().append("%").append(custCode).append("%").toString();
		}
		return custCode;
	}
	public String getSimpleFlag() {
		return simpleFlag;
	}
	
	public String getIsSuspend() {
		return isSuspend;
	}
	public Long getCustGradeId() {
		return custGradeId;
	}
	public String getPrintState() {
		return StringUtils.getQryCondtion(printState, true);
	}
	public void setFindInFinishedOrder(boolean findInFinishedOrder) {
		this.findInFinishedOrder = findInFinishedOrder;
	}
	public void setIsFindSelf(String isFindSelf) {
		this.isFindSelf = isFindSelf;
	}
	public void setCertNbr(String certNbr) {
		this.certNbr = certNbr;
	}
	public void setCertTypeId(Long certTypeId) {
		this.certTypeId = certTypeId;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public void setCustAddr(String custAddr) {
		this.custAddr = custAddr;
	}
	public void setAcceptStaff(String acceptStaff) {
		this.acceptStaff = acceptStaff;
	}
	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}
	public void setPrintState(String[] printState) {
		this.printState = printState;
	}
	public void setSimpleFlag(String simpleFlag) {
		this.simpleFlag = simpleFlag;
	}
	
	public void setIsSuspend(String isSuspend) {
		this.isSuspend = isSuspend;
	}
	
	public void setCustGradeId(Long custGradeId) {
		this.custGradeId = custGradeId;
	}
	public String getIsLike() {
		return isLike;
	}
	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}
	/**
	 * orderTitle is wrapped in place as well, so read it once per query or reset it with
	 * setOrderTitle.
	 */
	public String getOrderTitle() {
		if(orderTitle==null){
			return null;
		}
		if ( isLike!=null){
		    orderTitle=new StringBuffer().append("%").append(orderTitle).append("%").toString();
		}
		return orderTitle;
	}
	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}
	/**
	 * Suffix form ("x" becomes "x%"); the field keeps "x" for getBindNbrLike.
	 */
	public String getBindNbr() {
		if(bindNbr==null){
			return null;
		}
		if("".equals(bindNbr)){
			return null;
		}
		if ( isLike!=null){
			// Same index test as getOrderCode: only a '%' after the first character stops the
			// suffix from being added.
			if(bindNbr.indexOf("%")>0){
				return bindNbr;
			}
		     return new StringBuffer().append(bindNbr).append("%").toString();
		}
		return bindNbr;
		
	}
	
	/**
	 * Prefix form ("x" becomes "%x"), left out of bindNbr just like the suffix form.
	 */
	public String getBindNbrLike() {
		if(bindNbr==null){
			return null;
		}
		if("".equals(bindNbr)){
			return null;
		}
		if ( isLike!=null){
			if(bindNbr.indexOf("%")>0){
				return bindNbr;
			}
		     return new StringBuffer().append("%").append(bindNbr).toString();
		}
		return bindNbr;
		
	}
	public void setBindNbr(String bindNbr) {
		this.bindNbr = bindNbr;
	}
	public String getChargeNbr() {
		if(chargeNbr==null){
			return null;
		}
		if ( isLike!=null){
		     // The wrapped value is written back into chargeNbr, as getOldAccNbr does for
		     // oldAccNbr. After one read with isLike set, both fields hold the %x% form.
		     chargeNbr=new StringBuffer().append("%").append(chargeNbr).append("%").toString();
		}
		return chargeNbr;
	}
	public String getIsQualifiedJob() {
		return isQualifiedJob;
	}
	public String getIsQualifiedOrg() {
		return isQualifiedOrg;
	}
	public Long getWorkOrderId() {
		return workOrderId;
	}	
	public String getIsTimeAsc() {
		return isTimeAsc;
	}
	public String getOldAccNbr() {
		if(oldAccNbr==null){
			return null;
		}
		if ( isLike!=null){
		     oldAccNbr=new StringBuffer().append("%").append(oldAccNbr).append("%").toString();
		}
		return oldAccNbr;
	}	
	public String getIsTypeDesc() {
		return isTypeDesc;
	}
	public String getLoginStaffId() {
		return loginStaffId;
	}
	public String getIsInGroup() {
		return isInGroup;
	}
	public String getBokState() {
		return bokState;
	}
	public Long getAreaId() {
		return areaId;
	}
	public Long getServiceId() {
		return serviceId;
	}

	public Long getTacheId() {
		return tacheId;
	}
	public String getStaffIds() {
		if(null==staffIds||staffIds.length==0){
			return null;
		}else{
			// Unlike getJobIds, apostrophes are kept, and the getQryCondtion result is returned
			// untouched.
			return StringUtils.getQryCondtion(staffIds, true);
		}
		
	}
	public String getJobIds() {
		if(null==jobIds||jobIds.length==0){
			return null;
		}
		return StringUtils.getQryCondtion(jobIds, true).replaceAll("\\'", "");
	}
	
	public void setChargeNbr(String chargeNbr) {
		this.chargeNbr = chargeNbr;
	}
	
	public void setIsQualifiedJob(String isQualifiedJob) {
		this.isQualifiedJob = isQualifiedJob;
	}
	public void setIsQualifiedOrg(String isQualifiedOrg) {
		this.isQualifiedOrg = isQualifiedOrg;
	}
	public void setStaffIds(String[] staffIds) {
		this.staffIds = staffIds;
	}
	public void setJobIds(String[] jobIds) {
		this.jobIds = jobIds;
	}
	public void setWorkOrderId(Long workOrderId) {
		this.workOrderId = workOrderId;
	}
	public void setIsTimeAsc(String isTimeAsc) {
		this.isTimeAsc = isTimeAsc;
	}
	public void setOldAccNbr(String oldAccNbr) {
		this.oldAccNbr = oldAccNbr;
	}
	public void setIsTypeDesc(String isTypeDesc) {
		this.isTypeDesc = isTypeDesc;
	}
	public void setLoginStaffId(String loginStaffId) {
		this.loginStaffId = loginStaffId;
	}
	public void setIsInGroup(String isInGroup) {
		this.isInGroup = isInGroup;
	}
	public void setBokState(String bokState) {
		this.bokState = bokState;
	}
	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}
	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}
	public void setTacheId(Long tacheId) {
		this.tacheId = tacheId;
	}
	public String getDateChangeFlag() {
		return dateChangeFlag;
	}
	public void setDateChangeFlag(String dateChangeFlag) {
		this.dateChangeFlag = dateChangeFlag;
	}
	/**
	 * Returns the stored array itself, not a condition string, so changes made through it show up
	 * in this object. getDisState behaves the same way.
	 */
	public String[] getCheckFlag() {
		return checkFlag;
	}
	public String[] getDisState() {
		return disState;
	}
	public Date getEndAcceptDate() {
		return endAcceptDate;
	}
	public Date getStartAcceptDate() {
		return startAcceptDate;
	}
	public void setCheckFlag(String[] checkFlag) {
		this.checkFlag = checkFlag;
	}
	public void setDisState(String[] disState) {
		this.disState = disState;
	}
	public void setEndAcceptDate(Date endAcceptDate) {
		this.endAcceptDate = endAcceptDate;
	}
	public void setStartAcceptDate(Date startAcceptDate) {
		this.startAcceptDate = startAcceptDate;
	}
	
	public void setProductType(String[] productType) {
		this.productType = productType;
	}
	public void setServiceTypeIds(String[] serviceTypeIds) {
		this.serviceTypeIds = serviceTypeIds;
	}


}
