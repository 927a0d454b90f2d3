/*
 * Holds one service record as plain properties: id, name, code, catalogId, typeId, attach,
 * edition, effDate, expDate, state, stateDate, createdDate and comments. Beyond getters and
 * setters it has only value-based equals, hashCode and toString. All three use the same thirteen
 * fields, so two records with identical field values compare equal and hash alike, as long as no
 * field changes while they sit in a set or map.
 */
package com.welvitor.iom.orderdesign.common;

import java.util.Date;

class ServiceDto {
    /**
     * Every field may be null; setters store whatever is passed without checks, and equals,
     * hashCode and toString all handle nulls.
     */
    private Long id;
    private String name;
    private String code;
    private Long catalogId;
    private String typeId;
    private String attach;
    private String edition;

    /**
     * Date fields hold the caller's Date object itself, since setters and getters pass the
     * reference through unchanged; changing that Date later also changes this record's equals and
     * hashCode results.
     */
    private Date effDate;

    private Date expDate;

    private String state;

    private Date stateDate;

    private Date createdDate;

    private String comments;

    public Long getId() {
        return this.id;
    }

    public void setId(Long aId) {
        this.id = aId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String aName) {
        this.name = aName;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String aCode) {
        this.code = aCode;
    }

    public Long getCatalogId() {
        return this.catalogId;
    }

    public void setCatalogId(Long aCatalogId) {
        this.catalogId = aCatalogId;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public void setTypeId(String aTypeId) {
        this.typeId = aTypeId;
    }

    public String getAttach() {
        return this.attach;
    }

    public void setAttach(String aAttach) {
        this.attach = aAttach;
    }

    public String getEdition() {
        return this.edition;
    }

    public void setEdition(String aEdition) {
        this.edition = aEdition;
    }

    public Date getEffDate() {
        return this.effDate;
    }

    public void setEffDate(Date aEffDate) {
        this.effDate = aEffDate;
    }

    public Date getExpDate() {
        return this.expDate;
    }

    public void setExpDate(Date aExpDate) {
        this.expDate = aExpDate;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String aState) {
        this.state = aState;
    }

    public Date getStateDate() {
        return this.stateDate;
    }

    public void setStateDate(Date aStateDate) {
        this.stateDate = aStateDate;
    }

    public Date getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(Date aCreatedDate) {
        this.createdDate = aCreatedDate;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String aComments) {
        this.comments = aComments;
    }

    /**
     * Compares all thirteen fields in declaration order and stops at the first difference. A null
     * argument or an object that is not a ServiceDto gives false through the instanceof test. An
     * instance of a subclass passes that test and is then compared field by field.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ServiceDto))
            return false;

        ServiceDto rhs = (ServiceDto) o;

        // Each field test treats two nulls as equal and one null as unequal, otherwise delegating
        // to the field type's equals; for Date fields that compares the millisecond time.
        if (!(rhs.id == null ? this.id == null : rhs.id.equals(this.id)))
            return false;
        if (!(rhs.name == null ? this.name == null : rhs.name.equals(this.name)))
            return false;
        if (!(rhs.code == null ? this.code == null : rhs.code.equals(this.code)))
            return false;
        if (!(rhs.catalogId == null ? this.catalogId == null : rhs.catalogId.equals(this.catalogId)))
            return false;
        if (!(rhs.typeId == null ? this.typeId == null : rhs.typeId.equals(this.typeId)))
            return false;
        if (!(rhs.attach == null ? this.attach == null : rhs.attach.equals(this.attach)))
            return false;
        if (!(rhs.edition == null ? this.edition == null : rhs.edition.equals(this.edition)))
            return false;
        if (!(rhs.effDate == null ? this.effDate == null : rhs.effDate.equals(this.effDate)))
            return false;
        if (!(rhs.expDate == null ? this.expDate == null : rhs.expDate.equals(this.expDate)))
            return false;
        if (!(rhs.state == null ? this.state == null : rhs.state.equals(this.state)))
            return false;
        if (!(rhs.stateDate == null ? this.stateDate == null : rhs.stateDate.equals(this.stateDate)))
            return false;
        if (!(rhs.createdDate == null ? this.createdDate == null : rhs.createdDate.equals(this.createdDate)))
            return false;
        if (!(rhs.comments == null ? this.comments == null : rhs.comments.equals(this.comments)))
            return false;
        return true;
    }

    /**
     * Combines the same fields as equals, so equal records give equal hashes. Each step multiplies
     * the running value by 37 and adds the field's hash, with null counting as 0, and int overflow
     * simply wraps. With every field null the result is 17 multiplied by 37 thirteen times,
     * wrapped to an int.
     */
    public int hashCode() {
        int result = 17;

        result = 37 * result + (this.id == null ? 0 : this.id.hashCode());

        result = 37 * result + (this.name == null ? 0 : this.name.hashCode());

        result = 37 * result + (this.code == null ? 0 : this.code.hashCode());

        result = 37 * result + (this.catalogId == null ? 0 : this.catalogId.hashCode());

        result = 37 * result + (this.typeId == null ? 0 : this.typeId.hashCode());

        result = 37 * result + (this.attach == null ? 0 : this.attach.hashCode());

        result = 37 * result + (this.edition == null ? 0 : this.edition.hashCode());

        result = 37 * result + (this.effDate == null ? 0 : this.effDate.hashCode());

        result = 37 * result + (this.expDate == null ? 0 : this.expDate.hashCode());

        result = 37 * result + (this.state == null ? 0 : this.state.hashCode());

        result = 37 * result + (this.stateDate == null ? 0 : this.stateDate.hashCode());

        result = 37 * result + (this.createdDate == null ? 0 : this.createdDate.hashCode());

        result = 37 * result + (this.comments == null ? 0 : this.comments.hashCode());
        return result;
    }

    /**
     * Joins the thirteen field values in declaration order with ", " and no field names. A null
     * field appears as the text null, so a record with only id 5 set starts "5, null, null". The
     * 512 is only the starting capacity; longer text still fits because the buffer grows.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(512);

        sb.append(id);

        sb.append(", ");
        sb.append(name);

        sb.append(", ");
        sb.append(code);

        sb.append(", ");
        sb.append(catalogId);

        sb.append(", ");
        sb.append(typeId);

        sb.append(", ");
        sb.append(attach);

        sb.append(", ");
        sb.append(edition);

        sb.append(", ");
        sb.append(effDate);

        sb.append(", ");
        sb.append(expDate);

        sb.append(", ");
        sb.append(state);

        sb.append(", ");
        sb.append(stateDate);

        sb.append(", ");
        sb.append(createdDate);

        sb.append(", ");
        sb.append(comments);
        return sb.toString();
    }
}
