/*
 * Carries a record Id and a passiveTemplateAttrId as a serializable value object. Its equality,
 * hash and text form all rest on just those two fields, and it holds no logic beyond field access.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;

public class AttrDriverDto implements Serializable {
   private Long Id;
   private Long passiveTemplateAttrId;
   public AttrDriverDto() {
   }
   public Long getId() {
      return Id;
   }

   public void setId(Long id) {
      Id = id;
   }

   public Long getPassiveTemplateAttrId() {
      return passiveTemplateAttrId;
   }

   public void setPassiveTemplateAttrId(Long passiveTemplateAttrId) {
      this.passiveTemplateAttrId = passiveTemplateAttrId;
   }

   public boolean equals(Object myObj) {
      if (this == myObj) {
         return true;
      }
      if (!(myObj instanceof AttrDriverDto )) {
         return false;
      }
      
      AttrDriverDto myClass = ( AttrDriverDto )myObj;
      // The comparison is null-safe. Two nulls match, a null against a non-null differs, and
      // otherwise Long.equals decides by value.
      if (myClass.Id == null ? Id != null : !myClass.Id.equals(Id)) {
         return false;
      }
      
      if (myClass.passiveTemplateAttrId == null ? passiveTemplateAttrId != null : !myClass.passiveTemplateAttrId.equals(passiveTemplateAttrId)) {
         return false;
      }
      
      
      return true;
   }

   public int hashCode() {
      // With Id 1 and passiveTemplateAttrId null, the steps give 37*17+1 = 630, then 37*630+0 =
      // 23310. Equal objects hash alike because the same two fields feed both methods.
      int result = 17;
      result = 37 * result + (this.Id == null ? 0 : this.Id.hashCode());
      result = 37 * result + (this.passiveTemplateAttrId == null ? 0 : this.passiveTemplateAttrId.hashCode());
      return result;
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("").append(Id);
      sb.append(", ").append(passiveTemplateAttrId);
      return sb.toString();
   }

  


}
