/*
 * Ties a completion document title to a soId and a workOrderId. It defines value equality over id,
 * soId and workOrderId only. docTitle is left out of equals, hashCode and toString.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
* 工程对应的竣工材料Dto
*/
public class OrderAffixDocDto implements Serializable{
  private Long id;
  private Long soId;
  private Long workOrderId;
  private String docTitle;
  
  public void setDocTitle(String docTitle) {
	  this.docTitle = docTitle;
  }

  public String getDocTitle() {
		return (this.docTitle);
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id){
    this.id = id;
  }

  public Long getSoId() {
    return soId;
  }

  public void setSoId(Long soId){
    this.soId = soId;
  }

  public Long getWorkOrderId() {
    return workOrderId;
  }

  public void setWorkOrderId(Long workOrderId){
    this.workOrderId = workOrderId;
  }

  /**
   * Two objects that differ only in docTitle are equal here and hash to the same value, so a
   * HashSet keeps just one of them.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (!(obj instanceof OrderAffixDocDto)){
       return false;
    } else{
      OrderAffixDocDto lhs = (OrderAffixDocDto) obj;
      // Each field is compared null-safely: two nulls match, while a null against a value does not
      // match and returns false at once.
      if (!(lhs.id == null ? this.id == null : lhs.id.equals(this.id))) return false;
      if (!(lhs.soId == null ? this.soId == null : lhs.soId.equals(this.soId))) return false;
      if (!(lhs.workOrderId == null ? this.workOrderId == null : lhs.workOrderId.equals(this.workOrderId))) return false;
      return true;
    }
  }

  public int hashCode() {
    int hashcode = 17;
    // Worked example with id 1 and the other two fields null: 17*37+1 = 630, then 630*37+0 =
    // 23310, then 23310*37+0 = 862470. Long.hashCode(1) is 1.
    hashcode = hashcode * 37 + (id == null ? 0 : id.hashCode());
    hashcode = hashcode * 37 + (soId == null ? 0 : soId.hashCode());
    hashcode = hashcode * 37 + (workOrderId == null ? 0 : workOrderId.hashCode());
    return hashcode;
  }

  public String toString() {
    // Each null field prints as the text null, so id 5 with no soId or workOrderId gives "5, null,
    // null".
    String str = "";
    str += id;
    str += ", " + soId;
    str += ", " + workOrderId;
    return str;
  }
}
