package com.welvitor.iom.system.dto;

import java.io.Serializable;

/**
 * Serializable carrier for a specialty. The id is a boxed Long, so an unset id reads as null, not
 * 0.
 */
public class UOSSpecialtyDto implements Serializable {

    private Long specialty;
    
    private String specialtyName;

    /**
     * Named specialCode, not specialtyCode; renaming the accessors changes the bean property name
     * callers bind to.
     */
    private String specialCode;

    private String comments;

    /**
     * @param specialty
     *            The specialty to set.
     */
    public void setSpecialty(Long specialty) {
        this.specialty = specialty;
    }

    /**
     * @param specialtyName
     *            The specialtyName to set.
     */
    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    /**
     * @param specialCode
     *            The specialCode to set.
     */
    public void setSpecialCode(String specialCode) {
        this.specialCode = specialCode;
    }

    /**
     * @param comments
     *            The comments to set.
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * @return Returns the specialty.
     */
    public Long getSpecialty() {
        return specialty;
    }

    /**
     * @return Returns the specialtyName.
     */
    public String getSpecialtyName() {
        return specialtyName;
    }

    /**
     * @return Returns the specialCode.
     */
    public String getSpecialCode() {
        return specialCode;
    }

    /**
     * @return Returns the comments.
     */
    public String getComments() {
        return comments;
    }

}
