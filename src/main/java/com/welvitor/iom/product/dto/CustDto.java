/*
 * Carries one customer as a serializable bean in which several facts appear more than once: as an
 * id plus a display name and, for the grade and the manager, also as a nested DTO. Each setter
 * changes only its own field, so nothing here keeps an id, its name and its nested DTO in step.
 * Contacts travel as a LinkmanDto array, and every getter returns the stored object itself, not a
 * copy.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * CustDto.java <br>
 * dto类: 客户 (PM_CUST), with its grade, manager and linkmen
 */
public class CustDto implements Serializable {
	/**
	 * A Long that is null until set; unboxing it, e.g. long k = getId(), throws
	 * NullPointerException when it is null.
	 */
	private Long id;
	private String custCode;
	private String custName;
	/**
	 * A String kept apart from the Long id; the two are set independently and nothing relates
	 * them.
	 */
	private String crmCustId;
	/**
	 * areaId and areaName are set separately, and nothing checks that the name belongs to the id.
	 */
	private Long areaId;
	private String areaName;
	/**
	 * The grade appears three ways: custGradeId, custGradeName and custGradeDto. Changing one
	 * leaves the others as they were, so a caller updating the grade must set all three or readers
	 * may see mismatched values.
	 */
	private Long custGradeId;
	private String custGradeName;
	private CustGradeDto custGradeDto;
	private String custType;
	private String custTypeName;
	private String email;
	private String zipcode;
	private String address;
	/**
	 * createdDate, updateDate and stateDate are mutable Date objects shared by reference with
	 * whoever sets or reads them.
	 */
	private Date createdDate;
	private Date updateDate;
	/**
	 * setState does not touch stateDate, so a caller that changes the state must also set
	 * stateDate if it should follow.
	 */
	private String state;
	private Date stateDate;
	private Long certTypeId;
	private String certNbr;
	private Long nationId;
	private String nationName;
	/**
	 * custSortId is a String, as is crmCustId, while every other id field here is a Long, so code
	 * that expects a numeric id must convert it.
	 */
	private String custSortId;
	private String custSortName;
	/**
	 * The manager is held four ways: custManagerId, custManager, cmTele and custManagerDto, which
	 * has its own id and name; nothing copies values between them.
	 */
	private Long custManagerId;
	private String custManager;
	private String cmTele;
	private CustManagerDto custManagerDto;
	private String custServiceGrade;
	private String custBrandName;
	private String custProfessionName;
	private String contCode;
	private String roleType;
	/**
	 * Null until set. The setter keeps the caller's array, so later changes to it show here, and
	 * nothing checks that each LinkmanDto's custId equals this id.
	 */
	private LinkmanDto[] linkmanDtos;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getCustCode() { return custCode; }
	public void setCustCode(String custCode) { this.custCode = custCode; }

	public String getCustName() { return custName; }
	public void setCustName(String custName) { this.custName = custName; }

	public String getCrmCustId() { return crmCustId; }
	public void setCrmCustId(String crmCustId) { this.crmCustId = crmCustId; }

	public Long getAreaId() { return areaId; }
	public void setAreaId(Long areaId) { this.areaId = areaId; }

	public String getAreaName() { return areaName; }
	public void setAreaName(String areaName) { this.areaName = areaName; }

	public Long getCustGradeId() { return custGradeId; }
	public void setCustGradeId(Long custGradeId) { this.custGradeId = custGradeId; }

	public String getCustGradeName() { return custGradeName; }
	public void setCustGradeName(String custGradeName) { this.custGradeName = custGradeName; }

	public CustGradeDto getCustGradeDto() { return custGradeDto; }
	public void setCustGradeDto(CustGradeDto custGradeDto) { this.custGradeDto = custGradeDto; }

	public String getCustType() { return custType; }
	public void setCustType(String custType) { this.custType = custType; }

	public String getCustTypeName() { return custTypeName; }
	public void setCustTypeName(String custTypeName) { this.custTypeName = custTypeName; }

	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }

	public String getZipcode() { return zipcode; }
	public void setZipcode(String zipcode) { this.zipcode = zipcode; }

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }

	public Date getCreatedDate() { return createdDate; }
	public void setCreatedDate(Date createdDate) { this.createdDate = createdDate; }

	public Date getUpdateDate() { return updateDate; }
	public void setUpdateDate(Date updateDate) { this.updateDate = updateDate; }

	public String getState() { return state; }
	public void setState(String state) { this.state = state; }

	public Date getStateDate() { return stateDate; }
	public void setStateDate(Date stateDate) { this.stateDate = stateDate; }

	public Long getCertTypeId() { return certTypeId; }
	public void setCertTypeId(Long certTypeId) { this.certTypeId = certTypeId; }

	public String getCertNbr() { return certNbr; }
	public void setCertNbr(String certNbr) { this.certNbr = certNbr; }

	public Long getNationId() { return nationId; }
	public void setNationId(Long nationId) { this.nationId = nationId; }

	public String getNationName() { return nationName; }
	public void setNationName(String nationName) { this.nationName = nationName; }

	public String getCustSortId() { return custSortId; }
	public void setCustSortId(String custSortId) { this.custSortId = custSortId; }

	public String getCustSortName() { return custSortName; }
	public void setCustSortName(String custSortName) { this.custSortName = custSortName; }

	public Long getCustManagerId() { return custManagerId; }
	public void setCustManagerId(Long custManagerId) { this.custManagerId = custManagerId; }

	public String getCustManager() { return custManager; }
	public void setCustManager(String custManager) { this.custManager = custManager; }

	public String getCmTele() { return cmTele; }
	public void setCmTele(String cmTele) { this.cmTele = cmTele; }

	public CustManagerDto getCustManagerDto() { return custManagerDto; }
	public void setCustManagerDto(CustManagerDto custManagerDto) { this.custManagerDto = custManagerDto; }

	public String getCustServiceGrade() { return custServiceGrade; }
	public void setCustServiceGrade(String custServiceGrade) { this.custServiceGrade = custServiceGrade; }

	public String getCustBrandName() { return custBrandName; }
	public void setCustBrandName(String custBrandName) { this.custBrandName = custBrandName; }

	public String getCustProfessionName() { return custProfessionName; }
	public void setCustProfessionName(String custProfessionName) { this.custProfessionName = custProfessionName; }

	public String getContCode() { return contCode; }
	public void setContCode(String contCode) { this.contCode = contCode; }

	public String getRoleType() { return roleType; }
	public void setRoleType(String roleType) { this.roleType = roleType; }

	public LinkmanDto[] getLinkmanDtos() { return linkmanDtos; }
	public void setLinkmanDtos(LinkmanDto[] linkmanDtos) { this.linkmanDtos = linkmanDtos; }
}
