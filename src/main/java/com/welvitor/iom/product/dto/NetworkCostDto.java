/*
 * Carries one network cost record as a plain mutable bean: a network grade and product id, a
 * numeric rate and a text rate price, an effective and expiry date, a state with its timestamp, a
 * creation date and comments. Equality, hashing and the comma-joined text form all cover the same
 * eleven fields in the same order, so two beans built from the same values compare equal and hash
 * alike.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable, and every field type here (Long, String, java.util.Date) is itself
 * serializable, so the whole bean can go through Java serialization.
 */
public class NetworkCostDto implements Serializable {


    private Long id;

    private String networkGrade;

    private Long productId;

    /**
     * The rate is a Long while ratePrice is a String; the two are set independently and nothing in
     * this class ties one to the other.
     */
    private Long rate;

    private String ratePrice;

    /**
     * effDate and expDate are mutable java.util.Date objects that the setters store and the
     * getters return by reference, so a caller who changes a returned date also changes this
     * bean's equality and hash.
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

    public void setId(Long id) {
        this.id = id;
    }

    public String getNetworkGrade() {
        return this.networkGrade;
    }

    public void setNetworkGrade(String networkGrade) {
        this.networkGrade = networkGrade;
    }

    public Long getProductId() {
        return this.productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getRate() {
        return this.rate;
    }

    public void setRate(Long rate) {
        this.rate = rate;
    }

    public String getRatePrice() {
        return this.ratePrice;
    }

    public void setRatePrice(String ratePrice) {
        this.ratePrice = ratePrice;
    }

    public Date getEffDate() {
        return this.effDate;
    }

    public void setEffDate(Date effDate) {
        this.effDate = effDate;
    }

    public Date getExpDate() {
        return this.expDate;
    }

    public void setExpDate(Date expDate) {
        this.expDate = expDate;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Date getStateDate() {
        return this.stateDate;
    }

    public void setStateDate(Date stateDate) {
        this.stateDate = stateDate;
    }

    public Date getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Two beans are equal only when every field matches: each pair must be null on both sides or
     * equal by its own equals, and the first mismatch returns false at once. Because the test is
     * instanceof, an instance of a subclass can also pass it.
     */
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof NetworkCostDto)) {
            return false;
        }

        final NetworkCostDto other = (NetworkCostDto) obj;

        if (!(other.id == null ? id == null : other.id.equals(id))) {
            return false;
        }
        if (!(other.networkGrade == null ? networkGrade == null : other.networkGrade.equals(networkGrade))) {
            return false;
        }
        if (!(other.productId == null ? productId == null : other.productId.equals(productId))) {
            return false;
        }
        if (!(other.rate == null ? rate == null : other.rate.equals(rate))) {
            return false;
        }
        if (!(other.ratePrice == null ? ratePrice == null : other.ratePrice.equals(ratePrice))) {
            return false;
        }
        // Date equality compares millisecond instants, so two dates on the same day but with
        // different times are unequal.
        if (!(other.effDate == null ? effDate == null : other.effDate.equals(effDate))) {
            return false;
        }
        if (!(other.expDate == null ? expDate == null : other.expDate.equals(expDate))) {
            return false;
        }
        if (!(other.state == null ? state == null : other.state.equals(state))) {
            return false;
        }
        if (!(other.stateDate == null ? stateDate == null : other.stateDate.equals(stateDate))) {
            return false;
        }
        if (!(other.createdDate == null ? createdDate == null : other.createdDate.equals(createdDate))) {
            return false;
        }
        if (!(other.comments == null ? comments == null : other.comments.equals(comments))) {
            return false;
        }

        return true;
    }

    /**
     * Folds the same eleven fields as equals into one int: start at 17, then for each field
     * multiply by 37 and add its hash, with null adding 0. Int arithmetic wraps silently on
     * overflow. Keep this field list in step with equals, or equal beans could get different
     * hashes.
     */
    public int hashCode() {

        int hash = 17;

        hash = 37 * hash + (id == null ? 0 : id.hashCode());
        hash = 37 * hash + (networkGrade == null ? 0 : networkGrade.hashCode());
        hash = 37 * hash + (productId == null ? 0 : productId.hashCode());
        hash = 37 * hash + (rate == null ? 0 : rate.hashCode());
        hash = 37 * hash + (ratePrice == null ? 0 : ratePrice.hashCode());
        hash = 37 * hash + (effDate == null ? 0 : effDate.hashCode());
        hash = 37 * hash + (expDate == null ? 0 : expDate.hashCode());
        hash = 37 * hash + (state == null ? 0 : state.hashCode());
        hash = 37 * hash + (stateDate == null ? 0 : stateDate.hashCode());
        hash = 37 * hash + (createdDate == null ? 0 : createdDate.hashCode());
        hash = 37 * hash + (comments == null ? 0 : comments.hashCode());

        return hash;
    }

    /**
     * Joins the fields in declaration order with ", "; a null field prints as "null", so an empty
     * bean gives eleven "null" entries. Dates print in java.util.Date's default format.
     */
    public String toString() {

        String ret = "";

        ret = ret + id;
        ret = ret + ", " + networkGrade;
        ret = ret + ", " + productId;
        ret = ret + ", " + rate;
        ret = ret + ", " + ratePrice;
        ret = ret + ", " + effDate;
        ret = ret + ", " + expDate;
        ret = ret + ", " + state;
        ret = ret + ", " + stateDate;
        ret = ret + ", " + createdDate;
        ret = ret + ", " + comments;

        return ret;
    }

}
