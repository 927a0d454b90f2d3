/*
 * Transfers one event definition as a serializable bean: identifiers (id, code, crmId), a catalog
 * id and type id, an effective and expiry date pair, state with its date, creation date, free-text
 * comments and a sort id. Instances start empty through the no-argument constructor and are filled
 * by setters, none of which check values or how effDate relates to expDate. equals, hashCode and
 * toString cover the same twelve fields in declaration order.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

public class EventDto implements Serializable {

    private Long id;
    private String name;
    private String code;
    private String crmId;
    private Long catalogId;
    private String typeId;
    /**
     * Either date may be null; nothing here checks that effDate comes before expDate.
     */
    private Date effDate;
    private Date expDate;
    private String state;
    private Date stateDate;
    private Date createdDate;
    private String comments;
    /**
     * Kept out of equals, hashCode and toString, so two events that differ only in sortId are
     * equal and hash the same.
     */
    private String sortId;
    public EventDto() {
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCrmId() {
        return crmId;
    }

    public void setCrmId(String crmId) {
        this.crmId = crmId;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Returns the stored Date itself, so a caller changing it also changes this event's equality
     * and hash.
     */
    public Date getEffDate() {
        return effDate;
    }

    public void setSortId(String sortId) {
      this.sortId = sortId;
    }

    public String getSortId() {
		return sortId;
	}
    
    public void setEffDate(Date effDate) {
        this.effDate = effDate;
    }

    public Date getExpDate() {
        return expDate;
    }

    public void setExpDate(Date expDate) {
        this.expDate = expDate;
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

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Twelve-field comparison; two freshly constructed instances are equal because every field is
     * null on both sides.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof EventDto))
            return false;
        EventDto castOther = (EventDto) obj;
        // Null-safe per field: a null on the other object matches only a null here, otherwise the
        // other value's equals decides, which for Date means the same millisecond time.
        return ((castOther.id == null) ? (this.id == null) : (castOther.id.equals(this.id)))

            && ((castOther.name == null) ? (this.name == null) : (castOther.name.equals(this.name)))

            && ((castOther.code == null) ? (this.code == null) : (castOther.code.equals(this.code)))

            && ((castOther.crmId == null) ? (this.crmId == null) : (castOther.crmId.equals(this.crmId)))

            && ((castOther.catalogId == null) ? (this.catalogId == null) : (castOther.catalogId.equals(this
                .catalogId)))

            && ((castOther.typeId == null) ? (this.typeId == null) : (castOther.typeId.equals(this.typeId)))

            && ((castOther.effDate == null) ? (this.effDate == null) : (castOther.effDate.equals(this.effDate)))

            && ((castOther.expDate == null) ? (this.expDate == null) : (castOther.expDate.equals(this.expDate)))

            && ((castOther.state == null) ? (this.state == null) : (castOther.state.equals(this.state)))

            && ((castOther.stateDate == null) ? (this.stateDate == null) : (castOther.stateDate
                .equals(this.stateDate)))

            && ((castOther.createdDate == null) ? (this.createdDate == null) : (castOther.createdDate
                .equals(this.createdDate)))

            && ((castOther.comments == null) ? (this.comments == null) : (castOther.comments
                .equals(this.comments)));
    }

    /**
     * Each step, result += 37*result + h, makes result = 38*result + h. Worked start: 17 becomes
     * 646 with a null id, or 646 + 42 = 688 for id 42L, since a small Long hashes to its own
     * value.
     */
    public int hashCode() {
        int result = 17;

        result += 37 * result + ((this.id == null) ? 0 : this.id.hashCode());

        result += 37 * result + ((this.name == null) ? 0 : this.name.hashCode());

        result += 37 * result + ((this.code == null) ? 0 : this.code.hashCode());

        result += 37 * result + ((this.crmId == null) ? 0 : this.crmId.hashCode());

        result += 37 * result + ((this.catalogId == null) ? 0 : this.catalogId.hashCode());

        result += 37 * result + ((this.typeId == null) ? 0 : this.typeId.hashCode());

        result += 37 * result + ((this.effDate == null) ? 0 : this.effDate.hashCode());

        result += 37 * result + ((this.expDate == null) ? 0 : this.expDate.hashCode());

        result += 37 * result + ((this.state == null) ? 0 : this.state.hashCode());

        result += 37 * result + ((this.stateDate == null) ? 0 : this.stateDate.hashCode());

        result += 37 * result + ((this.createdDate == null) ? 0 : this.createdDate.hashCode());

        result += 37 * result + ((this.comments == null) ? 0 : this.comments.hashCode());

        return result;
    }

    /**
     * Comma-joined values of the twelve compared fields without names, in the same order as
     * equals; nulls print as null and Dates print through Date.toString.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("").append(this.id);
        sb.append(", ").append(this.name);
        sb.append(", ").append(this.code);
        sb.append(", ").append(this.crmId);
        sb.append(", ").append(this.catalogId);
        sb.append(", ").append(this.typeId);
        sb.append(", ").append(this.effDate);
        sb.append(", ").append(this.expDate);
        sb.append(", ").append(this.state);
        sb.append(", ").append(this.stateDate);
        sb.append(", ").append(this.createdDate);
        sb.append(", ").append(this.comments);
        return sb.toString();
    }
}
