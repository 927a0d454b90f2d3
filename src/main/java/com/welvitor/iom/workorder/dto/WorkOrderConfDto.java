/*
 * Holds eight plain values (four Strings, three Longs and a Date), set and read through getters
 * and setters, with no logic of its own.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * equals and hashCode are inherited from Object, so two instances holding identical values are
 * still unequal and hash by identity. toString likewise prints no field values.
 */
public class WorkOrderConfDto implements Serializable {
  private String propertyName;
  private Long staffId;
  private String displayText;
  private Long width;
  private String sortType;
  /**
   * The Date is kept by reference, so later changes to the caller's object show through
   * getCreateDate.
   */
  private Date createDate;
  private Long displayIndex;
  private String styleType;

  public void setPropertyName(final String propertyName) {
    this.propertyName = propertyName;
  }

  public void setStaffId(final Long staffId) {
    this.staffId = staffId;
  }

  public void setDisplayText(final String displayText) {
    this.displayText = displayText;
  }

  public void setWidth(final Long width) {
    this.width = width;
  }

  public void setSortType(final String sortType) {
    this.sortType = sortType;
  }

  public void setCreateDate(final Date createDate) {
    this.createDate = createDate;
  }

  public void setDisplayIndex(final Long displayIndex) {
    this.displayIndex = displayIndex;
  }

  public void setStyleType(final String styleType) {
    this.styleType = styleType;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public Long getStaffId() {
    return staffId;
  }

  public String getDisplayText() {
    return displayText;
  }

  public Long getWidth() {
    return width;
  }

  public String getSortType() {
    return sortType;
  }

  public Date getCreateDate() {
    return createDate;
  }

  public Long getDisplayIndex() {
    return displayIndex;
  }

  public String getStyleType() {
    return styleType;
  }
}
