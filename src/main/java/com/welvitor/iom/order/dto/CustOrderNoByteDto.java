/*
 * Carries one customer order's header data as a plain serializable bean. It has fifteen private
 * fields, each read and written only through its own getter and setter, with no check on any
 * value. Equality, hashing and the text form are all built from the same eight fields, in the same
 * order: id, custOrderCode, createDate, sourceSystem, state, stateDate, custSoNum and
 * currentSoNum. The other seven fields (orderXmlId, outSystemName, custId, orderCode, orderTitle,
 * custName and revision) have no effect on them. Instances are mutable, so changing one of the
 * eight fields after the object is used as a hash key changes its hash code.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 实现CustOrderNoByte序列化接口.
 */
public class CustOrderNoByteDto implements Serializable
{
	private Long id;
	private String custOrderCode;
	/**
	 * The setters store the Date reference they are given. equals compares dates through
	 * Date.equals, that is, by their millisecond time.
	 */
	private Date createDate;
	private String sourceSystem;
	private String state;
	private Date stateDate;
	private  Long custSoNum;
	private Long currentSoNum;
	private Long orderXmlId;
	private String outSystemName;
	private Long custId;
	private String orderCode;
	private String orderTitle;
	private String custName;
	private String revision;

  /**
   * Every field starts null, so two freshly constructed instances are equal and share the same
   * hash code.
   */
  public CustOrderNoByteDto()
  {

  }

  
	public Long getOrderXmlId() {
		return orderXmlId;
	}


	public void setOrderXmlId(Long orderXmlId) {
		this.orderXmlId = orderXmlId;
	}


	public Long getId()
  {
    return this.id;
  }

  public void setId(Long id)
  {
    this.id = id;
  }

  public String getCustOrderCode()
  {
    return this.custOrderCode;
  }

  public void setCustOrderCode(String custOrderCode)
  {
    this.custOrderCode = custOrderCode;
  }

  public Date getCreateDate()
  {
    return this.createDate;
  }

  public void setCreateDate(Date createDate)
  {
    this.createDate = createDate;
  }

  public String getSourceSystem()
  {
    return this.sourceSystem;
  }

  public void setSourceSystem(String sourceSystem)
  {
    this.sourceSystem = sourceSystem;
  }

  public String getState()
  {
    return this.state;
  }

  public void setState(String state)
  {
    this.state = state;
  }

  public Date getStateDate()
  {
    return this.stateDate;
  }

  public void setStateDate(Date stateDate)
  {
    this.stateDate = stateDate;
  }

  public Long getCustSoNum()
  {
    return this.custSoNum;
  }

  public void setCustSoNum(Long custSoNum)
  {
    this.custSoNum = custSoNum;
  }

  public Long getCurrentSoNum()
  {
    return this.currentSoNum;
  }

  public String getOutSystemName() {
	  return outSystemName;
  }
  
  public void setCurrentSoNum(Long currentSoNum)
  {
    this.currentSoNum = currentSoNum;
  }
  
  public void setOutSystemName(String outSystemName) {
	  this.outSystemName = outSystemName;
  }
  
  /**
   * 判断当前类（CustOrderNoByteDto的实例）是否等于参数对象（Object的实例）
   *
   * @return
   *            true : 当前类（CustOrderNoByteDto的实例）等于参数对象（Object的实例） false
   *            ：当前类（CustOrderNoByteDto的实例）不等于参数对象（Object的实例）
   */
  public boolean equals(Object object)
  {
    // When both references are the same object, this returns before any field is read.
    if (this == object) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false here without a
    // NullPointerException; an instance of a subclass also passes this test.
    if (!(object instanceof CustOrderNoByteDto)) return false;
    CustOrderNoByteDto dto = (CustOrderNoByteDto)object;

    // Each check treats two nulls as equal and a null against a non-null as unequal; otherwise the
    // other object's field equals decides. The first differing field returns false, and the later
    // fields are not examined.
    if (!((dto.id == null) ? this.id == null : dto.id.equals(this.id)))
      return false;
    if (!((dto.custOrderCode == null) ? this.custOrderCode == null : dto.custOrderCode
      .equals(this.custOrderCode)))
      return false;
    if (!((dto.createDate == null) ? this.createDate == null : dto.createDate
      .equals(this.createDate)))
      return false;
    if (!((dto.sourceSystem == null) ? this.sourceSystem == null : dto.sourceSystem
      .equals(this.sourceSystem)))
      return false;
    if (!((dto.state == null) ? this.state == null : dto.state.equals(this.state)))
      return false;
    if (!((dto.stateDate == null) ? this.stateDate == null : dto.stateDate
      .equals(this.stateDate)))
      return false;
    if (!((dto.custSoNum == null) ? this.custSoNum == null : dto.custSoNum
      .equals(this.custSoNum)))
      return false;
    if (!((dto.currentSoNum == null) ? this.currentSoNum == null
      : dto.currentSoNum.equals(this.currentSoNum)))
      return false;

    return true;
  }
  /**
   * 取得当前类（CustOrderNoByteDto的实例）的哈希码
   *
   */
  public int hashCode()
  {
    // Starts at 17, then for each of the eight fields multiplies by 37 and adds that field's hash,
    // with null counting as 0. The field set must stay the same as in equals so that equal objects
    // hash alike. With all eight fields null the result is 17 times 37 to the eighth power, which
    // wraps around in int arithmetic without error.
    int hash = 17;
    hash = 37 * hash + (this.id == null ? 0 : this.id.hashCode());
    hash = 37 * hash + (this.custOrderCode == null ? 0 : this.custOrderCode.hashCode());
    hash = 37 * hash + (this.createDate == null ? 0 : this.createDate.hashCode());
    hash = 37 * hash + (this.sourceSystem == null ? 0 : this.sourceSystem.hashCode());
    hash = 37 * hash + (this.state == null ? 0 : this.state.hashCode());
    hash = 37 * hash + (this.stateDate == null ? 0 : this.stateDate.hashCode());
    hash = 37 * hash + (this.custSoNum == null ? 0 : this.custSoNum.hashCode());
    hash = 37 * hash + (this.currentSoNum == null ? 0 : this.currentSoNum.hashCode());

    return hash;
  }
  
  /**
   * 返回当前类（CustOrderNoByteDto的实例）的字符串描述
   *
   */
  public String toString(){
    // Joins the eight fields with ", " in the equals order, and a null field is written as the
    // word null. An instance with only id 5 set prints "5, null, null, null, null, null, null,
    // null", and dates appear in Date.toString form.
    String out = "";
    out = out + id;
    out = out + ", " + custOrderCode;
    out = out + ", " + createDate;
    out = out + ", " + sourceSystem;
    out = out + ", " + state;
    out = out + ", " + stateDate;
    out = out + ", " + custSoNum;
    out = out + ", " + currentSoNum;
    return out;
  }


	public Long getCustId() {
		return custId;
	}


	public void setCustId(Long custId) {
		this.custId = custId;
	}


	public String getOrderCode() {
		return orderCode;
	}


	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}


	public String getOrderTitle() {
		return orderTitle;
	}


	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}
	
	public String getCustName() {
		return custName;
	}

	public String getRevision() {
		return revision;
	}


	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

}
