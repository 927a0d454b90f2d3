/*
 * Holds one customer order record: codes, dates, state, raw orderContent bytes, counters, and
 * acceptance and org details, each with a plain getter and setter. equals, hashCode and toString
 * cover only the first nine fields, id through currentSoNum. Two objects that differ only in
 * outSystemName, orderXmlId, agreementCode, custId, the accept staff or org fields, custManagerId
 * or revision are therefore still equal and hash alike. No accessor checks or converts a value.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

public class CustOrderDto implements Serializable
{
  private Long id;
  private String custOrderCode;
  /**
   * createDate and stateDate are stored as the caller's Date objects, so changing one after
   * setting it also changes this object's equality and hash.
   */
  private Date createDate;
  private String sourceSystem;
  private String state;
  private Date stateDate;
  /**
   * The setter keeps the caller's array and the getter hands back the same one, so writes into it
   * by either side change what this object holds.
   */
  private byte[] orderContent;
  /**
   * custSoNum and currentSoNum are independent Longs; no code relates one to the other.
   */
  private Long custSoNum;
  private Long currentSoNum;
  private String outSystemName;
  private Long orderXmlId;
  private String agreementCode;
  private Long custId;
  /**
   * acceptStaffId and orgId are Strings, while custId and custManagerId are Longs, so callers pass
   * these two kinds of id differently.
   */
  private String acceptStaffId;
  private String acceptStaffName;
  private String orgId;
  private String orgName;
  private Long custManagerId;
  private String revision;

  public Long getId()
  {
    return this.id;
  }
  public void setId(Long p_id) {
    this.id = p_id;
  }

  public Long getOrderXmlId() {
    return this.orderXmlId;
  }
  public void setOrderXmlId(Long p_orderXmlId) {
    this.orderXmlId = p_orderXmlId;
  }

  public String getCustOrderCode() {
    return this.custOrderCode;
  }
  public void setCustOrderCode(String p_custOrderCode) {
    this.custOrderCode = p_custOrderCode;
  }

  public Date getCreateDate() {
    return this.createDate;
  }
  public void setCreateDate(Date p_createDate) {
    this.createDate = p_createDate;
  }

  public String getSourceSystem() {
    return this.sourceSystem;
  }
  public void setSourceSystem(String p_sourceSystem) {
    this.sourceSystem = p_sourceSystem;
  }
  
  public String getState() {
    return this.state;
  }
  public void setState(String p_state) {
    this.state = p_state;
  }

  public Date getStateDate() {
    return this.stateDate;
  }
  public void setStateDate(Date p_stateDate) {
    this.stateDate = p_stateDate;
  }

  public Long getCustSoNum() {
    return this.custSoNum;
  }
  public void setCustSoNum(Long p_custSoNum) {
    this.custSoNum = p_custSoNum;
  }

  public Long getCurrentSoNum() {
    return this.currentSoNum;
  }
public byte[] getOrderContent()
{
	return orderContent;
}
public String getOutSystemName()
{
	return outSystemName;
}
/**
 * setCurrentSoNum sits among the getters but acts like any other setter, storing the value with no
 * check.
 */
