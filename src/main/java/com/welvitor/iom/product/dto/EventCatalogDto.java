/*
 * Holds one event-catalog node as a serializable bean: id, name, parent id, code, state with its
 * date, creation date, path code and type id. Instances are filled through setters that store
 * values unchecked. equals, hashCode and toString work over eight of these fields in one order.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class EventCatalogDto implements Serializable {
  private Long id;
  private String name;
  private Long parentId;
  private String code;
  private String state;
  private Date stateDate;
  private Date createdDate;
  private String pathCode;
  /**
   * Stored and exposed by its accessors but used by none of equals, hashCode or toString, so two
   * nodes differing only here are equal.
   */
  private String typeId;

  public EventCatalogDto() {
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Long getParentId() {
    return parentId;
  }

  public void setParentId(Long parentId) {
    this.parentId = parentId;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  /**
   * Returns the stored Date object itself, so changing it through the caller changes this DTO and
   * its hash.
   */
  public Date getStateDate() {
    return stateDate;
  }

  public void setStateDate(Date stateDate) {
    this.stateDate = stateDate;
  }

  public Date getCreatedDate() {
    return createdDate;
  }

  public void setCreatedDate(Date createdDate) {
    this.createdDate = createdDate;
  }

  public String getPathCode() {
    return pathCode;
  }

  public void setPathCode(String pathCode) {
    this.pathCode = pathCode;
  }

  public String getTypeId() {
	  return typeId;
	  }

  public void setTypeId(String typeId) {
	this.typeId = typeId;
  }

	/**
	 * Compares id, name, parentId, code, state, stateDate, createdDate and pathCode; Dates compare
	 * by their millisecond value, and a null matches only a null.
	 */
	public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof EventCatalogDto))
      return false;
    EventCatalogDto castOther = (EventCatalogDto) obj;
    return ((castOther.id == null) ? (this.id == null) : (castOther.id
        .equals(this.id)))

        && ((castOther.name == null) ? (this.name == null) : (castOther.name
            .equals(this.name)))

        && ((castOther.parentId == null) ? (this.parentId == null)
            : (castOther.parentId.equals(this.parentId)))

        && ((castOther.code == null) ? (this.code == null) : (castOther.code
            .equals(this.code)))

        && ((castOther.state == null) ? (this.state == null) : (castOther.state
            .equals(this.state)))

        && ((castOther.stateDate == null) ? (this.stateDate == null)
            : (castOther.stateDate.equals(this.stateDate)))

        && ((castOther.createdDate == null) ? (this.createdDate == null)
            : (castOther.createdDate.equals(this.createdDate)))

        && ((castOther.pathCode == null) ? (this.pathCode == null)
            : (castOther.pathCode.equals(this.pathCode)));
  }

  /**
   * Each step, result += 37*result + h, equals result = 38*result + h. Starting at 17, a null id
   * gives 646, then a name hash h gives 646*38 + h = 24548 + h.
   */
  public int hashCode() {
    int result = 17;

    result += 37 * result + ((this.id == null) ? 0 : this.id.hashCode());

    result += 37 * result + ((this.name == null) ? 0 : this.name.hashCode());

    result += 37 * result
        + ((this.parentId == null) ? 0 : this.parentId.hashCode());

    result += 37 * result + ((this.code == null) ? 0 : this.code.hashCode());

    result += 37 * result + ((this.state == null) ? 0 : this.state.hashCode());

    result += 37 * result
        + ((this.stateDate == null) ? 0 : this.stateDate.hashCode());

    result += 37 * result
        + ((this.createdDate == null) ? 0 : this.createdDate.hashCode());

    result += 37 * result
        + ((this.pathCode == null) ? 0 : this.pathCode.hashCode());

    return result;
  }

  /**
   * Unlabelled, comma-separated dump of the eight compared fields, with null printed as null.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("").append(this.id);
    sb.append(", ").append(this.name);
    sb.append(", ").append(this.parentId);
    sb.append(", ").append(this.code);
    sb.append(", ").append(this.state);
    sb.append(", ").append(this.stateDate);
    sb.append(", ").append(this.createdDate);
    sb.append(", ").append(this.pathCode);
    return sb.toString();
  }
}
