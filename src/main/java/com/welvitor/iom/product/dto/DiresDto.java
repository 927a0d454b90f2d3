/*
 * Serializable bean of three independent string fields with plain accessors and no equality, hash
 * or text logic of its own.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

public class DiresDto implements Serializable {

  private String direId;
  private String direNo;
  private String direName;

  public DiresDto() {
  }

  public String getDireId() {
    return direId;
  }

  public String getDireNo() {
    return direNo;
  }

  public String getDireName() {
    return direName;
  }

  public void setDireId(String direId) {
    this.direId = direId;
  }

  public void setDireNo(String direNo) {
    this.direNo = direNo;
  }

  public void setDireName(String direName) {
    this.direName = direName;
  }

}
