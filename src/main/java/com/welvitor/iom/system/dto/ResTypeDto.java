package com.welvitor.iom.system.dto;

import java.io.Serializable;

/**
 * Serializable carrier for one resource type. All fields are plain strings with no validation, and
 * any field left unset reads back as null.
 */
public class ResTypeDto implements Serializable {
    private String resType;

    private String specialty;
    
    private String resTypeName;

    private String resTypeCode;

    /**
     * Holds the parent type's value as a string. Nothing here checks that it names an existing
     * type or that the chain has no cycles.
     */
    private String upResType;

    private String comments;
    
    /**
     * Stored exactly as given; no format or length is enforced by this class.
     */
    private String pathCode;

    /**
     * @param resType
     *            The resType to set.
     */
    public void setResType(String resType) {
        this.resType = resType;
    }
    
    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    /**
     * @param resTypeName
     *            The resTypeName to set.
     */
    public void setResTypeName(String resTypeName) {
        this.resTypeName = resTypeName;
    }

    /**
     * @param resTypeCode
     *            The resTypeCode to set.
     */
    public void setResTypeCode(String resTypeCode) {
        this.resTypeCode = resTypeCode;
    }

    /**
     * @param upResType
     *            The upResType to set.
     */
    public void setUpResType(String upResType) {
        this.upResType = upResType;
    }

    /**
     * @param comments
     *            The comments to set.
     */
    public void setComments(String comments) {
        this.comments = comments;
    }
    
    /**
     * @param pathCode
     *            The pathCode to set.
     */
    public void setPathCode(String pathCode) {
        this.pathCode = pathCode;
    }

    /**
     * @return Returns the resType.
     */
    public String getResType() {
        return resType;
    }

    /**
     * @return Returns the specialty.
     */
    public String getSpecialty() {
        return specialty;
    }
    
    /**
     * @return Returns the resTypeName.
     */
    public String getResTypeName() {
        return resTypeName;
    }

    /**
     * @return Returns the resTypeCode.
     */
    public String getResTypeCode() {
        return resTypeCode;
    }

    /**
     * @return Returns the upResType.
     */
    public String getUpResType() {
        return upResType;
    }

    /**
     * @return Returns the comments.
     */
    public String getComments() {
        return comments;
    }
    
    /**
     * @return Returns the pathCode.
     */
    public String getPathCode() {
        return pathCode;
    }
}
