/*
 * Holds an organisation's name, id and path code as strings, set and read through plain accessors
 * with no validation; the id is text, so no numeric conversion happens.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class UosOrgDto implements Serializable
{

  private String orgName;
  private String orgId;
  private String orgPathCode;

  public void setOrgName(String orgName)
  {
    this.orgName = orgName;
  }

  public String getOrgName()
  {
    return this.orgName;
  }

  public void setOrgId(String orgId)
  {
    this.orgId = orgId;
  }

  public void setOrgPathCode(String orgPathCode)
  {
    this.orgPathCode = orgPathCode;
  }

  public String getOrgId()
  {
    return this.orgId;
  }

  public String getOrgPathCode()
  {
    return this.orgPathCode;
  }
}
