/*
 * Serializable value object for an order state: a code, its name and remarks. equals, hashCode and
 * toString are all built from these three fields in the same order, so two instances with the same
 * three values are interchangeable as hash keys.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OrderStateDto implements Serializable
{
    private String orderState;
    private String orderStateName;
    private String orderStateRemarks;

    /**
     * Get OrderState.
     * 
     * @return OrderState.
     */
    public String getOrderState()
    {
        return orderState;
    }

    /**
     * Set OrderState
     * 
     * @param orderState
     */
    public void setOrderState(String orderState)
    {
        this.orderState = orderState;
    }

    /**
     * Get OrderStateName.
     * 
     * @return OrderStateName.
     */
    public String getOrderStateName()
    {
        return orderStateName;
    }

    /**
     * Set OrderStateName
     * 
     * @param orderStateName
     */
    public void setOrderStateName(String orderStateName)
    {
        this.orderStateName = orderStateName;
    }

    /**
     * Get OrderStateRemarks.
     * 
     * @return OrderStateRemarks.
     */
    public String getOrderStateRemarks()
    {
        return orderStateRemarks;
    }

    /**
     * Set OrderStateRemarks
     * 
     * @param orderStateRemarks
     */
    public void setOrderStateRemarks(String orderStateRemarks)
    {
        this.orderStateRemarks = orderStateRemarks;
    }

    /**
     * The same instance gives true, and null or a non-OrderStateDto gives false. Otherwise the
     * result is true only if each field pair is equal or both sides are null.
     */
    public boolean equals(Object oth)
    {
        if (this == oth) 
        {
            return true;
        }
        else if (!(oth instanceof OrderStateDto)) 
        {
            return false;
        }
        OrderStateDto other = (OrderStateDto) oth;
        return (((other.orderState == null) ? (this.orderState == null) : other.orderState.equals(this.orderState)) &&
                ((other.orderStateName == null) ? (this.orderStateName == null) : other.orderStateName.equals(this.orderStateName)) &&
                ((other.orderStateRemarks == null) ? (this.orderStateRemarks == null) : other.orderStateRemarks.equals(this.orderStateRemarks)));
    }

    /**
     * The hash reads mutable fields, so an instance changed after being used as a map key or set
     * element can no longer be found there.
     */
    public int hashCode()
    {
        // Starts at 17 and folds in each field as 37*result + hash, with null as 0. An instance
        // whose fields are all null hashes to 17*37*37*37 = 861101.
        int result = 17;
        result = 37*result + (this.orderState == null ? 0 : this.orderState.hashCode());
        result = 37*result + (this.orderStateName == null ? 0 : this.orderStateName.hashCode());
        result = 37*result + (this.orderStateRemarks == null ? 0 : this.orderStateRemarks.hashCode());
        return result;
    }

    public String toString()
    {
        // Writes state, name and remarks separated by ", ", printing null fields as the text null.
        String result = "";
        
        result = result + orderState;
        result = result + ", " + orderStateName;
        result = result + ", " + orderStateRemarks;
        return result;
    
    }
}
