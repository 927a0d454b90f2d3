/*
 * Holds one configuration row of area, service, reason and tache values plus relaService,
 * relaReason, relaType, prodGroupType and retFlag, most of them paired with a display-name field.
 * Values go in and out through plain accessors, and the class derives nothing. Each name field is
 * therefore set on its own and may not match its code or id. Numeric ids are primitive long, while
 * tacheId and the type and flag codes are strings.
 */
package com.welvitor.iom.workorder.dto;

public class UosRetCfgDto
{
  /**
   * A long field cannot hold null, so an unset id reads as 0. Passing a null Long to its setter
   * throws NullPointerException when the value is unboxed.
   */
  private long id;
  private long areaId;
  private String prodGroupType;
  private String prodGroupTypeName;
  private long reasonId;
  private long relaReasonId;
  private long serviceId;
  private long relaServiceId;
  private String relaType;
  private String relaTypeName;
  private String retFlag;
  private String retFlagName;
  /**
   * tacheId is stored as text, unlike the long ids above, and no conversion to a number happens in
   * this class.
   */
  private String tacheId;
  private String tacheName;
  private String reasonName;
  private String relaServiceName;
  private String serviceName;
  private String relaReasonName;
  private String areaName;

  /**
	 * @return the areaName
	 */
	public String getAreaName() {
		return areaName;
	}

	/**
	 * @param areaName the areaName to set
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public long getId()
  {
    return this.id;
  }

  public void setId(long id)
  {
    this.id = id;
  }

  public long getAreaId()
  {
    return this.areaId;
  }

  public void setAreaId(long areaId)
  {
    this.areaId = areaId;
  }

  public String getProdGroupType()
  {
    return this.prodGroupType;
  }

  public void setProdGroupType(String prodGroupType)
  {
    this.prodGroupType = prodGroupType;
  }

  public long getReasonId()
  {
    return this.reasonId;
  }

  public void setReasonId(long reasonId)
  {
    this.reasonId = reasonId;
  }

  public long getRelaReasonId()
  {
    return this.relaReasonId;
  }

  public void setRelaReasonId(long relaReasonId)
  {
    this.relaReasonId = relaReasonId;
  }

  public long getServiceId()
  {
    return this.serviceId;
  }

  public void setServiceId(long serviceId)
  {
    this.serviceId = serviceId;
  }

  public long getRelaServiceId()
  {
    return this.relaServiceId;
  }

  public void setRelaServiceId(long relaServiceId)
  {
    this.relaServiceId = relaServiceId;
  }

  public String getRelaType()
  {
    return this.relaType;
  }

  public void setRelaType(String relaType)
  {
    this.relaType = relaType;
  }

  public String getTacheId()
  {
    return this.tacheId;
  }

  public void setTacheId(String tacheId)
  {
    this.tacheId = tacheId;
  }

  public String getRetFlag()
  {
    return this.retFlag;
  }

  public void setRetFlag(String retFlag)
  {
    this.retFlag = retFlag;
  }

	/**
	 * Name accessors only store and return text. Nothing refreshes them when the matching code or
	 * id setter runs, so a caller changing an id must set its name too.
	 */
	public String getProdGroupTypeName() {
		return prodGroupTypeName;
	}

	public void setProdGroupTypeName(String prodGroupTypeName) {
		this.prodGroupTypeName = prodGroupTypeName;
	}

	public void setRelaServiceName(String relaServiceName) {
		this.relaServiceName = relaServiceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setRetFlagName(String retFlagName) {
		this.retFlagName = retFlagName;
	}

	public String getRetFlagName() {
		return retFlagName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getTacheName() {
		return tacheName;
	}

	public void setTacheName(String tacheName) {
		this.tacheName = tacheName;
	}
	
	public void setRelaTypeName(String relaTypeName) {
		this.relaTypeName = relaTypeName;
	}

	public String getRelaTypeName() {
		return relaTypeName;
	}

	public String getRelaServiceName() {
		return relaServiceName;
	}

	public void setReasonName(String reasonName) {
		this.reasonName = reasonName;
	}

	public String getReasonName() {
		return reasonName;
	}

	public String getRelaReasonName() {
		return relaReasonName;
	}

	public void setRelaReasonName(String relaReasonName) {
		this.relaReasonName = relaReasonName;
	}
}
