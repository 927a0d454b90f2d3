/*
 * Serializable value object for an order priority: a code, its name and remarks. It overrides
 * equals, hashCode and toString, and all three use exactly these three fields in the same order,
 * so equal instances always get equal hashes.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OrderPriorityDto implements Serializable
{
    private String orderPriority;
    private String orderPriorityName;
    private String orderPriorityRemarks;

    /**
     * Get OrderPriority.
     * 
     * @return OrderPriority.
     */
    public String getOrderPriority()
    {
        return orderPriority;
    }

    /**
     * Set OrderPriority
     * 
     * @param orderPriority
     */
    public void setOrderPriority(String orderPriority)
    {
        this.orderPriority = orderPriority;
    }

    /**
     * Get OrderPriorityName.
     * 
     * @return OrderPriorityName.
     */
    public String getOrderPriorityName()
    {
        return orderPriorityName;
    }

    /**
     * Set OrderPriorityName
     * 
     * @param orderPriorityName
     */
    public void setOrderPriorityName(String orderPriorityName)
    {
        this.orderPriorityName = orderPriorityName;
    }

    /**
     * Get OrderPriorityRemarks.
     * 
     * @return OrderPriorityRemarks.
     */
    public String getOrderPriorityRemarks()
    {
        return orderPriorityRemarks;
    }

    /**
     * Set OrderPriorityRemarks
     * 
     * @param orderPriorityRemarks
     */
    public void setOrderPriorityRemarks(String orderPriorityRemarks)
    {
        this.orderPriorityRemarks = orderPriorityRemarks;
    }

    /**
     * Returns true for the same instance and false for null or any object that is not an
     * OrderPriorityDto. Otherwise every field must match, with two nulls counting as equal.
     */
    public boolean equals(Object oth)
    {
        if (this == oth) 
        {
            return true;
        }
        else if (!(oth instanceof OrderPriorityDto)) 
        {
            return false;
        }
        OrderPriorityDto other = (OrderPriorityDto) oth;
        return (((other.orderPriority == null) ? (this.orderPriority == null) : other.orderPriority.equals(this.orderPriority)) &&
                ((other.orderPriorityName == null) ? (this.orderPriorityName == null) : other.orderPriorityName.equals(this.orderPriorityName)) &&
                ((other.orderPriorityRemarks == null) ? (this.orderPriorityRemarks == null) : other.orderPriorityRemarks.equals(this.orderPriorityRemarks)));
    }

    public int hashCode()
    {
        // Starts at 17 and applies result = 37*result + hash for each field, with null as 0. With
        // all three fields null the running value goes 17, 629, 23273 and ends at 861101. The
        // fields are mutable, so changing one after inserting the object into a hash set means the
        // set can no longer find it.
        int result = 17;
        result = 37*result + (this.orderPriority == null ? 0 : this.orderPriority.hashCode());
        result = 37*result + (this.orderPriorityName == null ? 0 : this.orderPriorityName.hashCode());
        result = 37*result + (this.orderPriorityRemarks == null ? 0 : this.orderPriorityRemarks.hashCode());
        return result;
    }

    public String toString()
    {
        // Produces code, name and remarks separated by a comma and a space, printing null fields
        // as null; a fresh instance gives null, null, null.
        String result = "";
        
        result = result + orderPriority;
        result = result + ", " + orderPriorityName;
        result = result + ", " + orderPriorityRemarks;
        return result;
    
    }
}