public void setCurrentSoNum(Long p_currentSoNum) {
    this.currentSoNum = p_currentSoNum;
}
public void setOrderContent(byte[] p_orderContent)
{
	orderContent = p_orderContent;
}
public void setOutSystemName(String p_outSystemName)
{
	outSystemName = p_outSystemName;
}
public void setRevision(String p_revision)
{
	revision = p_revision;
}
public String getRevision()
{
	return revision;
}



    /**
     * Returns at the first field that differs, treating two nulls as a match and null against a
     * value as a mismatch; because the null test comes first, a null field never throws.
     */
    public boolean equals(Object param_obj) {
        if(this == param_obj) {
            return true;
        }
        // A null argument fails the instanceof test and yields false, while subclasses of
        // CustOrderDto pass it.
        if(!(param_obj instanceof CustOrderDto)) {
            return false;
        }
        CustOrderDto dto = (CustOrderDto)param_obj;
        if(dto.id == null ? id != null : !dto.id.equals(id)) {
            return false;
        }
        if(dto.custOrderCode == null ? custOrderCode != null : !dto.custOrderCode.equals(custOrderCode)) {
            return false;
        }
        // Date.equals compares millisecond values, so two distinct Date objects for the same
        // instant count as equal.
        if(dto.createDate == null ? createDate != null : !dto.createDate.equals(createDate)) {
            return false;
        }
        if(dto.sourceSystem == null ? sourceSystem != null : !dto.sourceSystem.equals(sourceSystem)) {
            return false;
        }
        if(dto.state == null ? state != null : !dto.state.equals(state)) {
            return false;
        }
        if(dto.stateDate == null ? stateDate != null : !dto.stateDate.equals(stateDate)) {
            return false;
        }
        if(dto.orderContent == null ? orderContent != null : !dto.orderContent.equals(orderContent)) {
            return false;
        }
        if(dto.custSoNum == null ? custSoNum != null : !dto.custSoNum.equals(custSoNum)) {
            return false;
        }
        if(dto.currentSoNum == null ? currentSoNum != null : !dto.currentSoNum.equals(currentSoNum)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Seeds with 17 and folds in each of the nine fields as 37 times the running value plus
        // the field's hash, or 0 for null; with id null the first step gives 629, and int overflow
        // wraps.
        int l_hashcode = 17;
        l_hashcode = 37 * l_hashcode + ((null == id) ? 0 : id.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == custOrderCode) ? 0 : custOrderCode.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == createDate) ? 0 : createDate.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == sourceSystem) ? 0 : sourceSystem.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == state) ? 0 : state.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == stateDate) ? 0 : stateDate.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == orderContent) ? 0 : orderContent.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == custSoNum) ? 0 : custSoNum.hashCode());
        l_hashcode = 37 * l_hashcode + ((null == currentSoNum) ? 0 : currentSoNum.hashCode());
        return l_hashcode;
    }

    public String toString() {
        // Joins the nine fields with ", ", starting from id, and null fields print as null; id 7
        // with everything else null begins "7, null, null".
        StringBuffer sb = new StringBuffer("").append(id);
        sb.append(", ").append(custOrderCode);
        sb.append(", ").append(createDate);
        sb.append(", ").append(sourceSystem);
        sb.append(", ").append(state);
        sb.append(", ").append(stateDate);
        sb.append(", ").append(orderContent);
        sb.append(", ").append(custSoNum);
        sb.append(", ").append(currentSoNum);
        return sb.toString();
    }
	/**
	 * @return the acceptStaffId
	 */
	public String getAcceptStaffId() {
		return acceptStaffId;
	}
	/**
	 * @return the acceptStaffName
	 */
	public String getAcceptStaffName() {
		return acceptStaffName;
	}
	/**
	 * @return the agreementCode
	 */
	public String getAgreementCode() {
		return agreementCode;
	}
	/**
	 * @return the custId
	 */
	public Long getCustId() {
		return custId;
	}
	/**
	 * @return the custManagerId
	 */
	public Long getCustManagerId() {
		return custManagerId;
	}
	/**
	 * @return the orgId
	 */
	public String getOrgId() {
		return orgId;
	}
	/**
	 * @return the orgName
	 */
	public String getOrgName() {
		return orgName;
	}
	/**
	 * @param orgName the orgName to set
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	/**
	 * @param orgId the orgId to set
	 */
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	/**
	 * @param custId the custId to set
	 */
	public void setCustId(Long custId) {
		this.custId = custId;
	}
	/**
	 * @param custManagerId the custManagerId to set
	 */
	public void setCustManagerId(Long custManagerId) {
		this.custManagerId = custManagerId;
	}
	/**
	 * @param agreementCode the agreementCode to set
	 */
	public void setAgreementCode(String agreementCode) {
		this.agreementCode = agreementCode;
	}
	/**
	 * @param acceptStaffName the acceptStaffName to set
	 */
	public void setAcceptStaffName(String acceptStaffName) {
		this.acceptStaffName = acceptStaffName;
	}
	/**
	 * @param acceptStaffId the acceptStaffId to set
	 */
	public void setAcceptStaffId(String acceptStaffId) {
		this.acceptStaffId = acceptStaffId;
	}

}
