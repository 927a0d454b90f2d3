/*
 * Records one characteristic of a product instance: its characteristic id, the current value and
 * name, and the previous value and name side by side. A ProductCharacterDto can also be attached,
 * but equals, hashCode and toString ignore it and work only on the six scalar fields, in
 * declaration order.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

public class ProdInstAttrDto implements Serializable {


    private Long prodInstId;

    private Long productCharacterId;

    private String characterValue;

    private String characteName;

    private String oldCharacterValue;

    private String oldCharacteName;

    /**
     * productCharacterDto is held by reference and is never compared, hashed or printed, so two
     * beans that differ only here are equal and share a hash.
     */
    private ProductCharacterDto productCharacterDto;


    public Long getProdInstId() {
        return this.prodInstId;
    }

    public void setProdInstId(Long prodInstId) {
        this.prodInstId = prodInstId;
    }

    public Long getProductCharacterId() {
        return this.productCharacterId;
    }

    public void setProductCharacterId(Long productCharacterId) {
        this.productCharacterId = productCharacterId;
    }

    public String getCharacterValue() {
        return this.characterValue;
    }

    public void setCharacterValue(String characterValue) {
        this.characterValue = characterValue;
    }

    public String getCharacteName() {
        return this.characteName;
    }

    public void setCharacteName(String characteName) {
        this.characteName = characteName;
    }

    public String getOldCharacterValue() {
        return this.oldCharacterValue;
    }

    public void setOldCharacterValue(String oldCharacterValue) {
        this.oldCharacterValue = oldCharacterValue;
    }

    public String getOldCharacteName() {
        return this.oldCharacteName;
    }

    public void setOldCharacteName(String oldCharacteName) {
        this.oldCharacteName = oldCharacteName;
    }

    /**
     * Checks the six scalar fields in order, null-safely, and returns false at the first
     * difference; an old value of null does not match an empty string.
     */
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ProdInstAttrDto)) {
            return false;
        }

        final ProdInstAttrDto other = (ProdInstAttrDto) obj;

        if (!(other.prodInstId == null ? prodInstId == null : other.prodInstId.equals(prodInstId))) {
            return false;
        }
        if (!(other.productCharacterId == null ? productCharacterId == null : other.productCharacterId.equals(productCharacterId))) {
            return false;
        }
        if (!(other.characterValue == null ? characterValue == null : other.characterValue.equals(characterValue))) {
            return false;
        }
        if (!(other.characteName == null ? characteName == null : other.characteName.equals(characteName))) {
            return false;
        }
        if (!(other.oldCharacterValue == null ? oldCharacterValue == null : other.oldCharacterValue.equals(oldCharacterValue))) {
            return false;
        }
        if (!(other.oldCharacteName == null ? oldCharacteName == null : other.oldCharacteName.equals(oldCharacteName))) {
            return false;
        }

        return true;
    }

    /**
     * Combines the same six fields as equals, with seed 17, multiplier 37 and 0 for null. With all
     * six null, the result is 17*37^6 = 43617348953, which wraps to the int 667675993.
     */
    public int hashCode() {

        int hash = 17;

        hash = 37 * hash + (prodInstId == null ? 0 : prodInstId.hashCode());
        hash = 37 * hash + (productCharacterId == null ? 0 : productCharacterId.hashCode());
        hash = 37 * hash + (characterValue == null ? 0 : characterValue.hashCode());
        hash = 37 * hash + (characteName == null ? 0 : characteName.hashCode());
        hash = 37 * hash + (oldCharacterValue == null ? 0 : oldCharacterValue.hashCode());
        hash = 37 * hash + (oldCharacteName == null ? 0 : oldCharacteName.hashCode());

        return hash;
    }

    /**
     * For prodInstId 4, characteristic 12, value B replacing A and both names null, this gives "4,
     * 12, B, null, A, null".
     */
    public String toString() {

        String ret = "";

        ret = ret + prodInstId;
        ret = ret + ", " + productCharacterId;
        ret = ret + ", " + characterValue;
        ret = ret + ", " + characteName;
        ret = ret + ", " + oldCharacterValue;
        ret = ret + ", " + oldCharacteName;

        return ret;
    }


    /**
     * Returns the attached bean exactly as stored; it is set only through setProductCharacterDto,
     * and no other code here fills it in.
     */
    public ProductCharacterDto getProductCharacterDto() {
        return productCharacterDto;
    }


    public void setProductCharacterDto(ProductCharacterDto productCharacterDto) {
        this.productCharacterDto = productCharacterDto;
    }

}
