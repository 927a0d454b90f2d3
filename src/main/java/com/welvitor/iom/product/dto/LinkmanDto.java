/*
 * Carries one contact of a customer: personal and contact details, state fields, a custId that
 * links it to a customer and a separate text crmLinkId. CustDto holds these contacts in its
 * linkmanDtos array, and each field is set and read directly with no checks.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * LinkmanDto.java <br>
 * dto类: 联系人 (PM_LINKMAN)
 */
public class LinkmanDto implements Serializable {
	private Long id;
	/**
	 * custId is set on its own; nothing here checks it against the CustDto whose array holds this
	 * contact.
	 */
	private Long custId;
	private String linkmanName;
	private String sex;
	private String officePhone;
	private String homePhone;
	private String mobilePhone;
	private String fax;
	/**
	 * Named zipcode to match CustDto, so its accessors differ from CustManagerDto's getZipCode.
	 */
	private String zipcode;
	private String mailAddr;
	private String email;
	private String mainComm;
	private String comments;
	/**
	 * createdDate, updateDate and stateDate are mutable Date objects shared by reference, so
	 * changing a returned Date changes this contact.
	 */
	private Date createdDate;
	private Date updateDate;
	/**
	 * setState leaves stateDate unchanged; a caller that changes the state sets stateDate
	 * separately if needed.
	 */
	private String state;
	private Date stateDate;
	/**
	 * A String, like CustDto.crmCustId, kept apart from the Long id and never compared with it
	 * here.
	 */
	private String crmLinkId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public Long getCustId() { return custId; }
	public void setCustId(Long custId) { this.custId = custId; }

	public String getLinkmanName() { return linkmanName; }
	public void setLinkmanName(String linkmanName) { this.linkmanName = linkmanName; }

	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }

	public String getOfficePhone() { return officePhone; }
	public void setOfficePhone(String officePhone) { this.officePhone = officePhone; }

	public String getHomePhone() { return homePhone; }
	public void setHomePhone(String homePhone) { this.homePhone = homePhone; }

	public String getMobilePhone() { return mobilePhone; }
	public void setMobilePhone(String mobilePhone) { this.mobilePhone = mobilePhone; }

	public String getFax() { return fax; }
	public void setFax(String fax) { this.fax = fax; }

	public String getZipcode() { return zipcode; }
	public void setZipcode(String zipcode) { this.zipcode = zipcode; }

	public String getMailAddr() { return mailAddr; }
	public void setMailAddr(String mailAddr) { this.mailAddr = mailAddr; }

	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }

	public String getMainComm() { return mainComm; }
	public void setMainComm(String mainComm) { this.mainComm = mainComm; }

	public String getComments() { return comments; }
	public void setComments(String comments) { this.comments = comments; }

	public Date getCreatedDate() { return createdDate; }
	public void setCreatedDate(Date createdDate) { this.createdDate = createdDate; }

	public Date getUpdateDate() { return updateDate; }
	public void setUpdateDate(Date updateDate) { this.updateDate = updateDate; }

	public String getState() { return state; }
	public void setState(String state) { this.state = state; }

	public Date getStateDate() { return stateDate; }
	public void setStateDate(Date stateDate) { this.stateDate = stateDate; }

	public String getCrmLinkId() { return crmLinkId; }
	public void setCrmLinkId(String crmLinkId) { this.crmLinkId = crmLinkId; }
}
