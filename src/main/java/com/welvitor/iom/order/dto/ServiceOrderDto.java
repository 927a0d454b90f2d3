/*
 * Carries one service order as a serializable bean: order and product identifiers, access number
 * and contacts, order and customer type codes with display names, flags, and nested objects or
 * arrays for product attributes, events, dependent orders, party, numbers, devices, access,
 * assignments and service level. equals, hashCode and toString all use the same thirteen scalar
 * fields, id through activeDate, in declaration order. The display names, other flags such as
 * resFlag, the extra numbers, and every nested object and array are ignored by all three. So two
 * orders that differ only in, for example, soDeviceDtos or lanAccNbr compare equal and hash alike.
 */
package com.welvitor.iom.order.dto;

import com.welvitor.iom.product.dto.IndepProdDto;

import java.io.Serializable;
import java.util.Date;

public class ServiceOrderDto implements Serializable {
	private Long id;

	private Long custOrderId;

	private Long indepProdInstId;

	private Long indepProdId;

	/**
	 * Compared and hashed along with indepProdId, so orders with the same current product but
	 * different old product ids are unequal.
	 */
	private Long oldIndendProdId;

	private String accNbr;
	
	/**
	 * Not part of equals, hashCode or toString, unlike accNbr.
	 */
	private String lanAccNbr;

	private String contact;

	/**
	 * Its accessors are getZContact and setZContact, so under the JavaBeans naming rule the
	 * property is "ZContact". Unlike contact, it is left out of equals, hashCode and toString.
	 */
	private String zContact;

	private String soType;

	private String custType;

	private Long custGradeId;

	private String crmSoId;

	private String needChargeFlag;
	
	/**
	 * setActiveDate keeps the caller's Date object, so changing that Date afterwards changes this
	 * order's equals and hashCode results, which matters for an order already in a hash set or map
	 * key.
	 */
	private Date activeDate;
	
	private String indepProdName;
	
	private String indepProdCode;
	
	private String soTypeName;
	
	private String custTypeName;
	
	private String custGradeName;
	
	private String resFlag;
	
	private String devBackFlag;
	
	private String bindNbr;
	
	private String chargeNbr;

	private String custOrderCode;
	
	
	private String acceptOrgName;
	
	private String endToEndFlag;
	
	private String productType;
	
	/**
	 * This and every field below it is left out of equality, hashing and toString.
	 */
	private IndepProdOrderEvtDto[] indepProdOrderEvtDtos;
	
	/**
	 * Current product descriptor; oldIndepProdDto below holds the old one, and the two are set
	 * independently.
	 */
	private IndepProdDto indepProdDto;
	
	private IndepProdDto oldIndepProdDto;
	
	private IndepProdOrderAttrDto[] indepProdOrderAttrDtos;
	
	/**
	 * Counterpart of indepProdOrderAttrDtos for the old product; the two arrays are stored
	 * separately and never compared with each other here.
	 */
	private IndepProdOrderAttrDto[] oldIndepProdOrderAttrDtos;
	
	private DependProdOrderDto[] dependOrderProdDtos;
	
	private SoPartyDto soPartyDto;
	
	private SoAccNbrDto[] soAccNbrDtos;
	
	private SoDeviceDto[] soDeviceDtos;
	
	private SoAccessDto soAccessDto;
	
	private CustResAssignNoByteDto[] custResAssignNoByteDtos;
	
	private CustServceAssignNoByteDto[] custServceAssignNoByteDtos;
	
	private SoResAssignNoByteDto soResAssignNoByteDto;
	
	private SoSlaDto soSlaDto;
	
	/**
	 * The array setters in this class keep the caller's array reference without copying, and the
	 * getters hand the same array back.
	 */
	public void setIndepProdOrderAttrDtos(IndepProdOrderAttrDto[] indepProdOrderAttrDtos) {
		this.indepProdOrderAttrDtos = indepProdOrderAttrDtos;
	}

	public void setDependOrderProdDtos(DependProdOrderDto[] dependOrderProdDtos) {
		this.dependOrderProdDtos = dependOrderProdDtos;
	}

	public void setSoPartyDto(SoPartyDto soPartyDto) {
		this.soPartyDto = soPartyDto;
	}

	public void setCustResAssignNoByteDtos(
			CustResAssignNoByteDto[] custResAssignNoByteDtos) {
		this.custResAssignNoByteDtos = custResAssignNoByteDtos;
	}

