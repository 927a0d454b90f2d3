/*
 * A serializable value object that pairs an id with a value style and a value script string.
 * equals, hashCode and toString each use all three fields in the same order. Two instances that
 * match field by field, nulls included, behave as the same key in hash-based maps and sets.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;

public class SelectAttrDto implements Serializable {
   private Long id;
   private String valueStyle;

private String valueScript;

   public SelectAttrDto() {
   }

   public Long getId() {
      return id;
   }

   public void setId(Long id) {
      this.id = id;
   }

   public String getValueStyle() {
      return valueStyle;
   }

   public void setValueStyle(String valueStyle) {
      this.valueStyle = valueStyle;
   }

   public String getValueScript() {
      return valueScript;
   }

   public void setValueScript(String valueScript) {
      this.valueScript = valueScript;
   }

   public boolean equals(Object myObj) {
      if (this == myObj) {
         return true;
      }
      if (!(myObj instanceof SelectAttrDto)) {
         return false;
      }
      SelectAttrDto myClass = (SelectAttrDto) myObj;
      // Each check treats two nulls as equal and a null against a non-null as different. The first
      // mismatch returns false.
      if (myClass.id == null ? id != null : !myClass.id.equals(id)) {
         return false;
      }
      if (myClass.valueStyle == null ? valueStyle != null : !myClass.valueStyle.equals(valueStyle)) {
         return false;
      }
      if (myClass.valueScript == null ? valueScript != null : !myClass.valueScript.equals(valueScript)) {
         return false;
      }
      return true;
   }

   public int hashCode() {
      // Null fields contribute 0, so an all-null instance steps through 17, 629, 23273 and 861101.
      int result = 17;
      result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
      result = 37 * result + (this.valueStyle == null ? 0 : this.valueStyle.hashCode());
      result = 37 * result + (this.valueScript == null ? 0 : this.valueScript.hashCode());
      return result;
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("").append(id);
      sb.append(", ").append(valueStyle);
      sb.append(", ").append(valueScript);
      return sb.toString();
   }
}
