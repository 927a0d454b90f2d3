/*
 * Holds the filters passed to the error and lost-order searches. Some getters reshape the stored
 * value for use in a query instead of returning it as set.
 */
package com.welvitor.iom.uos.dto;

import com.zterc.uos.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

public class QryConditionDto implements Serializable
{
  private String orderCode;
  private Date startDate;
  private Date endDate;
  private String[] areaIds;
  private String tacheIds;
  private Date sysdate;
  private String delaytime;

  public String getOrderCode()
  {
    if (this.orderCode == null) {
      return null;
    }
    // Wraps the code for a LIKE match, so "A12" comes back as "%A12%" while the field keeps the
    // raw value.
    return "%" + this.orderCode + "%";
  }

  public void setOrderCode(String orderCode) {
    this.orderCode = orderCode;
  }

  public Date getStartDate() {
    return this.startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public Date getSysdate() {
    return this.sysdate;
  }

  public void setSysdate(Date sysdate) {
    this.sysdate = sysdate;
  }

  public Date getEndDate() {
    return this.endDate;
  }

  public void setEndDate(Date date) {
    this.endDate = date;
  }

  public String getAreaIds() {
    if (this.areaIds == null) {
      return null;
    }

    // Formats the id array with StringUtils.getQryCondtion, then removes every single quote from
    // the result. A null array gives null.
    return StringUtils.getQryCondtion(this.areaIds, true).replaceAll("\\'", "");
  }

  public void setAreaIds(String[] areaIds) {
    this.areaIds = areaIds;
  }

  public String getTacheIds() {
    if (this.tacheIds == null) {
      return null;
    }

    return this.tacheIds;
  }

  public void setTacheIds(String tacheIds) {
    this.tacheIds = tacheIds;
  }

  public String getDelaytime() {
    return this.delaytime;
  }

  public void setDelaytime(String delaytime) {
    this.delaytime = delaytime;
  }
}
