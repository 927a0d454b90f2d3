/*
 * Carries one device record between layers as a serializable bean: id, name, serial and model
 * numbers, property-right and maintenance codes with their display names, creation date, comments,
 * supplier and an array of attribute DTOs. Callers build it empty through the no-argument
 * constructor and fill it by setters, none of which validate or require an order of calls. equals,
 * hashCode and toString all walk the same nine scalar fields in the same order, so two instances
 * that differ only in the display names or the attribute array compare equal and hash alike.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class DeviceDto implements Serializable {

  private Long id;
  private String deviceName;
  private String serialNbr;
  private String modelNo;
  private String propertyRight;
  private String maintenanceType;
  private Date createdDate;
  private String instaffComments;
  private String supplier;
  /**
   * Display names set next to the codes; left out of equals, hashCode and toString, so they never
   * affect equality.
   */
  private String propertyRightName;
  private String maintenanceTypeName;
  /**
   * Attribute rows for this device; outside equals, hashCode and toString as well, so changing
   * them does not change the hash.
   */
  private DeviceAttrDto[] deviceAttrDto;
  
  public DeviceDto() {
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public String getSerialNbr() {
    return serialNbr;
  }

  public void setSerialNbr(String serialNbr) {
    this.serialNbr = serialNbr;
  }

  public String getModelNo() {
    return modelNo;
  }

  public void setModelNo(String modelNo) {
    this.modelNo = modelNo;
  }

  public String getPropertyRight() {
    return propertyRight;
  }

  public void setPropertyRight(String propertyRight) {
    this.propertyRight = propertyRight;
  }

  public String getMaintenanceType() {
    return maintenanceType;
  }

  public void setMaintenanceType(String maintenanceType) {
    this.maintenanceType = maintenanceType;
  }

  public Date getCreatedDate() {
    return createdDate;
  }

  public void setCreatedDate(Date createdDate) {
    this.createdDate = createdDate;
  }

  public String getInstaffComments() {
    return instaffComments;
  }

  public void setInstaffComments(String instaffComments) {
    this.instaffComments = instaffComments;
  }

  public String getSupplier() {
    return supplier;
  }

  public String getPropertyRightName() {
    return propertyRightName;
  }

  public String getMaintenanceTypeName() {
    return maintenanceTypeName;
  }

  public void setSupplier(String supplier) {
    this.supplier = supplier;
  }

  public void setPropertyRightName(String propertyRightName) {
    this.propertyRightName = propertyRightName;
  }

  public void setMaintenanceTypeName(String maintenanceTypeName) {
    this.maintenanceTypeName = maintenanceTypeName;
  }

  
  /**
   * Returns the stored array itself, so writes into its elements change this DTO.
   */
  public DeviceAttrDto[] getDeviceAttrDto() {
    return deviceAttrDto;
  }


  public void setDeviceAttrDto(DeviceAttrDto[] deviceAttrDto) {
    this.deviceAttrDto = deviceAttrDto;
  }

  /**
   * Field-by-field equality over id, name, serial, model, both codes, created date, comments and
   * supplier; an instance of a subclass also passes the instanceof check.
   */
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof DeviceDto))
      return false;
    DeviceDto castOther = (DeviceDto) obj;
    // Each term treats two nulls as equal and a null against a non-null as unequal, calling equals
    // on the other object's value, so a null on this side is never dereferenced.
    return ((castOther.id == null) ? (this.id == null) : (castOther.id.equals(this.id)))

        && ((castOther.deviceName == null) ? (this.deviceName == null) : (castOther.deviceName.equals(this.deviceName)))

        && ((castOther.serialNbr == null) ? (this.serialNbr == null) : (castOther.serialNbr.equals(this.serialNbr)))

        && ((castOther.modelNo == null) ? (this.modelNo == null) : (castOther.modelNo.equals(this.modelNo)))

        && ((castOther.propertyRight == null) ? (this.propertyRight == null) : (castOther.propertyRight.equals(this.propertyRight)))

        && ((castOther.maintenanceType == null) ? (this.maintenanceType == null) : (castOther.maintenanceType.equals(this.maintenanceType)))

        && ((castOther.createdDate == null) ? (this.createdDate == null) : (castOther.createdDate.equals(this.createdDate)))

        && ((castOther.instaffComments == null) ? (this.instaffComments == null) : (castOther.instaffComments.equals(this.instaffComments)))

        && ((castOther.supplier == null) ? (this.supplier == null) : (castOther.supplier.equals(this.supplier)));
  }

  /**
   * Each step adds 37 times the running total to itself, so result becomes 38*result plus the
   * field hash, wrapping in int arithmetic. For id 1 and all else null the first step gives 17 +
   * 629 + 1 = 647.
   */
  public int hashCode() {
    int result = 17;

    result += 37 * result + ((this.id == null) ? 0 : this.id.hashCode());

    result += 37 * result + ((this.deviceName == null) ? 0 : this.deviceName.hashCode());

    result += 37 * result + ((this.serialNbr == null) ? 0 : this.serialNbr.hashCode());

    result += 37 * result + ((this.modelNo == null) ? 0 : this.modelNo.hashCode());

    result += 37 * result + ((this.propertyRight == null) ? 0 : this.propertyRight.hashCode());

    result += 37 * result + ((this.maintenanceType == null) ? 0 : this.maintenanceType.hashCode());

    result += 37 * result + ((this.createdDate == null) ? 0 : this.createdDate.hashCode());

    result += 37 * result + ((this.instaffComments == null) ? 0 : this.instaffComments.hashCode());

    result += 37 * result + ((this.supplier == null) ? 0 : this.supplier.hashCode());

    return result;
  }

  /**
   * Joins the nine compared fields with ", " and no labels; nulls print as null, e.g. id 5 with
   * all else null gives "5, null, null, ...".
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("").append(this.id);
    sb.append(", ").append(this.deviceName);
    sb.append(", ").append(this.serialNbr);
    sb.append(", ").append(this.modelNo);
    sb.append(", ").append(this.propertyRight);
    sb.append(", ").append(this.maintenanceType);
    sb.append(", ").append(this.createdDate);
    sb.append(", ").append(this.instaffComments);
    sb.append(", ").append(this.supplier);
    return sb.toString();
  }

}
