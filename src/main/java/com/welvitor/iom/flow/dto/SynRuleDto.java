/*
 * Holds one rule record as a serializable bean: the IDs of the main and dependent tache and
 * service, product group type, send type, message code, area fields, state and two timestamps.
 * There are only getters and setters, with no validation or defaults.
 */
package com.welvitor.iom.flow.dto;

import java.io.Serializable;
import java.util.Date;

public class SynRuleDto implements Serializable {
    private Long id;
    private Long mainTacheId;
    private Long mainServiceId;
    private Long tacheId;
    private Long serviceId;
    private String prodGroupType;
    private String synType;
    /**
     * Long message code, the same type as SynMessageDto.synMessage, so the two can be matched
     * directly.
     */
    private Long synMessage;
    /**
     * The Date setters store the given object and the getters return that same object, so changing
     * a returned Date changes this record too.
     */
    private Date createDate;
    /**
     * State is free text; the class does not restrict which values may be stored.
     */
    private String state;
    private Date stateDate;
    /**
     * areaId and suitedAreaId are both strings and are set independently; neither one is derived
     * from the other.
     */
    private String areaId;
    private String  suitedAreaId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMainTacheId() {
        return mainTacheId;
    }

    public void setMainTacheId(Long mainTacheId) {
        this.mainTacheId = mainTacheId;
    }

    public Long getMainServiceId() {
        return mainServiceId;
    }

    public void setMainServiceId(Long mainServiceId) {
        this.mainServiceId = mainServiceId;
    }

    public Long getTacheId() {
        return tacheId;
    }

    public void setTacheId(Long tacheId) {
        this.tacheId = tacheId;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public String getProdGroupType() {
        return prodGroupType;
    }

    public void setProdGroupType(String prodGroupType) {
        this.prodGroupType = prodGroupType;
    }

    public String getSynType() {
        return synType;
    }

    public void setSynType(String synType) {
        this.synType = synType;
    }

    public Long getSynMessage() {
        return synMessage;
    }

    public void setSynMessage(Long synMessage) {
        this.synMessage = synMessage;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Date getStateDate() {
        return stateDate;
    }

    public void setStateDate(Date stateDate) {
        this.stateDate = stateDate;
    }

    /**
     * suitedAreaId accessors sit before areaId's, out of field order, but behave the same as every
     * other pair.
     */
    public String getSuitedAreaId() {
		return suitedAreaId;
	}

	public void setSuitedAreaId(String suitedAreaId) {
		this.suitedAreaId = suitedAreaId;
	}

	public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
