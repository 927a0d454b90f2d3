/*
 * Groups the customer data printed with one customer order: the order code, new and old customer
 * records, and a contact person. Equality and hashing depend on the order code alone.
 */
package com.welvitor.iom.order.dto.print;

import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.LinkmanDto;

import java.io.Serializable;

public class PrintCustDto implements Serializable{

    /**
     * 客户订单
     */
    private String custOrderCode;

    /**
     * 新客户
     */
    private CustDto custDto;
    /**
     * 老客户
     */
    private CustDto oldCustDto;
    /**
     * 联系人
     */
    private LinkmanDto linkmanDto;


    public String getCustOrderCode() {
        return custOrderCode;
    }

    public void setCustOrderCode(String custOrderCode) {
        this.custOrderCode = custOrderCode;
    }

    public CustDto getCustDto() {
        return custDto;
    }

    public void setCustDto(CustDto custDto) {
        this.custDto = custDto;
    }

    public CustDto getOldCustDto() {
        return oldCustDto;
    }

    public void setOldCustDto(CustDto oldCustDto) {
        this.oldCustDto = oldCustDto;
    }

    public LinkmanDto getLinkmanDto() {
        return linkmanDto;
    }

    public void setLinkmanDto(LinkmanDto linkmanDto) {
        this.linkmanDto = linkmanDto;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof PrintCustDto)) {
            return false;
        }
        PrintCustDto printCustDto = (PrintCustDto) obj;

        // Two objects are equal when both order codes are null or both are equal strings. So two
        // objects with code "C1" but different custDto or linkmanDto still count as equal.
        return !((printCustDto.custOrderCode == null) ? this.custOrderCode != null :
                !printCustDto.custOrderCode.equals(this.custOrderCode));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // With a null code the hash is 37*17 = 629; otherwise it is 629 plus the code's hash. This
        // matches equals, since both use only custOrderCode.
        result = 37*result + (this.custOrderCode == null ? 0 : this.custOrderCode.hashCode());
        return result;
    }

    /**
     * 把对象的值转换成字符串
     */
    @Override
    public String toString() {
        String s = "";
        // The output starts with a comma and a space and shows only the order code, so "C1" prints
        // as ", C1" and a null code prints as ", null".
        s += ", " + this.custOrderCode;
        return s;
    }
}