	public void setCustServceAssignNoByteDtos(
			CustServceAssignNoByteDto[] custServceAssignNoByteDtos) {
		this.custServceAssignNoByteDtos = custServceAssignNoByteDtos;
	}

	public void setSoResAssignNoByteDto(
			SoResAssignNoByteDto soResAssignNoByteDto) {
		this.soResAssignNoByteDto = soResAssignNoByteDto;
	}

	public void setSoAccNbrDtos(SoAccNbrDto[] soAccNbrDtos) {
		this.soAccNbrDtos = soAccNbrDtos;
	}

	public void setSoDeviceDtos(SoDeviceDto[] soDeviceDtos) {
		this.soDeviceDtos = soDeviceDtos;
	}

	public IndepProdOrderAttrDto[] getIndepProdOrderAttrDtos() {
		return indepProdOrderAttrDtos;
	}

	public DependProdOrderDto[] getDependOrderProdDtos() {
		return dependOrderProdDtos;
	}

	public SoPartyDto getSoPartyDto() {
		return soPartyDto;
	}

	public SoAccessDto getSoAccessDto() {
		return soAccessDto;
	}

	public CustResAssignNoByteDto[] getCustResAssignNoByteDtos() {
		return custResAssignNoByteDtos;
	}

	public CustServceAssignNoByteDto[] getCustServceAssignNoByteDtos() {
		return custServceAssignNoByteDtos;
	}

	public SoResAssignNoByteDto getSoResAssignNoByteDto() {
		return soResAssignNoByteDto;
	}

	public SoAccNbrDto[] getSoAccNbrDtos() {
		return soAccNbrDtos;
	}

	public void setSoAccessDto(SoAccessDto soAccessDto) {
		this.soAccessDto = soAccessDto;
	}

	public SoDeviceDto[] getSoDeviceDtos() {
		return soDeviceDtos;
	}

	public void setSoSlaDto(SoSlaDto soSlaDto) {
		this.soSlaDto = soSlaDto;
	}

