/*
 * Carries one error record tied to an order as a serializable bean: ids, a title and detail text,
 * the handling staff, creation and finish dates, and a state string. Every field starts null and
 * changes only through its setter, which stores the given reference without checks. equals,
 * hashCode and toString all work from the same eight fields in the same order. handleStaffName is
 * left out of all three, so two instances that differ only in that name compare equal, hash alike
 * and print the same.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OrderErrorDto implements Serializable
{
    private Long id;
    private Long orderId;
    private String errorTitle;
    private String errorInfo;
    private Long handleStaffId;
    private String handleStaffName;
    /**
     * Both Date fields are held by reference: the setters keep the caller's Date and the getters
     * return that same object. Mutating it afterwards changes this DTO and its hash.
     */
    private java.util.Date createDate;
    private java.util.Date finishDate;
    /**
     * A free string: the setter accepts any value, null included, and nothing here changes it
     * together with finishDate.
     */
    private String orderErrorState;

    

    /**
     * Get Id.
     * 
     * @return Id.
     */
    public Long getId()
    {
        return id;
    }

    /**
     * Set Id
     * 
     * @param id
     */
    public void setId(Long id)
    {
        this.id = id;
    }

    
    /**
     * Get OrderId.
     * 
     * @return OrderId.
     */
    public Long getOrderId()
    {
        return orderId;
    }

    /**
     * Set OrderId
     * 
     * @param orderId
     */
    public void setOrderId(Long orderId)
    {
        this.orderId = orderId;
    }

    
    /**
     * Get ErrorTitle.
     * 
     * @return ErrorTitle.
     */
    public String getErrorTitle()
    {
        return errorTitle;
    }

    /**
     * Set ErrorTitle
     * 
     * @param errorTitle
     */
    public void setErrorTitle(String errorTitle)
    {
        this.errorTitle = errorTitle;
    }

    
    /**
     * Get ErrorInfo.
     * 
     * @return ErrorInfo.
     */
    public String getErrorInfo()
    {
        return errorInfo;
    }

    /**
     * Set ErrorInfo
     * 
     * @param errorInfo
     */
    public void setErrorInfo(String errorInfo)
    {
        this.errorInfo = errorInfo;
    }

    
    /**
     * Get HandleStaffId.
     * 
     * @return HandleStaffId.
     */
    public Long getHandleStaffId()
    {
        return handleStaffId;
    }

    /**
     * Set HandleStaffId
     * 
     * @param handleStaffId
     */
    public void setHandleStaffId(Long handleStaffId)
    {
        this.handleStaffId = handleStaffId;
    }

    /**
     * Get HandleStaffName.
     * 
     * @return HandleStaffName.
     */
    public String getHandleStaffName()
    {
        return handleStaffName;
    }

    /**
     * Set HandleStaffName
     * 
     * @param handleStaffName
     */
    public void setHandleStaffName(String handleStaffName)
    {
        this.handleStaffName = handleStaffName;
    }

    public java.util.Date getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(java.util.Date createDate)
    {
        this.createDate = createDate;
    }

    public java.util.Date getFinishDate()
    {
        return finishDate;
    }

    public void setFinishDate(java.util.Date finishDate)
    {
        this.finishDate = finishDate;
    }

    /**
     * Get OrderErrorState.
     * 
     * @return OrderErrorState.
     */
    public String getOrderErrorState()
    {
        return orderErrorState;
    }

    /**
     * Set OrderErrorState
     * 
     * @param orderErrorState
     */
    public void setOrderErrorState(String orderErrorState)
    {
        this.orderErrorState = orderErrorState;
    }

    /**
     * Returns true for the same instance. Returns false for null or for any object that is not an
     * OrderErrorDto, since instanceof rejects null. Otherwise it compares the fields pairwise,
     * treating two nulls as equal and using each field's own equals, so the Date fields match on
     * their millisecond time.
     */
    public boolean equals(Object oth)
    {
        if (this == oth) 
        {
            return true;
        }
        else if (!(oth instanceof OrderErrorDto)) 
        {
            return false;
        }
        OrderErrorDto other = (OrderErrorDto) oth;
        // Stops at the first mismatch. handleStaffName is not compared, which matches the fields
        // hashCode uses, so equal objects always get equal hashes.
        return (((other.id == null) ? (this.id == null) : other.id.equals(this.id)) &&
                ((other.orderId == null) ? (this.orderId == null) : other.orderId.equals(this.orderId)) &&
                ((other.errorTitle == null) ? (this.errorTitle == null) : other.errorTitle.equals(this.errorTitle)) &&
                ((other.errorInfo == null) ? (this.errorInfo == null) : other.errorInfo.equals(this.errorInfo)) &&
                ((other.handleStaffId == null) ? (this.handleStaffId == null) : other.handleStaffId.equals(this.handleStaffId)) &&
                ((other.createDate == null) ? (this.createDate == null) : other.createDate.equals(this.createDate)) &&
                ((other.finishDate == null) ? (this.finishDate == null) : other.finishDate.equals(this.finishDate)) &&
                ((other.orderErrorState == null) ? (this.orderErrorState == null) : other.orderErrorState.equals(this.orderErrorState)));
    }

    /**
     * The hash reads mutable fields, so an instance changed after being put into a hash-based
     * collection can no longer be found there.
     */
    public int hashCode()
    {
        // Starts at 17 and folds in each field as 37*result + fieldHash, with null counting as 0.
        // For id = 5L the first step gives 37*17 + 5 = 634, and a null orderId then gives 37*634 =
        // 23458. Overflow wraps silently in int arithmetic.
        int result = 17;
        result = 37*result + (this.id == null ? 0 : this.id.hashCode());
        result = 37*result + (this.orderId == null ? 0 : this.orderId.hashCode());
        result = 37*result + (this.errorTitle == null ? 0 : this.errorTitle.hashCode());
        result = 37*result + (this.errorInfo == null ? 0 : this.errorInfo.hashCode());
        result = 37*result + (this.handleStaffId == null ? 0 : this.handleStaffId.hashCode());
        result = 37*result + (this.createDate == null ? 0 : this.createDate.hashCode());
        result = 37*result + (this.finishDate == null ? 0 : this.finishDate.hashCode());
        result = 37*result + (this.orderErrorState == null ? 0 : this.orderErrorState.hashCode());
        return result;
    }

    public String toString()
    {
        // Joins the eight fields with ", " and prints null fields as the text null. An instance
        // with only id = 5 renders as 5, null, null, null, null, null, null, null.
        String result = "";
        
        result = result + id;
        result = result + ", " + orderId;
        result = result + ", " + errorTitle;
        result = result + ", " + errorInfo;
        result = result + ", " + handleStaffId;
        result = result + ", " + createDate;
        result = result + ", " + finishDate;
        result = result + ", " + orderErrorState;
        return result;
    
    }
    
    
}
