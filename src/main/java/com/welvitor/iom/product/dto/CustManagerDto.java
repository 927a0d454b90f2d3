/*
 * Carries one customer manager's name, sex and contact details as plain strings, with a Long id,
 * each set and read without checks.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * CustManagerDto.java <br>
 * dto类: 客户经理
 */
public class CustManagerDto implements Serializable {
	/**
	 * CustDto holds both this DTO and a separate custManagerId, and nothing here ties the two ids
	 * together.
	 */
	private Long id;
	private String name;
	private String sex;
	/**
	 * The phone and fax fields are free strings with no format checks, so any text or null is kept
	 * as given.
	 */
	private String officePhone;
	private String homePhone;
	private String mobilePhone;
	private String fax;
	/**
	 * Named zipCode, so its accessors are getZipCode and setZipCode, unlike the getZipcode and
	 * setZipcode of CustDto and LinkmanDto.
	 */
	private String zipCode;
	private String mailAddr;
	private String email;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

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

	public String getZipCode() { return zipCode; }
	public void setZipCode(String zipCode) { this.zipCode = zipCode; }

	public String getMailAddr() { return mailAddr; }
	public void setMailAddr(String mailAddr) { this.mailAddr = mailAddr; }

	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
}