	public SoSlaDto getSoSlaDto() {
		return soSlaDto;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getCustOrderId() {
		return custOrderId;
	}

	public void setCustOrderId(Long custOrderId) {
		this.custOrderId = custOrderId;
	}

	public Long getIndepProdInstId() {
		return indepProdInstId;
	}

	public void setIndepProdInstId(Long indepProdInstId) {
		this.indepProdInstId = indepProdInstId;
	}

	public Long getIndepProdId() {
		return indepProdId;
	}

	public void setIndepProdId(Long indepProdId) {
		this.indepProdId = indepProdId;
	}

	public Long getOldIndendProdId() {
		return oldIndendProdId;
	}

	public void setOldIndendProdId(Long oldIndendProdId) {
		this.oldIndendProdId = oldIndendProdId;
	}

	public String getAccNbr() {
		return accNbr;
	}

	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getSoType() {
		return soType;
	}

	public void setSoType(String soType) {
		this.soType = soType;
	}

	public String getCustType() {
		return custType;
	}

	public void setCustType(String custType) {
		this.custType = custType;
	}

	public Long getCustGradeId() {
		return custGradeId;
	}

	public void setCustGradeId(Long custGradeId) {
		this.custGradeId = custGradeId;
	}

	public String getCrmSoId() {
		return crmSoId;
	}

	public void setCrmSoId(String crmSoId) {
		this.crmSoId = crmSoId;
	}

	public String getNeedChargeFlag() {
		return needChargeFlag;
	}

	public void setNeedChargeFlag(String needChargeFlag) {
		this.needChargeFlag = needChargeFlag;
	}

	public Date getActiveDate() {
		return activeDate;
	}

	public String getSoTypeName() {
		return soTypeName;
	}

	public String getIndepProdName() {
		return indepProdName;
	}

	public String getIndepProdCode() {
		return indepProdCode;
	}

	public String getCustTypeName() {
		return custTypeName;
	}

	public String getCustGradeName() {
		return custGradeName;
	}

	public IndepProdOrderEvtDto[] getIndepProdOrderEvtDtos() {
		return indepProdOrderEvtDtos;
	}

	public IndepProdDto getIndepProdDto() {
		return indepProdDto;
	}

	public IndepProdDto getOldIndepProdDto() {
		return oldIndepProdDto;
	}

	public IndepProdOrderAttrDto[] getOldIndepProdOrderAttrDtos() {
		return oldIndepProdOrderAttrDtos;
	}

	public String getZContact() {
		return zContact;
	}

	public String getResFlag() {
		return resFlag;
	}

	public String getDevBackFlag() {
		return devBackFlag;
	}

	public void setIndepProdName(String indepProdName) {
		this.indepProdName = indepProdName;
	}

	public void setIndepProdCode(String indepProdCode) {
		this.indepProdCode = indepProdCode;
	}

	public void setActiveDate(Date activeDate) {
		this.activeDate = activeDate;
	}

	public void setSoTypeName(String soTypeName) {
		this.soTypeName = soTypeName;
	}

	public void setCustTypeName(String custTypeName) {
		this.custTypeName = custTypeName;
	}

	public void setCustGradeName(String custGradeName) {
		this.custGradeName = custGradeName;
	}

	public void setIndepProdOrderEvtDtos(
			IndepProdOrderEvtDto[] indepProdOrderEvtDtos) {
		this.indepProdOrderEvtDtos = indepProdOrderEvtDtos;
	}

	public void setIndepProdDto(IndepProdDto indepProdDto) {
		this.indepProdDto = indepProdDto;
	}

	public void setOldIndepProdDto(IndepProdDto oldIndepProdDto) {
		this.oldIndepProdDto = oldIndepProdDto;
	}

	public void setOldIndepProdOrderAttrDtos(
			IndepProdOrderAttrDto[] oldIndepProdOrderAttrDtos) {
		this.oldIndepProdOrderAttrDtos = oldIndepProdOrderAttrDtos;
	}

	public void setZContact(String zContact) {
		this.zContact = zContact;
	}

	public void setResFlag(String resFlag) {
		this.resFlag = resFlag;
	}

	public void setDevBackFlag(String devBackFlag) {
		this.devBackFlag = devBackFlag;
	}

	/**
	 * Walks the thirteen scalar fields in order and returns false at the first mismatch. For each
	 * field, null on both sides counts as a match, null on one side only as a mismatch, and
	 * otherwise the boxed value's own equals decides.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;

		// instanceof is false for null, so equals(null) returns false here. A subclass instance
		// can also pass this check and be compared field by field.
		if (!(o instanceof ServiceOrderDto)) {
			return false;
		}
		ServiceOrderDto other = (ServiceOrderDto) o;

		// Worked case: other.id null and this.id 5L makes the ternary evaluate this.id != null,
		// which is true, so equals returns false. Both null evaluates to false and moves on to
		// custOrderId.
		if ((other.id == null) ? (this.id != null)
				: (!other.id.equals(this.id))) {
			return false;
		}

		if ((other.custOrderId == null) ? (this.custOrderId != null)
				: (!other.custOrderId.equals(this.custOrderId))) {
			return false;
		}

		if ((other.indepProdInstId == null) ? (this.indepProdInstId != null)
				: (!other.indepProdInstId.equals(this.indepProdInstId))) {
			return false;
		}

		if ((other.indepProdId == null) ? (this.indepProdId != null)
				: (!other.indepProdId.equals(this.indepProdId))) {
			return false;
		}

		if ((other.oldIndendProdId == null) ? (this.oldIndendProdId != null)
				: (!other.oldIndendProdId.equals(this.oldIndendProdId))) {
			return false;
		}

		if ((other.accNbr == null) ? (this.accNbr != null) : (!other.accNbr
				.equals(this.accNbr))) {
			return false;
		}

		if ((other.contact == null) ? (this.contact != null) : (!other.contact
				.equals(this.contact))) {
			return false;
		}

		if ((other.soType == null) ? (this.soType != null) : (!other.soType
				.equals(this.soType))) {
			return false;
		}

		if ((other.custType == null) ? (this.custType != null) : (!other.custType
				.equals(this.custType))) {
			return false;
		}

		if ((other.custGradeId == null) ? (this.custGradeId != null) : (!other.custGradeId
				.equals(this.custGradeId))) {
			return false;
		}

		if ((other.crmSoId == null) ? (this.crmSoId != null) : (!other.crmSoId
				.equals(this.crmSoId))) {
			return false;
		}

		if ((other.needChargeFlag == null) ? (this.needChargeFlag != null) : (!other.needChargeFlag
				.equals(this.needChargeFlag))) {
			return false;
		}

		// Date.equals compares the millisecond instant, so two Date objects for the same moment
		// count as equal.
		if ((other.activeDate == null) ? (this.activeDate != null) : (!other.activeDate
				.equals(this.activeDate))) {
			return false;
		}

		return true;
	}

	/**
	 * Uses the same thirteen fields as equals, so equal orders always hash alike. Starting from
	 * 17, each field multiplies the running value by 37 and adds its hash, or 0 when null, with
	 * int arithmetic wrapping on overflow. Example: id 1L and all else null gives 37*17+1 = 630
	 * after the first step, and then 630 is multiplied by 37 twelve more times.
	 */
	public int hashCode() {
		int result = 17;

		// Long.hashCode folds the value as (int)(v ^ (v >>> 32)), so 1L contributes 1.
		result = 37 * result + (this.id == null ? 0 : this.id.hashCode());

		result = 37 * result + (this.custOrderId == null ? 0 : this.custOrderId.hashCode());

		result = 37 * result + (this.indepProdInstId == null ? 0 : this.indepProdInstId.hashCode());

		result = 37 * result + (this.indepProdId == null ? 0 : this.indepProdId.hashCode());

		result = 37 * result + (this.oldIndendProdId == null ? 0 : this.oldIndendProdId.hashCode());

		result = 37 * result + (this.accNbr == null ? 0 : this.accNbr.hashCode());

		result = 37 * result + (this.contact == null ? 0 : this.contact.hashCode());

		result = 37 * result + (this.soType == null ? 0 : this.soType.hashCode());

		result = 37 * result + (this.custType == null ? 0 : this.custType.hashCode());

		result = 37 * result + (this.custGradeId == null ? 0 : this.custGradeId.hashCode());

		result = 37 * result + (this.crmSoId == null ? 0 : this.crmSoId.hashCode());

		result = 37 * result + (this.needChargeFlag == null ? 0 : this.needChargeFlag.hashCode());

		result = 37 * result + (this.activeDate == null ? 0 : this.activeDate.hashCode());

		return result;
	}

	/**
	 * Builds a comma-separated list of the same thirteen fields with no labels;
	 * StringBuffer.append writes null as "null". Example: id 5 with everything else null yields
	 * "5" followed by twelve ", null" pieces.
	 */
	public String toString() {
		StringBuffer stringbuffer = new StringBuffer("");

		// The first value goes in without a separator, so the result has no leading comma.
		stringbuffer.append(id);
		stringbuffer.append(", ").append(custOrderId);
		stringbuffer.append(", ").append(indepProdInstId);
		stringbuffer.append(", ").append(indepProdId);
		stringbuffer.append(", ").append(oldIndendProdId);
		stringbuffer.append(", ").append(accNbr);
		stringbuffer.append(", ").append(contact);
		stringbuffer.append(", ").append(soType);
		stringbuffer.append(", ").append(custType);
		stringbuffer.append(", ").append(custGradeId);
		stringbuffer.append(", ").append(crmSoId);
		stringbuffer.append(", ").append(needChargeFlag);
		stringbuffer.append(", ").append(activeDate);

		return stringbuffer.toString();
	}

	/**
	 * bindNbr, chargeNbr, custOrderCode, acceptOrgName, endToEndFlag and productType are plain
	 * stored values outside equality and toString.
	 */
	public String getBindNbr() {
		return bindNbr;
	}

	public void setBindNbr(String bindNbr) {
		this.bindNbr = bindNbr;
	}

	public String getChargeNbr() {
		return chargeNbr;
	}

	public String getCustOrderCode() {
		return custOrderCode;
	}

	public void setChargeNbr(String chargeNbr) {
		this.chargeNbr = chargeNbr;
	}

	public void setCustOrderCode(String custOrderCode) {
		this.custOrderCode = custOrderCode;
	}

	public String getLanAccNbr() {
		return lanAccNbr;
	}

	public String getAcceptOrgName() {
		return acceptOrgName;
	}

	public String getEndToEndFlag() {
		return endToEndFlag;
	}
	
	public String getProductType() {
		return productType;
	}

	public void setLanAccNbr(String lanAccNbr) {
		this.lanAccNbr = lanAccNbr;
	}

	public void setAcceptOrgName(String acceptOrgName) {
		this.acceptOrgName = acceptOrgName;
	}

	public void setEndToEndFlag(String endToEndFlag) {
		this.endToEndFlag = endToEndFlag;
	}
	
	public void setProductType(String productType) {
		this.productType = productType;
	}
	

}
