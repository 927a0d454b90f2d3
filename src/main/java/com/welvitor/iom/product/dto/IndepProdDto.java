/*
 * Holds an id, an end-to-end flag string, a linked ProductDto and a free attribute string. equals
 * and hashCode use only id and endtoendFlag, and toString prints just those two, so the product
 * and the attribute never affect equality.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

public class IndepProdDto implements Serializable {

    private Long id;
    
    private String endtoendFlag;
    
    private ProductDto productDto;
    
    private String indepProdAttribute;

    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public String getEndtoendFlag() {
        return endtoendFlag;
    }
    
    /**
     * Returns the held ProductDto itself; changes made to it are not seen by equals or hashCode.
     */
    public ProductDto getProductDto() {
        return productDto;
    }

    public void setEndtoendFlag(String endtoendFlag) {
        this.endtoendFlag = endtoendFlag;
    }

    public void setProductDto(ProductDto productDto) {
        this.productDto = productDto;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof IndepProdDto))
            return false;
        IndepProdDto castOther = (IndepProdDto) obj;
        return ((castOther.id == null) ? (this.id == null) : (castOther.id.equals(this.id)))

        && ((castOther.endtoendFlag == null) ? (this.endtoendFlag == null) : (castOther.endtoendFlag
            .equals(this.endtoendFlag)));
    }

    /**
     * With += each step is result = 38*result + h; both fields null gives 17*38*38 = 24548.
     */
    public int hashCode() {
        int result = 17;
        result += 37 * result + ((this.id == null) ? 0 : this.id.hashCode());
        result += 37 * result + ((this.endtoendFlag == null) ? 0 : this.endtoendFlag.hashCode());
        return result;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("").append(this.id);
        sb.append(", ").append(this.endtoendFlag);
        return sb.toString();
    }
    
    public String getIndepProdAttribute() {
    return indepProdAttribute;
    }
    
    public void setIndepProdAttribute(String indepProdAttribute) {
    this.indepProdAttribute = indepProdAttribute;
    }

}
