/*
 * Serializable bean for one area-and-org time limit template choice: Long ids for the entry, area,
 * org and template, with the template name and comments as strings. All fields start null.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

/**
 * The time limit template chosen for an area and org.
 */
public class LimitTemplateDto implements Serializable {
    /**
     * id and templateId are separate Long fields, so setting one never fills the other, and
     * unboxing either while null throws NullPointerException.
     */
    private Long id;
    private Long areaId;
    private Long orgId;
    private String templateName;
    private Long templateId;
    private String comments;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
