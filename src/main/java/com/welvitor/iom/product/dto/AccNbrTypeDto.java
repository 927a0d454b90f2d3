/*
 * Holds one account-number type record as three strings, with value equality, hashing and a
 * comma-joined text form over all three fields.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

public class AccNbrTypeDto implements Serializable {
  private String accNbrType;
  private String accNbrTypeName;
  private String comments;

  public String getAccNbrType() {
    return accNbrType;
  }

  public void setAccNbrType(String accNbrType) {

    this.accNbrType = accNbrType;
  }

  public String getAccNbrTypeName() {
    return accNbrTypeName;
  }

  public void setAccNbrTypeName(String accNbrTypeName) {

    this.accNbrTypeName = accNbrTypeName;
  }

  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {

    this.comments = comments;
  }

  /**
   * Null-safe per field: two nulls match, a null and a value do not; a null argument fails the
   * instanceof test and yields false.
   */
  public boolean equals(Object another) {
    if (this == another) {
      return true;
    }
    if (!(another instanceof AccNbrTypeDto)) {
      return false;
    }
    AccNbrTypeDto otherAccNbrTypeDto = (AccNbrTypeDto) another;

    if (otherAccNbrTypeDto.accNbrType == null ? this.accNbrType !=
        null : !otherAccNbrTypeDto.accNbrType.equals(this.accNbrType)) {
      return false;
    }
    if (otherAccNbrTypeDto.accNbrTypeName == null ? this.accNbrTypeName !=
        null : !otherAccNbrTypeDto.accNbrTypeName.equals(this.accNbrTypeName)) {
      return false;
    }
    if (otherAccNbrTypeDto.comments == null ? this.comments !=
        null : !otherAccNbrTypeDto.comments.equals(this.comments)) {
      return false;
    }
    return true;
  }

  /**
   * Like equals, this treats null fields as equal; a null field contributes a hash of 0.
   */
  public int hashCode() {
    final int PRIME = 17;
    // Each step computes 38 times the running value plus the field hash; with every field null the
    // result is 646, then 24548, then 932824.
    int result = PRIME + 37 * PRIME + (accNbrType == null ? 0 : accNbrType.hashCode());
    result = result + 37 * result + (accNbrTypeName == null ? 0 : accNbrTypeName.hashCode());
    result = result + 37 * result + (comments == null ? 0 : comments.hashCode());
    return result;
  }

  public String toString() {
    // Null fields print as the word null, so an instance with only accNbrType set to A prints as
    // A, null, null.
    String dto = "";
    dto =dto + accNbrType;
    dto =dto + ", " + accNbrTypeName;
    dto =dto + ", " + comments;
    return dto;
  }
}
