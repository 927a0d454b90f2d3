/*
 * Carries one access-point record: identifiers and names for service area, address, exchange and
 * area, a reference number and address, a creation date, and several flag and link fields.
 * Equality, hashing and the text form cover the thirteen fields from id to areaCode;
 * indepProdInstId, refAddrName, orgFlag, zflag, isOld, oldAddrNameX and measureId are ignored by
 * all three, so two records differing only there compare equal and print alike. Every value is set
 * field by field through setters, with no validation.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class AccessDto implements Serializable {

	private Long id;
	
	private String serviceAreaId;
	
	private String serviceAreaName;
	
	private String addrId;
	
	private String addrName;
	
	private String exchId;
	
	private String exchCode;
	
	private String exchName;
	
	private String refTelNbr;
	
	private String refAddrId;
	
	/**
	 * Stored and returned by reference; since Date is mutable, changing it after the object sits
	 * in a hash-based set alters its hash code.
	 */
	private Date createdDate;
	
	private Long areaId;
	
	private String areaName;
	
	private String areaCode;
	
	private Long indepProdInstId;	//所属的独立原子产品实例
	
	private String refAddrName;		//参考地址名称
	
	private String orgFlag;			//跨营业厅标志
	
	private String zflag;			//活租标志
	
	private String isOld;			//局数据维护标志
	
	private String oldAddrNameX;

        private Long measureId;         //运营中心
	
	/**
	 * Getters return the stored reference and setters store the argument as given, so null is
	 * accepted and kept for every field.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
	
		this.id = id;
	}

	public String getServiceAreaId() {
		return serviceAreaId;
	}

	public void setServiceAreaId(String serviceAreaId) {
	
		this.serviceAreaId = serviceAreaId;
	}

	public String getServiceAreaName() {
		return serviceAreaName;
	}

	public void setServiceAreaName(String serviceAreaName) {
	
		this.serviceAreaName = serviceAreaName;
	}

	public String getAddrId() {
		return addrId;
	}

	public void setAddrId(String addrId) {
	
		this.addrId = addrId;
	}

	public String getAddrName() {
		return addrName;
	}

	public void setAddrName(String addrName) {
	
		this.addrName = addrName;
	}

	public String getExchId() {
		return exchId;
	}

	public void setExchId(String exchId) {
	
		this.exchId = exchId;
	}

	public String getExchName() {
		return exchName;
	}

	public void setExchName(String exchName) {
	
		this.exchName = exchName;
	}

	public String getRefTelNbr() {
		return refTelNbr;
	}

	public void setRefTelNbr(String refTelNbr) {
	
		this.refTelNbr = refTelNbr;
	}

	public String getRefAddrId() {
		return refAddrId;
	}

	public void setRefAddrId(String refAddrId) {
	
		this.refAddrId = refAddrId;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
	
		this.createdDate = createdDate;
	}

	/**
	 * areaId is a Long while addrId and exchId are strings, so equality compares boxed numbers
	 * here and text there.
	 */
	public Long getAreaId() {
		return areaId;
	}

	public void setAreaId(Long areaId) {
	
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
	
		this.areaName = areaName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getExchCode() {
		return exchCode;
	}

	public Long getIndepProdInstId() {
		return indepProdInstId;
	}

	public String getRefAddrName() {
		return refAddrName;
	}

	public String getOrgFlag() {
		return orgFlag;
	}

	public String getZflag() {
		return zflag;
	}

	public String getIsOld() {
		return isOld;
	}


	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}


	public void setExchCode(String exchCode) {
		this.exchCode = exchCode;
	}


	public void setIndepProdInstId(Long indepProdInstId) {
		this.indepProdInstId = indepProdInstId;
	}


	public void setRefAddrName(String refAddrName) {
		this.refAddrName = refAddrName;
	}


	public void setOrgFlag(String orgFlag) {
		this.orgFlag = orgFlag;
	}


	public void setZflag(String zflag) {
		this.zflag = zflag;
	}


	public void setIsOld(String isOld) {
		this.isOld = isOld;
	}


	/**
	 * Returns false at the first mismatching field, checked in declaration order; a null matches
	 * only null, and a null argument fails instanceof.
	 */
	public boolean equals(Object another) {
		if (this == another) {
			return true;
		}
		if (!(another instanceof AccessDto))
	 	{
	 		return false;
	 	}
	 	AccessDto otherAccessDto = (AccessDto)another;
	
		// The other instance's field is the receiver, so a null on that side is caught by the
		// ternary before any equals call.
		if(otherAccessDto.id==null?this.id!=null:!otherAccessDto.id.equals(this.id)){
			return false;
		}
		if(otherAccessDto.serviceAreaId==null?this.serviceAreaId!=null:!otherAccessDto.serviceAreaId.equals(this.serviceAreaId)){
			return false;
		}
		if(otherAccessDto.serviceAreaName==null?this.serviceAreaName!=null:!otherAccessDto.serviceAreaName.equals(this.serviceAreaName)){
			return false;
		}
		if(otherAccessDto.addrId==null?this.addrId!=null:!otherAccessDto.addrId.equals(this.addrId)){
			return false;
		}
		if(otherAccessDto.addrName==null?this.addrName!=null:!otherAccessDto.addrName.equals(this.addrName)){
			return false;
		}
		if(otherAccessDto.exchId==null?this.exchId!=null:!otherAccessDto.exchId.equals(this.exchId)){
			return false;
		}
		if(otherAccessDto.exchName==null?this.exchName!=null:!otherAccessDto.exchName.equals(this.exchName)){
			return false;
		}
		if(otherAccessDto.refTelNbr==null?this.refTelNbr!=null:!otherAccessDto.refTelNbr.equals(this.refTelNbr)){
			return false;
		}
		if(otherAccessDto.refAddrId==null?this.refAddrId!=null:!otherAccessDto.refAddrId.equals(this.refAddrId)){
			return false;
		}
		// Date.equals compares millisecond values, so two separate Date objects for the same
		// instant count as equal.
		if(otherAccessDto.createdDate==null?this.createdDate!=null:!otherAccessDto.createdDate.equals(this.createdDate)){
			return false;
		}
		if(otherAccessDto.areaId==null?this.areaId!=null:!otherAccessDto.areaId.equals(this.areaId)){
			return false;
		}
		if(otherAccessDto.areaName==null?this.areaName!=null:!otherAccessDto.areaName.equals(this.areaName)){
			return false;
		}
		if(otherAccessDto.areaCode==null?this.areaCode!=null:!otherAccessDto.areaCode.equals(this.areaCode)){
			return false;
		}
		// Reached only when all thirteen checks pass, so equal objects also share the hash
		// computed below from the same fields.
		return true;
	}

	/**
	 * Uses the thirteen fields compared by equals; a null field contributes a hash of 0, so
	 * instances with unset fields can be put in hash-based collections.
	 */
	public int hashCode() {
		final int PRIME = 17;
		// Starts at 646 plus the id hash; each later line multiplies by 38 and adds the next
		// field's hash, wrapping around on int overflow.
		int result = PRIME + 37*PRIME + (id == null ? 0 : id.hashCode());
		// With id and serviceAreaId both null this yields 646 times 38, which is 24548.
		result = result + 37*result + (serviceAreaId == null ? 0 : serviceAreaId.hashCode());
		result = result + 37*result + (serviceAreaName == null ? 0 : serviceAreaName.hashCode());
		result = result + 37*result + (addrId == null ? 0 : addrId.hashCode());
		result = result + 37*result + (addrName == null ? 0 : addrName.hashCode());
		result = result + 37*result + (exchId == null ? 0 : exchId.hashCode());
		result = result + 37*result + (exchName == null ? 0 : exchName.hashCode());
		result = result + 37*result + (refTelNbr == null ? 0 : refTelNbr.hashCode());
		result = result + 37*result + (refAddrId == null ? 0 : refAddrId.hashCode());
		result = result + 37*result + (createdDate == null ? 0 : createdDate.hashCode());
		result = result + 37*result + (areaId == null ? 0 : areaId.hashCode());
		result = result + 37*result + (areaName == null ? 0 : areaName.hashCode());
		// The last field folds in with no further scaling, so a change in areaCode shifts the
		// result by exactly the difference of its hash.
		result = result + 37*result + (areaCode == null ? 0 : areaCode.hashCode());
		return result;
	}

	/**
	 * Output order matches equals; an instance fresh from the constructor prints thirteen null
	 * entries separated by commas.
	 */
	public String toString() {
		String dto = "";
		dto = dto + id ;
		dto = dto + ", " + serviceAreaId ;
		dto = dto + ", " + serviceAreaName ;
		dto = dto + ", " + addrId ;
		dto = dto + ", " + addrName ;
		dto = dto + ", " + exchId ;
		dto = dto + ", " + exchName ;
		dto = dto + ", " + refTelNbr ;
		dto = dto + ", " + refAddrId ;
		dto = dto + ", " + createdDate ;
		dto = dto + ", " + areaId ;
		dto = dto + ", " + areaName ;
		dto = dto + ", " + areaCode ;
		return dto;
	}

	/**
	 * @return Returns the oldAddrNameX.
	 */
	public String getOldAddrNameX() {
		return oldAddrNameX;
	}
	/**
	 * @param oldAddrNameX The oldAddrNameX to set.
	 */
	public void setOldAddrNameX(String oldAddrNameX) {
		this.oldAddrNameX = oldAddrNameX;
	}

	public Long getMeasureId() {
		return measureId;
	}

	public void setMeasureId(Long measureId) {
		this.measureId = measureId;
	}
}
