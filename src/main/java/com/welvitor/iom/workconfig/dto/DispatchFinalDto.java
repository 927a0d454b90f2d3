/*
 * Serializable bean describing a party by its String id, type and name, together with area, job
 * and organization details held as boxed Long ids and an area name. Plain accessors store and
 * return values with no checks.
 */
package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;

public class DispatchFinalDto implements Serializable {

	/**
	 * areaId, jobId and orgId are Long, but partyId is a String, so a party id is never converted
	 * to a number here and may hold any text.
	 */
	private Long areaId;

    //对象ID
	private String partyId;
    
    //对象类型 表示是人员 还是组织
    private String partyType;



    private String areaName;
	
	private String partyName;
	
	private Long jobId;
	
	private Long orgId;



    public String getPartyId() {
        return partyId;
    }

    public String getPartyType() {
        return partyType;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyType(String partyType) {
        this.partyType = partyType;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public Long getAreaId() {
		return areaId;
	}

    public String getPartyName() {
        return partyName;
    }

    public Long getJobId() {
        return jobId;
    }

    public Long getOrgId() {
        return orgId;
    }
}
