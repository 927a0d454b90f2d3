/*
 * Serializable bean with four nullable fields (id, servceAssign, serviceOrderId and
 * servceAssignName), each exposed by a plain getter and setter with no checks. equals, hashCode
 * and toString all use all four fields in declaration order. Adding a field to one of these
 * methods without the others would break the rule that equal objects have equal hash codes.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
 * 实现CustServceAssign序列化接口.
 */
public class CustServceAssignDto implements Serializable
{
	private Long id;
	private String servceAssign;
	private Long serviceOrderId;
	private String servceAssignName;

  public CustServceAssignDto()
  {

  }
  public Long getId()
  {
    return this.id;
  }

  public void setId(Long id)
  {
    this.id = id;
  }

  public String getServceAssign()
  {
    return this.servceAssign;
  }

  public void setServceAssign(String servceAssign)
  {
    this.servceAssign = servceAssign;
  }

  public String getServceAssignName()
  {
    return this.servceAssignName;
  }

  public Long getServiceOrderId()
  {
    return this.serviceOrderId;
  }

  public void setServceAssignName(String servceAssignName)
  {
    this.servceAssignName = servceAssignName;
  }


  public void setServiceOrderId(Long serviceOrderId)
  {
    this.serviceOrderId = serviceOrderId;
  }


  /**
   * 判断当前类（CustServceAssignDto的实例）是否等于参数对象（Object的实例）
   *
   * @return
   *            true : 当前类（CustServceAssignDto的实例）等于参数对象（Object的实例） false
   *            ：当前类（CustServceAssignDto的实例）不等于参数对象（Object的实例）
   */
  public boolean equals(Object object)
  {
    if (this == object) {
      return true;
    }
    // A null argument, or one that is not a CustServceAssignDto, gives false here.
    if (!(object instanceof CustServceAssignDto)) return false;
    CustServceAssignDto dto = (CustServceAssignDto)object;

    // Each field must match null-safely; the first mismatch returns false.
    if (!((dto.id == null) ? this.id == null : dto.id.equals(this.id)))
      return false;
    if (!((dto.servceAssign == null) ? this.servceAssign == null : dto.servceAssign
      .equals(this.servceAssign)))
      return false;
    if (!((dto.serviceOrderId == null) ? this.serviceOrderId == null : dto.serviceOrderId
      .equals(this.serviceOrderId)))
      return false;
    if (!((dto.servceAssignName == null) ? this.servceAssignName == null
      : dto.servceAssignName.equals(this.servceAssignName)))
      return false;

    return true;
  }
  /**
   * 取得当前类（CustServceAssignDto的实例）的哈希码
   *
   */
  public int hashCode()
  {
    // Runs four steps of multiply-by-37-and-add. With all fields null this gives 861101*37 =
    // 31860737. The result depends on field order, so swapping two lines changes every hash.
    int hash = 17;
    hash = 37 * hash + (this.id == null ? 0 : this.id.hashCode());
    hash = 37 * hash + (this.servceAssign == null ? 0 : this.servceAssign.hashCode());
    hash = 37 * hash + (this.serviceOrderId == null ? 0 : this.serviceOrderId.hashCode());
    hash = 37 * hash + (this.servceAssignName == null ? 0 : this.servceAssignName.hashCode());

    return hash;
  }
  
  /**
   * 返回当前类（CustServceAssignDto的实例）的字符串描述
   *
   */
  public String toString(){
    // A fresh instance prints "null, null, null, null"; a set Long prints as its decimal digits.
    String out = "";
    out = out + id;
    out = out + ", " + servceAssign;
    out = out + ", " + serviceOrderId;
    out = out + ", " + servceAssignName;
    return out;
  }

}
