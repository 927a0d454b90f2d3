/*
 * Describes one order class by code, display name and comments. Value equality and hashing cover
 * all three fields.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class OrderClassDto implements Serializable{
  private String orderClass;
  private String orderClassName;
  private String comments;
  
  public String getOrderClass() {
	return orderClass;
  }

  public void setOrderClass(String orderClass) {
	this.orderClass = orderClass;
  }
  
  public String getOrderClassName() {
	return orderClassName;
  }

  public void setOrderClassName(String orderClassName) {
	this.orderClassName = orderClassName;
  }

  public String getComments() {
	return comments;
  }

  public void setComments(String comments) {
	this.comments = comments;
  }

  /**
   * comments takes part in equality, so two entries with the same orderClass and name but
   * different comments are unequal and both stay in a HashSet.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (!(obj instanceof OrderClassDto)){
       return false;
    } else{
      OrderClassDto lhs = (OrderClassDto) obj;
      // Each String is compared null-safely: two nulls match, while a null against a value returns
      // false.
      if (!(lhs.orderClass == null ? this.orderClass == null : lhs.orderClass.equals(this.orderClass))) return false;
      if (!(lhs.orderClassName == null ? this.orderClassName == null : lhs.orderClassName.equals(this.orderClassName))) return false;
      if (!(lhs.comments == null ? this.comments == null : lhs.comments.equals(this.comments))) return false;
      return true;
    }
  }

  public int hashCode() {
    int hashcode = 17;
    // Worked example with orderClass "A" and the other two null: "A".hashCode() is 65, so 17*37+65
    // = 694, then 694*37 = 25678, then 25678*37 = 950086.
    hashcode = hashcode * 37 + (orderClass == null ? 0 : orderClass.hashCode());
    hashcode = hashcode * 37 + (orderClassName == null ? 0 : orderClassName.hashCode());
    hashcode = hashcode * 37 + (comments == null ? 0 : comments.hashCode());
    return hashcode;
  }

  public String toString() {
    // Null fields print as the text null, so the same example gives "A, null, null".
    String str = "";
    str += orderClass;
    str += ", " + orderClassName;
    str += ", " + comments;
    return str;
  }
}
